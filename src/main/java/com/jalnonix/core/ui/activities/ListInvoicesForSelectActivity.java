/*
 * Lists issued invoices for the user to pick one, filtered by a quarter chosen from a spinner in
 * the action bar. Callers build the launch intent with createIntent and read the choice back with
 * getSelectedInvoice. onCreate reads the invoice type and the remove-selection flag from the
 * extras and builds the IssuedInvoiceLoader that createPresenter returns. Changing the period
 * clears the list, updates the loader and loads again.
 */
package com.jalnonix.core.ui.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import app.adapter.PeriodAdapter;

import com.jalnonix.core.JalnonixApplication;
import com.jalnonix.core.adapters.BaseListAdapter;
import com.jalnonix.core.adapters.InvoiceAdapter;
import com.jalnonix.core.api.models.invoices.Invoice;
import com.telnenix.jalnonix.alpha.R;

import java.io.Serializable;

import app.presenter.IssuedInvoiceLoader;
import app.presenter.ListPresenter;

import app.support.QuarterUtils;

import ui.DialogUtils;

public class ListInvoicesForSelectActivity extends BaseSelectItemActivity {

    Invoice.TYPES invoiceType = Invoice.TYPES.Issued;
    IssuedInvoiceLoader invoicePresenter;

    /**
     * Starts at the current quarter; a value containing '%' is handled specially when the spinner
     * is set up.
     */
    private String period = QuarterUtils.getCurrentQuarterLabel();

    private boolean withRemoveElement = false;

    /**
     * This flag is never reset, so only the first spinner callback in this activity's life is
     * ignored.
     */
    boolean skipInitialSelection = true;

    /**
     * Returns null when there is no intent, no extras, no selection key, or a value that is not an
     * Invoice, so callers must treat null as no choice.
     */
    public static Invoice getSelectedInvoice(final Intent backIntent) {
        if (backIntent == null) return null;

        Bundle bundle = backIntent.getExtras();
        if (bundle != null && !bundle.isEmpty() && bundle.containsKey("extra_selected_item")) {
            Serializable serializable = bundle.getSerializable("extra_selected_item");

            if (serializable instanceof Invoice) {
                return (Invoice) serializable;
            }
        }
        return null;
    }

    public static Intent createIntent(final Context context, final boolean withRemoveElement) {

        Intent intent = new Intent(context, ListInvoicesForSelectActivity.class);
        // This factory always sets the type to Issued.
        intent.putExtra("extra:type", Invoice.TYPES.Issued);
        intent.putExtra("extra:withRemoveElement", withRemoveElement);

        return intent;
    }

    @Override protected int getNoEntityTextRes() {
        return R.string.Accounting_Eliminar_seleccion;
    }

    @Override public int getEntityIconRes() {
        return R.drawable.unselect;
    }

    @Override
    protected int getNoItemsImageRes() {
        return R.drawable.ic_no_invoices;
    }

    public void setPeriodFilter(String period) {
        // Clearing first removes the old period's rows before the reload adds the new ones.
        clear();
        this.period = period;
        invoicePresenter.setPeriod(period);
        loadItems();
    }

    @Override
    protected int getNoItemsTextRes() {
        return R.string.no_se_han_encontrado_facturas;
    }

    @Override
    protected boolean hasNoEntity() {
        return withRemoveElement;
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The intent extras are used, also when the activity is re-created.
        Bundle extras = this.getIntent().getExtras();

        if (extras != null && extras.containsKey("extra:type")) {
            invoiceType = (Invoice.TYPES) extras.getSerializable("extra:type");
        }

        if (extras != null && extras.containsKey("extra:withRemoveElement")) {
            this.withRemoveElement = extras.getBoolean("extra:withRemoveElement");
        }

        // createPresenter returns this field, so the loader is built from the extras before
        // super.onCreate rather than after it.
        invoicePresenter = new IssuedInvoiceLoader(invoiceType, period);

        super.onCreate(bundle);

        // Without extras, the defaults are kept and the screen still starts, but accepting the
        // alert closes it.
        if (extras == null) {
            DialogUtils.showAlertDialog(this, getString(R.string.Atencion), getString(R.string.error_takin_necessary_data_screen), getString(R.string.Aceptar),
                    (dialog, which) -> onAttentionAccepted(dialog, which)
            );
        }
    }

    private void onAttentionAccepted(DialogInterface dialog, int which) {
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.period, menu);

        View layout = menu.findItem(R.id.period).getActionView();
        // If the period item's action view is not a Spinner, false is returned and the menu is not
        // shown.
        if (layout instanceof Spinner) {

            Spinner spinner = (Spinner) layout;
            PeriodAdapter adapter = new PeriodAdapter(getApplicationContext(), Boolean.TRUE);
            spinner.setAdapter(adapter);

            JalnonixApplication app = JalnonixApplication.getInstance();
            String period = this.period;

            // A period containing "%" is replaced by the current quarter label for the selection
            // and the current period. Only the local copy changes, not this.period.
            if (period.contains("%")) {
                period = QuarterUtils.getCurrentQuarterLabel();
                app.setCurrentPeriod(period);
            }

            // For example, with this.period set to '%', the spinner selects the current quarter
            // and the app's current period is set to it, while the loader keeps '%' until the user
            // picks another period.
            spinner.setSelection(adapter.indexOfItem(period));

            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // Setting the selection makes the spinner report it once after layout, and
                    // skipping that call avoids reloading the period already shown.
                    if (skipInitialSelection) {
                        skipInitialSelection = false;
                        return;
                    }

                    String period = adapter.getItemAt(i);
                    setPeriodFilter(period);
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                    // DO NOTHING
                }
            });

            return true;
        }

        return false;
    }

    @Override public void setSearchText(String searchQuery) {
        if (searchView != null) {
            searchView.setQuery(searchQuery, false);
            searchView.setIconified(false);
        }
    }

    @Override
    protected int getTitleRes() {
        return R.string.Accounting_select;
    }

    @Override
    protected BaseListAdapter createAdapter() {
        return new InvoiceAdapter(getResources());
    }

    @Override
    protected ListPresenter createPresenter() {
        return invoicePresenter;
    }

    @Override
    protected int getMenuRes() {
        return R.menu.empty;
    }
}
