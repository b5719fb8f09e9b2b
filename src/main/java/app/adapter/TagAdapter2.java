package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jalnonix.core.api.models.tags.Tag;

import java.util.List;

/**
 * Spinner of tags for the list filters, showing each tag's text.
 */
public class TagAdapter2 extends ArrayAdapter<Tag> {

    public TagAdapter2(Context context, List<Tag> tags) {
        super(context, android.R.layout.simple_spinner_item, tags);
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

    private static String label(Tag tag) {
        return tag != null && tag.getText() != null ? tag.getText() : "";
    }
}
