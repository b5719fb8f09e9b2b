/*
 * Runs as a dialog that records a payment against an invoice. It pre-fills today's date and the
 * invoice's pending amount, and lets the user pick another date or pick or create a payment
 * method. On accept it validates the payment and posts it with PaymentService, then hands the
 * updated invoice to resultCallback. The caller must call configure before the dialog starts.
 * onCreateView binds the views and resets formFilled, onViewStateRestored brings back the invoice,
 * and onStart fills the form and wires the listeners once per view. The chosen Date travels in the
 * date spinner's tag, not in its displayed text.
 */
package com.jalnonix.core.ui.fragments.contabilidad;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.Spinner;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.adapter.PaymentMethodAdapter;
import app.api2.ApiCallbacks;
import app.api2.PaymentService;
import ui.DialogUtils;

import com.jalnonix.core.JalnonixApplication;
import com.jalnonix.core.api.models.ApiError;
import com.jalnonix.core.api.models.invoices.Invoice;
import com.jalnonix.core.api.models.payment.Payment;
import com.jalnonix.core.api.models.payment.PaymentMethod;
import com.jalnonix.core.api.JalnonixException;
import com.jalnonix.core.ui.fragments.BaseFragment;
import com.telnenix.jalnonix.alpha.R;

import dialogs.DatePickerDialogFragment;

import callbacks.ResultCallback;

import java.util.Date;

/**
 * The annotated fields are assigned by ButterKnife.bind in onCreateView, so they are null before
 * that call.
 */
public class ContabilidadNewPaymentFragment extends BaseFragment {
    @BindView(R.id.importe)
    EditText importe;
    @BindView(R.id.title_header)
    FrameLayout title_header;
    @BindView(R.id.main_scroll)
    ScrollView main_scroll;
    @BindView(R.id.fecha)
    Spinner fecha;
    @BindView(R.id.btn_fecha_today)
    ImageButton btn_fecha_today;
    @BindView(R.id.metodo)
    Spinner metodo;
    @BindView(R.id.btn_add_metodo)
    ImageButton btn_add_metodo;
    @BindView(R.id.btn_aceptar)
    Button btn_aceptar;
    @BindView(R.id.btn_cancelar)
    Button btn_cancelar;
    /**
     * Bundle key under which onSaveInstanceState stores the invoice and onViewStateRestored reads
     * it back.
     */
    private final String invoiceExtraKey = "EXTRA_INVOICE";
    /**
     * Set by configure or restored from state; fillForm and sendPayment both read it, so it must
     * be present by onStart.
     */
    private Invoice invoice;
    private PaymentMethodAdapter paymentMethodAdapter;
    /**
     * A single Payment instance is reused: each accept overwrites its amount, method and date
     * before validation.
     */
    private Payment payment = new Payment();
    /**
     * Callback
     */
    ResultCallback<Invoice> resultCallback;
    /**
     * Reset to false in onCreateView and set true in onStart after fillForm, so the form is filled
     * once per created view and not again on every restart.
     */
    private boolean formFilled;

    private void savePayment(View v) {
        // The payment is assembled only when the amount text parses as a finite number; otherwise
        // an alert is shown and focus returns to the amount field.
        if (!TextUtils.isEmpty(importe.getText().toString()) && isAmount(importe.getText().toString())) {
            payment.setAmount(Double.parseDouble(importe.getText().toString()));
            payment.setPaymentMethod((PaymentMethod) metodo.getSelectedItem());
            // The date comes from the spinner's tag, which setSpinnerDate sets together with the
            // displayed text; it is null if setSpinnerDate ran without a context.
            Date date = (Date) fecha.getTag();
            payment.setDate(date);
            // A JalnonixException from validate is shown as an alert with its message, and nothing
            // is sent.
            try {
                payment.validate(getContext());
            } catch (JalnonixException e) {
                DialogUtils.showAlert(getString(R.string.Atencion), e.getMessage(), getActivity());
                return;
            }
            sendPayment(payment);
        } else {
            DialogUtils.showAlert(getString(R.string.Atencion), getString(R.string.Debes_introducir_un_importe), getActivity());
            importe.requestFocus();
            // Scroll down
            main_scroll.scrollTo(0, importe.getHeight());
        }
    }

    /**
     * True when text is a number that Double.parseDouble reads (dot as decimal mark).
     */
    private static boolean isAmount(String text) {
        // Examples: "12.50" gives true, and "12,50" throws NumberFormatException and gives false.
        // "NaN" and "Infinity" both parse, but the checks below reject them.
        try {
            double value = Double.parseDouble(text);
            return !Double.isNaN(value) && !Double.isInfinite(value);
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Cancel and a successful save both close the dialog through this method.
     */
    private void dismissDialog(boolean showDialog) {
        dismiss();
    }

    private void onCancelClick(View v) {
        dismissDialog(true);
    }

    /**
     * Guarda el pago
     */
    private void onAcceptClick(View v) {
        savePayment(v);
    }

    private void onTodayClick(View v) {
        // Sets both the displayed text and the tag, so a following save uses today's date.
        setSpinnerDate(fecha, new Date());
        DialogUtils.showToast(getContext(), getString(R.string.Fecha_establecida_a_hoy));
    }

    private void onPaymentMethodAdded(PaymentMethod newPaymentMethod) {
        JalnonixApplication app = JalnonixApplication.getInstance();
        // The new method is appended to the spinner's adapter and then selected by its index in
        // the application's payment-method list. If that list does not contain it, indexOf gives
        // -1 and the current selection stays.
        paymentMethodAdapter.add(newPaymentMethod);
        int position = app.getPaymentMethods().indexOf(newPaymentMethod);
        if (position > -1) {
            metodo.setSelection(position);
        }
    }

    /**
     * Abre el diálogo para crear un método de pago
     */
    private void onAddPaymentMethodClick(View v) {
        final NewPaymentMethodFragment newPaymentFragment = new NewPaymentMethodFragment();
        // The created method comes back through this callback, which appends and selects it.
        newPaymentFragment.setResultCallback(newPaymentMethod -> onPaymentMethodAdded(newPaymentMethod));
        newPaymentFragment.show(getActivity().getSupportFragmentManager(), "new_payment_method_fragment");
    }

    private boolean onDateTouch(View v, MotionEvent event) {
        // Every event other than ACTION_UP is consumed (true) and only keeps the spinner drawn
        // pressed. On release a date picker opens, seeded with the displayed date text, and false
        // is returned so the release also reaches the spinner's default handling.
        if (event.getAction() != MotionEvent.ACTION_UP) {
            fecha.setPressed(true);
            return true;
        } else {
            DatePickerDialogFragment dialog = new DatePickerDialogFragment();
            dialog.setup(fecha.getSelectedItem().toString(), new DatePickerDialogFragment.DatePickerListener() {
                @Override
                public void onDateSelected(Date selectedDate) {
                    // A picked date replaces both the text and the tag through setSpinnerDate.
                    setSpinnerDate(fecha, selectedDate);
                }
            });
            dialog.show(getActivity().getSupportFragmentManager(), "datePicker");
        }
        return false;
    }

    /**
     * Pone por defecto la fecha de hoy
     */
    private void fillForm() {
        // Fecha
        setSpinnerDate(fecha, new Date());
        // Importe
        double amount = 0;
        // Payments sum
        for (Payment payment : invoice.getPayments()) {
            // Sums the payments already recorded, so the field shows the total minus that sum.
            // Example: a total of 100.00 with payments of 30.00 and 20.50 leaves 49.5, formatted
            // as "49.50". In a locale that formats it as "49,50", the comma is replaced so
            // isAmount accepts the text. With no payments, the full total is shown.
            amount += payment.getAmount();
        }
        // Pending amount
        amount = invoice.getTotalAmount() - amount;
        // Importe
        importe.setText(String.format("%.2f", amount).replace(",", "."));
        // Layout
        title_header.setBackgroundColor(getResources().getColor(R.color.app_main_color));
        btn_aceptar.setBackgroundResource(R.drawable.blue_button_state_list);
        btn_cancelar.setTextColor(getResources().getColor(R.color.app_main_color));
        // Listeners
        btn_cancelar.setOnClickListener(v -> onCancelClick(v));
        // Listeners are attached here rather than by the binding class, which only assigns fields;
        // because fillForm runs once per view, each listener is set once.
        btn_aceptar.setOnClickListener(v -> onAcceptClick(v));
        btn_fecha_today.setOnClickListener(v -> onTodayClick(v));
        // Metodo de pago (Spinner)
        btn_add_metodo.setOnClickListener(v -> onAddPaymentMethodClick(v));
        // The date spinner uses a touch listener instead of a click listener, so it can open the
        // date picker on release.
        fecha.setOnTouchListener((v, event) -> onDateTouch(v, event));
        JalnonixApplication app = JalnonixApplication.getInstance();
        // The adapter is built on the application's payment-method list, and onPaymentMethodAdded
        // later adds to this same adapter.
        paymentMethodAdapter = new PaymentMethodAdapter(getContext(), app.getPaymentMethods());
        metodo.setAdapter(paymentMethodAdapter);
    }

    /**
     * Envía el pago al servidor
     */
    private void sendPayment(Payment payment) {
        // The loading indicator is shown before the request and hidden again in both callbacks.
        showLoading(true);
        PaymentService.createInvoicePayment(JalnonixApplication.getInstance().getCurrentPeriod(), invoice, payment, new ApiCallbacks.Callback<Invoice>() {
            @Override
            public void onFailure(Throwable t, ApiError apiError) {
                showLoading(false);
                // On failure the dialog stays open with the entered data, so the user can accept
                // again.
                showToast(t.getMessage());
            }

            @Override
            public void onSuccess(Invoice result) {
                showLoading(false);
                // The caller receives the updated invoice before the context check, so it is
                // notified even when the fragment is no longer attached; only the toast and the
                // dismissal are skipped then.
                if (resultCallback != null) {
                    resultCallback.onResult(result);
                }
                Context context = getContext();
                if (context == null) {
                    return;
                }
                showToast(context.getString(R.string.Pago_insertado_correctamente));
                dismissDialog(false);
            }
        });
    }

    /**
     * Pone la fecha en el spinner
     */
    private void setSpinnerDate(Spinner spinner, Date date) {
        // The context passed to configure takes precedence over the fragment's own, so a date can
        // be set even when getContext returns null.
        Context context = sContext != null ? sContext : getContext();
        if (context != null) {
            JalnonixApplication app = JalnonixApplication.getInstance();
            // The spinner holds a single item, the date as formatted by the application; the Date
            // object itself is kept in the tag for savePayment.
            String[] opcion = {app.formatLocalDate(date)};
            ArrayAdapter<String> adaptador = new ArrayAdapter<>(context,
                    R.layout.default_spinner_row, opcion);
            spinner.setAdapter(adaptador);
            spinner.setTag(date);
        } else {
            // Without a context both the adapter and the tag are cleared, so a later save would
            // read a null date.
            spinner.setAdapter(null);
            spinner.setTag(null);
        }
    }

    /**
     * Establece el estilo del diálogo
     */
    private void setDialogStyle() {
        // 1: diálogo sin título
        setStyle(1, R.style.DialogFragmentStyle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Estilo
        setDialogStyle();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_contabilidad_new_payment, container, false);
        // ButterKnife
        ButterKnife.bind(this, rootView);
        // Reset here so that each newly created view is filled again by onStart, even when the
        // fragment instance is reused.
        formFilled = false;
        // Title
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Ajusta el diálogo al teclado
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // View
        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Invoice
        if (invoice != null) {
            // The invoice is saved only when set. onViewStateRestored restores it under the same key.
            outState.putSerializable(invoiceExtraKey, invoice);
        }
    }

    /**
     * Must run before the dialog starts, since fillForm in onStart reads the invoice's payments
     * and total. A null resultCallback keeps any callback set earlier.
     */
    public void configure(JalnonixApplication app, Context context, Invoice invoice, ResultCallback<Invoice> resultCallback) {
        this.app = app;
        // App context
        sContext = context;
        this.invoice = invoice;
        // Result callback
        if (resultCallback != null) {
            this.resultCallback = resultCallback;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Datos
        if (!formFilled) {
            fillForm();
            formFilled = true;
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Estado
        if (savedInstanceState != null && savedInstanceState.containsKey(invoiceExtraKey)) {
            // onViewStateRestored runs before onStart, so after recreation fillForm works on the
            // restored invoice. Only the invoice is in the bundle; the context and callback given
            // to configure are not.
            invoice = (Invoice) savedInstanceState.getSerializable(invoiceExtraKey);
        }
    }
}
