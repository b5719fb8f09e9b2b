package com.jalnonix.core.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jalnonix.core.api.models.invoices.footer.InvoiceFooter;

import java.util.List;

/**
 * Lists document footers in a picker dialog: the title, with the start of the footer text below
 * it. A footer without text (such as the "choose one" entry) shows only its title.
 */
public class InvoiceFooterListAdapter extends ArrayAdapter<InvoiceFooter> {

    public InvoiceFooterListAdapter(Context context, List<InvoiceFooter> footers) {
        super(context, android.R.layout.simple_list_item_2, footers);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null
                ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
        TextView title = view.findViewById(android.R.id.text1);
        TextView description = view.findViewById(android.R.id.text2);
        InvoiceFooter footer = getItem(position);
        title.setText(footer != null ? footer.getTitle() : "");
        if (footer != null && !TextUtils.isEmpty(footer.getDescription())) {
            description.setVisibility(View.VISIBLE);
            description.setMaxLines(2);
            description.setEllipsize(TextUtils.TruncateAt.END);
            description.setText(footer.getDescription());
        } else {
            description.setVisibility(View.GONE);
        }
        return view;
    }
}
