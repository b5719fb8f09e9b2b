/*
 * Lists an invoice's payments in a RecyclerView, binding each row's date, amount and payment
 * method name from the invoice's payment list. A long press opens a confirmation dialog through
 * the hosting fragment. Accepting sends the removal through PaymentService.markInvoicePaid, and on
 * success the invoice returned by the call is handed to the OnInvoiceChangedListener. The adapter
 * never changes its own list, so refreshing the rows is left to that listener. A failure is shown
 * as an alert while the fragment still has a context.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnonix.core.JalnonixApplication;
import com.jalnonix.core.api.models.ApiError;
import com.jalnonix.core.api.models.invoices.Invoice;
import com.jalnonix.core.api.models.payment.Payment;
import com.telnenix.jalnonix.alpha.R;

import java.util.List;

import app.api2.ApiCallbacks;
import app.api2.PaymentService;
import network.DateParser;
import ui.DialogUtils;

/**
 * The payments of an invoice: date, amount and payment method, one row each. A long press offers
 * to delete the payment; once the server has removed it, the listener gets the invoice as it is
 * now.
 */
public class PaymentsAdapter extends RecyclerView.Adapter<PaymentsAdapter.ViewHolder> {

    /**
     * Receives the invoice returned after a payment is deleted. It is called only on success, and
     * only if a listener is set.
     */
    public interface OnInvoiceChangedListener {
        void onInvoiceChanged(Invoice invoice);
    }

    private final JalnonixApplication app;
    private final Invoice invoice;
    private final Fragment fragment;
    private final List<Payment> payments;
    private OnInvoiceChangedListener onInvoiceChangedListener;

    public PaymentsAdapter(JalnonixApplication app, Invoice invoice, Fragment fragment) {
        this.app = app;
        this.invoice = invoice;
        this.fragment = fragment;
        // Holds whatever list the invoice returns; a null list counts as zero rows in
        // getItemCount.
        this.payments = invoice.getPayments();
    }

    public void setOnInvoiceChangedListener(OnInvoiceChangedListener listener) {
        this.onInvoiceChangedListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The ViewHolder maps the row layout's description fields onto the date, amount and
        // method.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bien_inversion_pago_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Payment payment = payments.get(position);
        String date = "";
        // A date that DateParser cannot read is shown as the raw string, and a null date leaves
        // the cell empty.
        try {
            if (payment.getDate() != null)
                date = app.formatLocalDate(DateParser.parse(payment.getDate()));
        } catch (DateParser.DateParseException e) {
            date = payment.getDate();
        }
        holder.date.setText(date);
        holder.amount.setText(app.formatCurrency(payment.getAmount()));
        // Prefers the name stored on the payment, then the name of its nested payment method, and
        // finally an empty string.
        String method = payment.getPaymentMethodName();
        if (method == null && payment.getPaymentMethod() != null)
            method = payment.getPaymentMethod().getName();
        holder.method.setText(method != null ? method : "");
        // The listener is set again on every bind and captures this row's payment, so a recycled
        // row deletes the payment it currently shows.
        holder.itemView.setOnLongClickListener(v -> {
            confirmDelete(payment);
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return payments != null ? payments.size() : 0;
    }

    private void confirmDelete(Payment payment) {
        // A fragment without a context cannot host the dialog, so the long press then does
        // nothing.
        if (fragment.getContext() == null)
            return;
        DialogUtils.showConfirmDialog(fragment.getContext(),
                fragment.getString(R.string.Atencion),
                fragment.getString(R.string.payment_delete_confirm),
                fragment.getString(R.string.Aceptar), (dialog, which) -> deletePayment(payment),
                fragment.getString(R.string.Cancelar), null);
    }

    private void deletePayment(Payment payment) {
        // The period of the invoice fills the {period} part of the payment URL.
        PaymentService.markInvoicePaid(invoice.getPeriod(), invoice, payment, new ApiCallbacks.Callback<Invoice>() {
            @Override
            public void onSuccess(Invoice updated) {
                // When no listener is set, the updated invoice is dropped.
                if (onInvoiceChangedListener != null)
                    onInvoiceChangedListener.onInvoiceChanged(updated);
            }

            @Override
            public void onFailure(Throwable t, ApiError apiError) {
                // The call can finish after the fragment has lost its context, and the alert needs
                // one.
                if (fragment.getContext() == null)
                    return;
                // Uses the server's error message when there is one, and otherwise the exception's
                // message.
                String message = apiError != null ? apiError.getErrorMessage() : t.getMessage();
                DialogUtils.showAlert(fragment.getString(R.string.Atencion), message, fragment.getContext());
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView date;
        final TextView amount;
        final TextView method;

        ViewHolder(View itemView) {
            super(itemView);
            // The view ids are named after the layout's fields, not after the data they now show.
            date = itemView.findViewById(R.id.textViewDescription);
            amount = itemView.findViewById(R.id.textViewCoefficientDescription);
            method = itemView.findViewById(R.id.textViewPeriodDescription);
        }
    }
}
