package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * A spinner adapter whose rows show a text taken from each item by label, both in the closed
 * spinner and in its drop-down list.
 */
public abstract class LabelSpinnerAdapter<T> extends ArrayAdapter<T> {

    public LabelSpinnerAdapter(Context context, List<T> items) {
        super(context, android.R.layout.simple_spinner_item, items);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    /**
     * The text of an item's row; never null.
     */
    protected abstract String label(T item);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        T item = getItem(position);
        view.setText(item != null ? label(item) : "");
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getDropDownView(position, convertView, parent);
        T item = getItem(position);
        view.setText(item != null ? label(item) : "");
        return view;
    }
}
