package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jalnonix.core.api.models.configuration.MailTemplate;

import java.util.List;

/**
 * Spinner of the mail templates for sending a document, showing each template's title.
 */
public class MailTemplateAdapter extends ArrayAdapter<MailTemplate> {

    public MailTemplateAdapter(Context context, List<MailTemplate> templates) {
        super(context, android.R.layout.simple_spinner_item, templates);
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

    private static String label(MailTemplate template) {
        return template != null && template.getTitle() != null ? template.getTitle() : "";
    }
}
