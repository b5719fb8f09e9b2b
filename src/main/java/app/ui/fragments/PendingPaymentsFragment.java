/*
 * Inflates fragment_pending_payments; on each resume it enables the up button and sets the notice
 * title, provided an action bar was captured and the fragment is added.
 */
package app.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telnenix.jalnonix.alpha.R;

public class PendingPaymentsFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pending_payments, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // actionBar stays null when onActivityCreated found no host.
        if (actionBar != null && isAdded()) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.Aviso_de_recibo_pendiente);
        }
    }
}
