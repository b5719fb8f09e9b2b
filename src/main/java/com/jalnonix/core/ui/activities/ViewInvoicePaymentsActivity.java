/*
 * Shows the payments of one Invoice in a ContabilidadViewPaymentsFragment and returns the updated
 * invoice to the screen that started it for a result. buildIntent puts the invoice into the launch
 * extras. onCreate passes it to the fragment as the argument PARAM_INVOICE and registers a
 * listener. Each time the listener fires, it sets RESULT_OK with an intent carrying the invoice
 * under the same extras key, and the caller reads that result intent with getInvoice.
 */
package com.jalnonix.core.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalnonix.core.api.models.invoices.Invoice;
import com.jalnonix.core.ui.fragments.contabilidad.ContabilidadViewPaymentsFragment;
import com.telnenix.jalnonix.alpha.R;

import java.io.Serializable;

import callbacks.ResultCallback;

public class ViewInvoicePaymentsActivity extends CoreBaseActivity {

    /* Extras */
    private static final String INVOICE = "extra:invoice";

    /* Injections */
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /* Views */
    @BindView(R.id.activity_content)
    FrameLayout content;

    /**
     * Invoice is stored as a Serializable extra; getInvoice and showPaymentsFragment both read it
     * back under this same key.
     */
    public static Intent buildIntent(final Context context, final Invoice invoice) {
        final Intent intent = new Intent(context, ViewInvoicePaymentsActivity.class);
        intent.putExtra(INVOICE, invoice);
        return intent;
    }

    /**
     * Returns null instead of throwing when the intent is null, has no extras, lacks the key or
     * holds something other than an Invoice, so callers must check the result.
     */
    public static Invoice getInvoice(final Intent intent) {
        if (intent == null) return null;

        Bundle extras = intent.getExtras();

        if (extras != null && !extras.isEmpty() && extras.containsKey(INVOICE)) {
            Serializable serializable = extras.getSerializable(INVOICE);

            if (serializable instanceof Invoice) {
                return (Invoice) serializable;
            }
        }

        return null;
    }

    /* Fragment interactions */
    private void showPaymentsFragment(final Bundle extras) {
        // Throws IllegalStateException if neither bundle supplied an invoice, which is the case
        // when the activity was started without buildIntent.
        if (extras == null) throw new IllegalStateException("Extras cannot be null! Please start the ViewInvoicePaymentsActivity using one of the buildIntent methods");

        if (!extras.containsKey(INVOICE)) throw new IllegalStateException("ViewInvoicePaymentsActivity needs an invoice! Please start the ViewInvoicePaymentsActivity using one of the buildIntent methods");

        final Invoice invoice = (Invoice) extras.getSerializable(INVOICE);

        ContabilidadViewPaymentsFragment fragment = new ContabilidadViewPaymentsFragment();
        Bundle arguments = new Bundle();
        // The fragment reads the invoice under PARAM_INVOICE, a key separate from this activity's
        // extras key.
        arguments.putSerializable("PARAM_INVOICE", invoice);
        // Each onResult replaces the pending result, and setResult only records it, so the caller
        // receives the last invoice reported before the activity finishes.
        fragment.setResultListener(new ResultCallback<Invoice>() {
            @Override
            public void onResult(Invoice invoice) {
                // Only the INVOICE extra matters to getInvoice; the class set on this intent is
                // not checked there.
                Intent intent = new Intent(ViewInvoicePaymentsActivity.this, ViewInvoicePaymentsActivity.class);
                intent.putExtra(INVOICE, invoice);
                ViewInvoicePaymentsActivity.this.setResult(RESULT_OK, intent);
            }
        });
        fragment.setArguments(arguments);

        // replace() runs on every onCreate, so the fragment in the container is always one built
        // here with the result listener already attached.
        getSupportFragmentManager().beginTransaction().replace(content.getId(), fragment).commit();
    }

    /* Lifecycle methods */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_view_invoice_payments);

        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The saved state does not carry the invoice, so the launch intent is used unless it does
        showPaymentsFragment(savedInstanceState != null && savedInstanceState.containsKey(INVOICE) ? savedInstanceState : getIntent().getExtras());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up finishes the screen, and any result set by the fragment's listener goes back with it;
        // super still handles the item.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

}
