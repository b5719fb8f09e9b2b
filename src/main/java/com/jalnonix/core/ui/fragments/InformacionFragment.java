/*
 * Shows a bundled local HTML information page in a WebView, choosing the Catalan page when the
 * device language is Catalan and the Spanish page otherwise. The page loads on each onResume,
 * after the view has been bound in onCreateView.
 */
package com.jalnonix.core.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telnenix.jalnonix.alpha.R;

public class InformacionFragment extends BaseFragment {

    @BindView(R.id.web_view)
    WebView web_view;

    private void loadInformationPage(){
        // The title and up navigation are set only when an action bar exists.
        if(actionBar!=null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getString(R.string.Informacion));
        }
        String  webAssets = "file:///android_asset/web_informacion/index_es.html";

        // The language comes from the configuration's locale; only "ca" switches the page, and
        // every other language keeps the Spanish default.
        if (getContext().getResources().getConfiguration().locale.getLanguage().equals("ca")) {
            webAssets = "file:///android_asset/web_informacion/index_ca.html";
        }

        web_view.loadUrl(webAssets);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(
                R.layout.fragment_informacion, container, false);
        sContext = getActivity().getApplicationContext();
        // web_view must be bound here, because onResume loads the page into it.
        ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the page reloads and the action bar title is restored each time
        // the fragment returns.
        loadInformationPage();
    }

}
