/*
 * Shows unit types in a spinner. The open list uses three row styles keyed on the unit id, and the
 * closed spinner shows either a category or the unit's names. An id of -1 marks a gray row that
 * shows a category and, through isEnabled, cannot be chosen; id 0 shows a category but can be
 * chosen; any other id shows "short (long)".
 */
package app.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jalnonix.core.api.models.product.UnitType;
import com.telnenix.jalnonix.alpha.R;

import java.util.List;

public class UnitTypeAdapter extends ArrayAdapter<UnitType> implements SpinnerAdapter {

    public UnitTypeAdapter(Context context, List<UnitType> objects) {
        super(context, android.R.layout.simple_list_item_1, objects);
    }

    @Override
    public long getItemId(int position) {
        // Returns the unit's own id, so ids are not positions.
        UnitType unitType = getItem(position);
        return unitType.getId();
    }

    @Override
    public boolean isEnabled(int position) {
        UnitType unitType = getItem(position);
        // Only non-null units with an id of 0 or above are selectable, which disables the -1
        // category rows.
        if (unitType != null && unitType.getId() >= 0) {
            return true;
        }
        return false;
    }

    // Row shown when the spinner is opened
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
        }

        UnitType item = getItem(position);
        TextView textView = (TextView) view.findViewById(android.R.id.text1);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setTextColor(ContextCompat.getColor(getContext(), R.color.spinner_text_color));
        // Example: an item with id 7, short name kg and long name kilogram reads "kg (kilogram)";
        // an item with id 0 reads its category on a transparent background.
        if (item.getId() == -1) {
            textView.setBackgroundColor(getContext().getResources().getColor(R.color.button_gray));
            textView.setText(item.getCategory());
        } else {
            if (item.getId() == 0) {
                textView.setText(item.getCategory());
            } else {
                textView.setText(item.getShortName() + " (" + item.getLongName() + ")");
            }
            // Reset on every non-gray row because a recycled view may come from a -1 row.
            textView.setBackgroundColor(getContext().getResources().getColor(android.R.color.transparent));
        }
        return view;
    }

    // Selected item shown in the closed spinner
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        TextView textView = (TextView) view.findViewById(android.R.id.text1);
        UnitType item = getItem(position);
        // The closed view has no -1 case, so a -1 unit here shows its short and long names rather
        // than its category.
        if (item.getId() == 0) {
            textView.setText(item.getCategory());
        } else {
            textView.setText(item.getShortName() + " (" + item.getLongName() + ")");
        }
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setTextColor(ContextCompat.getColor(getContext(), R.color.spinner_text_color));
        return view;
    }
}
