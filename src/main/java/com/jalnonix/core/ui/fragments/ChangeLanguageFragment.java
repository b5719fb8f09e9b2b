/*
 * Offers three language rows; tapping one applies that locale through LocaleUtils and restarts the
 * app. Views are bound in onCreateView, and the click listeners are attached in onActivityCreated,
 * once the view exists. restartApp shows a confirmation toast, starts the main activity and then
 * the splash screen, and finally ends the process with System.exit.
 */
package com.jalnonix.core.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalnonix.core.ui.activities.MainActivity;
import com.telnenix.jalnonix.alpha.R;

import app.support.IntentFactory;
import app.support.LocaleUtils;

public class ChangeLanguageFragment extends BaseFragment {

    @BindView(R.id.english)
    RelativeLayout english;

    @BindView(R.id.catalan)
    RelativeLayout catalan;

    @BindView(R.id.spanish)
    RelativeLayout spanish;

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
        rootView = inflater.inflate( R.layout.fragment_change_language, container, false);
        // An application context, which outlives this fragment.
        sContext = getActivity().getApplicationContext();
        ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setupLanguageListeners();
    }

    private void setupLanguageListeners() {
        english.setOnClickListener( v -> onEnglishClicked( v ) );

        spanish.setOnClickListener( v -> onSpanishClicked( v ) );

        catalan.setOnClickListener( v -> onCatalanClicked( v ) );
    }


    private void onCatalanClicked(View view) {
        LocaleUtils.createLocalizedContext(getContext(), "ca");
        restartApp();
    }

    private void onSpanishClicked(View view) {
        LocaleUtils.createLocalizedContext(getContext(), "es");
        restartApp();
    }

    private void onEnglishClicked(View view) {
        LocaleUtils.createLocalizedContext(getContext(), "en");
        restartApp();
    }

    /**
     * Protected so a subclass can change how the restart happens. Both start calls only request
     * the activities; System.exit then ends the process, so no code after it runs, here or in any
     * caller.
     */
    protected void restartApp() {
        showToast( getString( R.string.Idioma_modificado_correctamente) );

        Intent mStartActivity = MainActivity.createIntent(getContext());
        getContext().startActivity(mStartActivity);

        Intent mIntent = IntentFactory.createSplashIntent(getActivity());
        startActivity(mIntent);

        // Kill the process so the app restarts with the new language
        System.exit(0);

    }

}
