package app.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telnenix.jalnonix.alpha.R;

public class DomainDisabledFragment extends BaseFragment {

    @Override
    public View Kf(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_domain_disabled, container, false);
    }

    @Override
    public void bg() {
        super.bg();
        // actionBar stays null if Af ran without a host activity, so check it before use.
        if (actionBar != null && qf()) {
            // An action bar from Af is needed, and qf() must hold, before the up button and title
            // are set.
            actionBar.v(true);
            actionBar.E(R.string.Aviso_de_empresa_desactivada);
        }
    }
}
