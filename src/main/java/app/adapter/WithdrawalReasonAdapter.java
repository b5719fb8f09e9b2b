package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jalnonix.core.api.models.invoices.typegood.BienInversionMotivoBaja;

import java.util.List;

/**
 * Spinner of the reasons a capital good can be withdrawn (sold, lost...), showing each reason's text.
 */
public class WithdrawalReasonAdapter extends ArrayAdapter<BienInversionMotivoBaja> {

    public WithdrawalReasonAdapter(Context context, List<BienInversionMotivoBaja> reasons) {
        super(context, android.R.layout.simple_spinner_item, reasons);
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

    private static String label(BienInversionMotivoBaja reason) {
        return reason != null && reason.getText() != null ? reason.getText() : "";
    }
}
