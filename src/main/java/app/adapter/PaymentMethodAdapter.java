package app.adapter;

import android.content.Context;

import com.jalnonix.core.api.models.payment.PaymentMethod;

import java.util.List;

/**
 * Spinner of the company's payment methods. The list is used as given, so add also adds the
 * method to the caller's list. A method with an account number shows it after the name.
 */
public class PaymentMethodAdapter extends LabelSpinnerAdapter<PaymentMethod> {

    public PaymentMethodAdapter(Context context, List<PaymentMethod> paymentMethods) {
        super(context, paymentMethods);
    }

    /**
     * The position of the method with the given id, or -1.
     */
    public int indexOfId(long id) {
        for (int i = 0; i < getCount(); i++) {
            PaymentMethod method = getItem(i);
            if (method != null && method.getId() == id)
                return i;
        }
        return -1;
    }

    @Override
    public long getItemId(int position) {
        PaymentMethod method = getItem(position);
        return method != null ? method.getId() : position;
    }

    @Override
    protected String label(PaymentMethod method) {
        if (method.getName() == null)
            return "";
        if (method.getNumber() == null || method.getNumber().isEmpty())
            return method.getName();
        return method.getName() + " (" + method.getNumber() + ")";
    }
}
