package adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jalnonix.core.api.models.invoices.TableElementsItem.StateUseHelper;

import java.util.List;

/**
 * Spinner of the states of use of a capital good (new, used), showing each state's description.
 */
public class StateUseAdapter extends ArrayAdapter<StateUseHelper> {

    public StateUseAdapter(Context context, List<StateUseHelper> states) {
        super(context, android.R.layout.simple_spinner_item, states);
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

    private static String label(StateUseHelper state) {
        return state != null && state.getDescription() != null ? state.getDescription() : "";
    }
}
