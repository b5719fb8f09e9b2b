package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jalnonix.core.api.models.payment.PaymentMethod;

import java.util.List;

/**
 * Spinner of the company's payment methods. The list is used as given, so add also adds the
 * method to the caller's list. A method with an account number shows it after the name.
 */
public class PaymentMethodAdapter extends ArrayAdapter<PaymentMethod> {

    public PaymentMethodAdapter(Context context, List<PaymentMethod> paymentMethods) {
        super(context, android.R.layout.simple_spinner_item, paymentMethods);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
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
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(label(getItem(position)));
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getDropDownView(position, convertView, parent);
        view.setText(label(getItem(position)));
        return view;
    }

    private static String label(PaymentMethod method) {
        if (method == null || method.getName() == null)
            return "";
        if (method.getNumber() == null || method.getNumber().isEmpty())
            return method.getName();
        return method.getName() + " (" + method.getNumber() + ")";
    }
}
