package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jalnonix.core.api.models.invoices.typegood.BienInversionMetodoAmortizacion;

import java.util.List;

/**
 * Spinner of the amortization methods of a capital good, showing each method's description.
 */
public class AmortizationMethodAdapter extends ArrayAdapter<BienInversionMetodoAmortizacion> {

    public AmortizationMethodAdapter(Context context, List<BienInversionMetodoAmortizacion> methods) {
        super(context, android.R.layout.simple_spinner_item, methods);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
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

    private static String label(BienInversionMetodoAmortizacion method) {
        return method != null && method.getDescription() != null ? method.getDescription() : "";
    }
}
