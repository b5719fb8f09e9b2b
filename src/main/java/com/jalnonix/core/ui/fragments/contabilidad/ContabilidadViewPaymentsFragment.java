/*
 * Drives a payments screen for one invoice. onCreateView inflates and binds the views and restores
 * the invoice. Each onStart then runs setupScreen, which wires the add button and list, fetches
 * payment methods into the application object and calls refreshPayments. refreshPayments redraws
 * the header through showInvoice and installs a fresh PaymentsAdapter whose change callback leads
 * back to onInvoiceChanged. The new-payment dialog reports back through onPaymentSaved. Both paths
 * replace the shared invoice field and pass the new invoice to the optional resultListener, so the
 * caller receives the updated invoice.
 */
package com.jalnonix.core.ui.fragments.contabilidad;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnLongClick;

import app.adapter.PaymentsAdapter;
import app.api2.ApiCallbacks;
import app.api2.PaymentService;
import callbacks.ResultCallback;

import com.jalnonix.core.JalnonixApplication;
import com.jalnonix.core.api.models.ApiError;
import com.jalnonix.core.api.models.invoices.Invoice;
import com.jalnonix.core.api.models.payment.Payment;
import com.jalnonix.core.api.models.payment.PaymentMethod;
import com.jalnonix.core.controls.InvoiceStatus;
import com.jalnonix.core.ui.fragments.BaseFragment;
import com.telnenix.jalnonix.alpha.R;

import java.util.List;

import app.support.AlwaysEnabled;

/**
 * Shows an invoice's number, status, total and pending amount, lists its payments and opens a
 * dialog to add one. The invoice comes from saved state or, failing that, the bundle from getArguments().
 */
public class ContabilidadViewPaymentsFragment extends BaseFragment {

    @BindView(R.id.numero) TextView numero;
    @BindView(R.id.estado)
    InvoiceStatus estado;
    @BindView(R.id.importe)
    TextView importe;
    @BindView(R.id.textViewPendingImport)
    TextView textViewPendingImport;
    @BindView(R.id.add_button)
    ImageButton add_button;
    @BindView(R.id.listview_payments)
    RecyclerView recyclerView_payments;
    @BindView(R.id.main_section)
    LinearLayout main_section;

    /**
     * Shared by every handler. It stays null until restored from a bundle or replaced by a
     * callback, and onSaveInstanceState writes it to saved state.
     */
    private Invoice invoice;
    /**
     * Optional; both update paths null-check it before calling.
     */
    private ResultCallback<Invoice> resultListener;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Replaced with a new instance on each refreshPayments call.
     */
    private PaymentsAdapter paymentsAdapter;

    public ContabilidadViewPaymentsFragment() {
    }

    private void showInvoice(Invoice invoice) {
        if (invoice == null) return;

        // getNumber() must not be null; an empty number leaves the layout's existing text in
        // place.
        if (!invoice.getNumber().isEmpty())
            numero.setText(invoice.getNumber());

        importe.setText(app.formatCurrency(invoice.getTotalAmount()));

        updatePendingImport(invoice);

        estado.setInvoice(invoice);
    }

    private void onInvoiceChanged (Invoice invoice) {
        this.invoice = invoice;

        if (null != resultListener)
            resultListener.onResult(invoice);

        // The listener is told first and the list rebuilt after, the reverse of onPaymentSaved. A
        // null invoice still reaches the listener, but refreshPayments then stops at its guard.
        refreshPayments(invoice);
    }

    private void onPaymentSaved(Invoice invoice) {
        // A null result from the dialog is ignored, keeping the current invoice and list.
        if (invoice != null) {
            this.invoice = invoice;
            refreshPayments(invoice);
            if (null != resultListener)
                resultListener.onResult(invoice);
        }
    }

    private void openNewPaymentDialog(View view) {
        ContabilidadNewPaymentFragment dlg = new ContabilidadNewPaymentFragment();
        // The dialog receives the current invoice and calls back onPaymentSaved with its result.
        dlg.configure(app, sContext, invoice, this::onPaymentSaved);
        dlg.show(getActivity().getSupportFragmentManager(), "new_payment_dialog");
    }

    private void restoreInvoice(Bundle savedInstanceState) {
        // Leaves invoice unchanged unless the key is present, so on a first creation without that
        // key it stays null.
        if (savedInstanceState != null && !savedInstanceState.isEmpty() && savedInstanceState.containsKey("PARAM_INVOICE"))
            invoice = (Invoice) savedInstanceState.getSerializable("PARAM_INVOICE");
    }

    private void refreshPayments(Invoice invoice) {
        // The guard tests the field, not the parameter; every caller passes either the field
        // itself or a value just stored in it.
        if (this.invoice == null)
            return;

        showInvoice(invoice);

        // A new adapter is built on every refresh rather than updating the old one, so the list
        // reflects the invoice passed in.
        paymentsAdapter = new PaymentsAdapter(app, invoice, this);
        paymentsAdapter.setOnInvoiceChangedListener(this::onInvoiceChanged);
        recyclerView_payments.setAdapter(paymentsAdapter);
    }

    private void setupScreen() {
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getString(R.string.Control_de_pagos));

        add_button.setOnClickListener(this::openNewPaymentDialog);


        layoutManager = new LinearLayoutManager(sContext);
        recyclerView_payments.setLayoutManager(layoutManager);

        this.showLoading(true);
        // The fetch completes through callbacks. Either callback turns the loading indicator off,
        // and on success the methods are stored in the application instance.
        PaymentService.fetchPaymentMethods(new ApiCallbacks.Callback<List<PaymentMethod>>() {
            @Override
            public void onFailure(Throwable t, ApiError errorBody) {
                showLoading(false);
            }

            @Override
            public void onSuccess(List<PaymentMethod> result) {
                JalnonixApplication.getInstance().setPaymentMethods(result);
                showLoading(false);
            }
        });

        // Runs without waiting for the payment-methods fetch to complete.
        refreshPayments(invoice);

        applyTransitionNames();
    }

    @SuppressLint("NewApi")
    private void applyTransitionNames() {
        if (AlwaysEnabled.isEnabled()) {
            // getArguments() must be non-null here, unlike the restore path, which tolerates a
            // null bundle; a missing key gives a null transition name.
            main_section.setTransitionName(getArguments().getString("PARAM_TRANSITION_NAME_HEADER"));
            estado.setTransitionName(getArguments().getString("PARAM_TRANSITION_NAME_STATUS"));
            importe.setTransitionName(getArguments().getString("PARAM_TRANSITION_TOTAL_AMOUNT"));
            add_button.setTransitionName(getArguments().getString("PARAM_TRANSITION_STATUS_BUTTON"));
        }
    }

    private void updatePendingImport(Invoice invoice) {
        if (invoice == null)
            return;

        // Example: a total of 100 with payments of 30 and 20 gives paid 50 and pending 50. With no
        // payments, pending equals the total, and overpayment shows a negative amount.
        // getPayments() must not be null.
        double paid = 0;
        for (Payment p: invoice.getPayments())
            paid += p.getAmount();

        double pending = invoice.getTotalAmount() - paid;
        textViewPendingImport.setText(app.formatCurrency(pending));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_contabilidad_ver_pagos, container, false);
        ButterKnife.bind(this, rootView);

        // Saved state is used when it holds anything; a null or empty bundle falls back to getArguments().
        restoreInvoice(savedInstanceState == null || savedInstanceState.isEmpty()? getArguments() : savedInstanceState);

        return rootView;
    }

    public void setResultListener (ResultCallback<Invoice> listener) {
        resultListener = listener;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the key restoreInvoice reads. A null invoice is stored as null, and
        // restoreInvoice then sets the field to null.
        outState.putSerializable("PARAM_INVOICE", invoice);
    }

    @Override
    public void onStart() {
        super.onStart();

        this.showLoading(true);
        // setupScreen runs on every start, so the listeners, layout manager and adapter are
        // reinstalled and payment methods fetched again each time.
        setupScreen();
        this.showLoading(false);
    }

    @OnLongClick (R.id.add_button)
    boolean onButtonLongClick () {
        Toast.makeText(getContext(), R.string.Accion_add_pago, Toast.LENGTH_SHORT).show();
        // Returning true consumes the long press, so no ordinary click follows.
        return true;
    }
}
