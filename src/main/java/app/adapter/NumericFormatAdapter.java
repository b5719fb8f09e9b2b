/*
 * Adapts a replaceable list of NumericFormatCultures to a spinner. Both the closed view and the
 * drop-down rows are labelled with each format's display name through bindText. A null list is
 * stored as an empty list by both the constructor and setFormats. setFormats swaps the backing
 * list but does not call notifyDataSetChanged, so the caller must call it before the spinner shows
 * the new list.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalnonix.core.api.models.cultures.NumericFormatCultures;

import java.util.ArrayList;
import java.util.List;

/**
 * Spinner of number formats (one per culture), showing each format's display name. setFormats
 * swaps the list; the caller notifies the change.
 */
public class NumericFormatAdapter extends BaseAdapter {

    private final Context context;
    private List<NumericFormatCultures> formats;

    public NumericFormatAdapter(Context context, List<NumericFormatCultures> formats) {
        this.context = context;
        this.formats = formats != null ? formats : new ArrayList<>();
    }

    public List<NumericFormatCultures> getFormats() {
        // Returns the list the adapter reads from, so changes to it show once the adapter is next
        // notified.
        return formats;
    }

    public void setFormats(List<NumericFormatCultures> formats) {
        // There is no notifyDataSetChanged here; callers must trigger it themselves.
        this.formats = formats != null ? formats : new ArrayList<>();
    }

    @Override
    public int getCount() {
        return formats.size();
    }

    @Override
    public NumericFormatCultures getItem(int position) {
        return formats.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the format's id, so the spinner's selected item id identifies the format
        // and not its position.
        return formats.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bindText(position, convertView, parent, android.R.layout.simple_spinner_item);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return bindText(position, convertView, parent, android.R.layout.simple_spinner_dropdown_item);
    }

    private View bindText(int position, View convertView, ViewGroup parent, int layout) {
        // Reuses the recycled row or inflates the given layout unattached. Both platform layouts
        // contain the android.R.id.text1 TextView that is looked up next.
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(layout, parent, false);
        ((TextView) view.findViewById(android.R.id.text1)).setText(getItem(position).getDisplayName());
        return view;
    }
}
