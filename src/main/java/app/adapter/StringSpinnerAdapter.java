/*
 * Displays plain strings in a spinner, styling the open list rows and the closed selection
 * differently over the same single-text layout. Both views reuse convertView when one is given and
 * fill its text1 field with the string at the position.
 */
package app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.telnenix.jalnonix.alpha.R;

import java.util.List;

public class StringSpinnerAdapter extends ArrayAdapter<String> implements SpinnerAdapter{

    /**
     * The layout handed to the superclass is the same one both overrides inflate.
     */
    public StringSpinnerAdapter(Context context, List<String> objects) {
        super(context, android.R.layout.simple_list_item_1, objects);
    }

    //Row shown when the spinner is opened
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Open-list rows use 16sp text and an explicit transparent background, and both are set on
        // every call so recycled views are restyled too.
        View view = convertView;
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
        }

        String item = getItem(position);
        TextView textView = (TextView) view.findViewById(android.R.id.text1);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setTextColor(ContextCompat.getColor(getContext(), R.color.spinner_text_color));
        textView.setText(item);
        textView.setBackgroundColor(getContext().getResources().getColor(android.R.color.transparent));
        return view;
    }

    //Selected item shown in the closed spinner
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The closed spinner shows 15sp text on one line with an ellipsis, so a long string cannot
        // grow the spinner's height.
        View view = convertView;
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
        }

        String item = getItem(position);
        TextView textView = (TextView) view.findViewById(android.R.id.text1);
        textView.setText(item);

        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        textView.setTextColor(ContextCompat.getColor(getContext(), R.color.spinner_text_color));
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setLines(1);
        return view;
    }
}
