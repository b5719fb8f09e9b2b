package app.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telnenix.jalnonix.alpha.R;

public class DomainDisabledFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_domain_disabled, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // actionBar stays null if onActivityCreated ran without a host activity, so check it before use.
        if (actionBar != null && isAdded()) {
            // An action bar from onActivityCreated is needed, and isAdded() must hold, before the up button and title
            // are set.
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.Aviso_de_empresa_desactivada);
        }
    }
}
