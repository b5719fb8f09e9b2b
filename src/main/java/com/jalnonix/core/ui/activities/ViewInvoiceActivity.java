/*
 * Shows one Invoice inside a ContabilidadViewFacturaFragment under a toolbar with an up arrow.
 * Callers start it with the intent from buildIntent, which stores the invoice under the extras
 * key. onCreate reads the invoice from the launch intent on a first start, or from the saved state
 * after recreation. onSaveInstanceState writes the same key, so the second path finds it.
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
import com.jalnonix.core.ui.fragments.contabilidad.ContabilidadViewFacturaFragment;
import com.telnenix.jalnonix.alpha.R;

public class ViewInvoiceActivity extends CoreBaseActivity {

    /* Extras */
    private static final String INVOICE = "extra:invoice";

    /* Injections */
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /* Properties */
    private Invoice invoice;

    /* Views */
    @BindView(R.id.activity_content)
    FrameLayout content;

    /**
     * The invoice is put in as a Serializable extra, so Invoice must be Serializable for the
     * intent to carry it.
     */
    public static Intent buildIntent(final Context context, final Invoice invoice) {
        final Intent intent = new Intent(context, ViewInvoiceActivity.class);
        intent.putExtra(INVOICE, invoice);
        return intent;
    }


    /**
     * Throws IllegalStateException when the bundle is null or lacks the key. Otherwise it casts
     * the stored value to Invoice, keeps it for onSaveInstanceState, and installs a new fragment
     * built from it.
     */
    private void showInvoice(final Bundle extras) {
        if (extras == null) throw new IllegalStateException("Extras cannot be null! Please start the ViewInvoiceActivity using one of the buildIntent methods");

        if (!extras.containsKey(INVOICE)) throw new IllegalStateException("ViewInvoiceActivity needs an invoice! Please start the ViewInvoiceActivity using one of the buildIntent methods");

        this.invoice = (Invoice) extras.getSerializable(INVOICE);

        ContabilidadViewFacturaFragment fragment = ContabilidadViewFacturaFragment.newInstance(this.invoice);

        // replace() runs on every onCreate, including after recreation, so whatever fragment sits
        // in the container is swapped for a new one built from the restored invoice.
        getSupportFragmentManager().beginTransaction().replace(content.getId(), fragment).commit();
    }

    /* Lifecycle methods */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_view_invoice);

        // Binding must come after setContentView, because the lookups search the inflated layout;
        // toolbar and content are null until then.
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        // The action bar is used without a null check straight after setSupportActionBar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // savedInstanceState is non-null only on recreation, and in that case onSaveInstanceState
        // has already stored the invoice under the same key.
        showInvoice(savedInstanceState == null ? getIntent().getExtras() : savedInstanceState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow simply finishes the screen; super still runs and its return value is passed
        // back.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Writing the invoice here is what lets showInvoice pass its key check when the activity
        // is recreated.
        outState.putSerializable(INVOICE, this.invoice);
    }

}
