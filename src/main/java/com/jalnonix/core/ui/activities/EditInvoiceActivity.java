/*
 * Opens the invoice editor in one of five modes, chosen by which extras the starting intent
 * carries: from an estimate, from delivery notes, as a copy, as a rectification or as a plain
 * edit. Each static builder writes one combination of extras. onCreate passes either those extras
 * or the saved state to setupFragment, which picks the matching EditInvoiceFragment factory and
 * installs the fragment. In every mode the listener stores the finished invoice as the activity's
 * OK result, and getInvoiceFromIntent reads it back from the returned intent.
 */
package com.jalnonix.core.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.FrameLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalnonix.core.api.models.deliverynote.DeliveryNote;
import com.jalnonix.core.api.models.estimate.Estimate;
import com.jalnonix.core.api.models.invoices.Invoice;
import com.jalnonix.core.ui.fragments.contabilidad.EditInvoiceFragment;
import com.telnenix.jalnonix.alpha.R;

import java.io.Serializable;
import java.util.List;

public class EditInvoiceActivity extends CoreBaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.activity_content)
    FrameLayout content;

    /**
     * Keys shared by the builders, setupFragment, the result intent and getInvoiceFromIntent.
     * EXTRA_INVOICE is used both as an input and as the result key.
     */
    private static final String EXTRA_ESTIMATE = "extra:estimate";
    private static final String EXTRA_DELIVERY_NOTE = "extra:deliverynote";
    private static final String EXTRA_INVOICE = "extra:invoice";
    private static final String EXTRA_CREATE_BY_COPY = "extra:createbycopy";
    private static final String EXTRA_IS_SAVED_INSTANCE = "extra:isSavedInstance";
    private static final String EXTRA_RECTIFY_INVOICE = "extra:rectifyInvoice";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_edit_invoice);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        // On first launch the intent extras drive the setup. On recreation the saved state is
        // passed instead, and it carries the marker set in onSaveInstanceState.
        setupFragment(savedInstanceState==null?getIntent().getExtras():savedInstanceState);
    }

    private void setupFragment(Bundle savedInstanceState) {
        if (savedInstanceState == null) { // savedInstanceState should not be null
            throw new IllegalStateException("Extras cannot be null! Please start the EditInvoiceActivity using one of the buildIntent methods");
        }

        if (savedInstanceState.containsKey(EXTRA_IS_SAVED_INSTANCE) && savedInstanceState.getBoolean(EXTRA_IS_SAVED_INSTANCE, false)) { //the activity is being restarted due to some configuration change, the setupFragment has already been done
            return;
        }

        // Any one of the three content keys is enough to continue. Checking this first makes a
        // bare intent fail with a clear message instead of reaching a null cast below.
        if (!(savedInstanceState.containsKey(EXTRA_ESTIMATE) || savedInstanceState.containsKey(EXTRA_DELIVERY_NOTE))) {
            if (!savedInstanceState.containsKey(EXTRA_INVOICE)) {
                throw new IllegalStateException("EditInvoiceActivity needs an estimate or a delivery note or an invoice to be edited! Please start the EditInvoiceActivity using one of the buildIntent methods");
            }
        }

        EditInvoiceFragment fragment;
        // Precedence: an estimate wins over delivery notes, which win over an invoice. For
        // example, an intent carrying both EXTRA_ESTIMATE and EXTRA_INVOICE opens from the
        // estimate and ignores the invoice.
        if (savedInstanceState.containsKey(EXTRA_ESTIMATE)) {
            fragment = EditInvoiceFragment.newFromEstimateInstance((Estimate) savedInstanceState.getSerializable(EXTRA_ESTIMATE),this::setResultInvoice);
        } else if (savedInstanceState.containsKey(EXTRA_DELIVERY_NOTE)) {
            // The list comes back as whatever Serializable list the builder stored, and it is
            // turned into an array for the fragment factory.
            List<DeliveryNote> deliveryNotes = (List<DeliveryNote>) savedInstanceState.getSerializable(EXTRA_DELIVERY_NOTE);
            fragment = EditInvoiceFragment.newFromDeliveryNotesInstance(deliveryNotes.toArray(new DeliveryNote[0]), new EditInvoiceFragment.InvoiceListener() {
                @Override
                public void onInvoiceReady(Invoice invoice) {
                    Intent intent = new Intent(EditInvoiceActivity.this, EditInvoiceActivity.class);
                    intent.putExtra(EXTRA_INVOICE, invoice);
                    setResult(Activity.RESULT_OK, intent);
                }
            });
        } else {
            Invoice invoiceToEdit = (Invoice) savedInstanceState.getSerializable(EXTRA_INVOICE);
            // The copy flag is checked before the rectify flag. newCopyIntent(..., false) and an
            // invoice with no flags both end in newEditInstance, while newRectifyIntent sets only
            // the rectify flag and reaches newRectifyInstance.
            if (savedInstanceState.getBoolean(EXTRA_CREATE_BY_COPY, false)) {
                fragment = EditInvoiceFragment.newCopyInstance(invoiceToEdit, new EditInvoiceFragment.InvoiceListener() {
                    @Override
                    public void onInvoiceReady(Invoice invoice) {
                        Intent intent = new Intent(EditInvoiceActivity.this, EditInvoiceActivity.class);
                        intent.putExtra(EXTRA_INVOICE, invoice);
                        setResult(Activity.RESULT_OK, intent);
                    }
                });
            } else if(savedInstanceState.getBoolean(EXTRA_RECTIFY_INVOICE, false)){
                fragment = EditInvoiceFragment.newRectifyInstance(invoiceToEdit, new EditInvoiceFragment.InvoiceListener() {
                    @Override
                    public void onInvoiceReady(Invoice invoice) {
                        Intent intent = new Intent(EditInvoiceActivity.this, EditInvoiceActivity.class);
                        intent.putExtra(EXTRA_INVOICE, invoice);
                        setResult(Activity.RESULT_OK, intent);
                    }
                });
            } else {
                fragment = EditInvoiceFragment.newEditInstance(invoiceToEdit, new EditInvoiceFragment.InvoiceListener() {
                    @Override
                    public void onInvoiceReady(Invoice invoice) {
                        Intent intent = new Intent(EditInvoiceActivity.this, EditInvoiceActivity.class);
                        intent.putExtra(EXTRA_INVOICE, invoice);
                        setResult(Activity.RESULT_OK, intent);
                    }
                });
            }
        }
        // Reached only on first setup. On recreation the early return leaves in place the fragment
        // that the fragment manager restores.
        getSupportFragmentManager().beginTransaction().replace(content.getId(), fragment).commit();
    }

    /**
     * The list is cast to Serializable when stored, so a List implementation that is not
     * Serializable fails here with a ClassCastException.
     */
    public static Intent newDeliveryNotesIntent(Context context, List<DeliveryNote> deliveryNotes) {
        Intent intent = new Intent(context, EditInvoiceActivity.class);
        intent.putExtra(EXTRA_DELIVERY_NOTE, (Serializable) deliveryNotes);
        return intent;
    }

    public static Intent newEstimateIntent(Context context, Estimate estimate) {
        Intent intent = new Intent(context, EditInvoiceActivity.class);
        intent.putExtra(EXTRA_ESTIMATE, estimate);
        return intent;
    }

    /**
     * With createByCopy false this opens plain edit mode, because setupFragment reads the flag's
     * value and not just its presence.
     */
    public static Intent newCopyIntent(Context context, Invoice invoice, boolean createByCopy) {
        Intent intent = new Intent(context, EditInvoiceActivity.class);
        intent.putExtra(EXTRA_INVOICE, invoice);
        intent.putExtra(EXTRA_CREATE_BY_COPY, createByCopy);
        return intent;
    }

    public static Intent newRectifyIntent(Context context, Invoice invoice){
        Intent intent = new Intent(context, EditInvoiceActivity.class);
        intent.putExtra(EXTRA_INVOICE, invoice);
        intent.putExtra(EXTRA_RECTIFY_INVOICE,true);
        return intent;
    }

    /**
     * Returns null for a null intent, missing or empty extras, an absent key, or a value that is
     * not an Invoice. Callers need only a null check, for example when the editor was closed
     * without a result being set.
     */
    public static Invoice getInvoiceFromIntent(Intent data) {
        if (data == null) {
            return null;
        }
        Bundle bundle = data.getExtras();
        if (bundle == null || bundle.isEmpty()) {
            return null;
        }
        if (bundle.containsKey(EXTRA_INVOICE)) {
            Object invoice = bundle.getSerializable(EXTRA_INVOICE);
            if (invoice instanceof Invoice) {
                return (Invoice) invoice;
            }
        }
        return null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up finishes the activity with whatever result a listener last set, or with none. super
        // still runs, so the event keeps its default handling.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Marks the bundle so that setupFragment returns early on recreation instead of replacing
        // the restored fragment with a new one.
        outState.putBoolean(EXTRA_IS_SAVED_INSTANCE, true);
    }

    /**
     * Used as the estimate mode's listener. It produces the same result as the inline listeners:
     * RESULT_OK with the invoice under EXTRA_INVOICE, readable through getInvoiceFromIntent.
     */
    private void setResultInvoice(Invoice invoice) {
        Intent intent = new Intent(EditInvoiceActivity.this, EditInvoiceActivity.class);
        intent.putExtra(EXTRA_INVOICE, invoice);
        setResult(RESULT_OK, intent);
    }
}
