/*
 * Checks the customer filter of the issued-invoice list: with two invoices on the server, typing a
 * lowercase part of one name into the filter drawer and applying it must remove the other row and
 * keep the matching one.
 */
package com.jalnonix.core.invoices;

import static org.junit.Assert.assertFalse;

import com.google.android.material.textfield.TextInputLayout;
import com.jalnonix.core.ui.activities.MainActivity;
import com.jalnonix.core.ui.fragments.contabilidad.InvoiceListFragment;
import com.telnenix.jalnonix.alpha.R;

import androidx.fragment.app.Fragment;

import org.junit.Test;

public class InvoiceFilterTest extends InvoicesTestBase {

    @Test
    public void filterIssuedInvoicesByCustomer() {
        createInvoice("issued", "Acme SL", "B11111111", 100);
        createInvoice("issued", "Beta SA", "A22222222", 50);
        MainActivity main = signIn();
        InvoiceListFragment list = signInAndOpen(main, 0);
        waitFor(() -> texts(list.getView()).toString().contains("Acme SL"));
        final Fragment[] filter = new Fragment[1];
        // A one-slot array lets the lambda keep the fragment it finds, and its view must exist
        // before the customer field inside it is set.
        waitFor(() -> (filter[0] = list.getChildFragmentManager().findFragmentById(R.id.rightDrawer)) != null && filter[0].getView() != null);
        ((TextInputLayout) filter[0].getView().findViewById(R.id.textInputLayoutCustomer)).getEditText().setText("beta");
        filter[0].getView().findViewById(R.id.buttonAplicar).performClick();
        waitFor(() -> !texts(list.recyclerView).toString().contains("Acme SL"));
        waitFor(() -> texts(list.recyclerView).toString().contains("Beta SA"));
    }
}
