/*
 * Fills one row per operation type from an array, using the standard convert-view reuse pattern.
 * Each row shows the transaction text as its title and an optional description whose first letter
 * is upper-cased. A holder kept in the row's tag stores the two text views, so a recycled row
 * skips the view lookup.
 */
package com.jalnonix.core.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalnonix.core.api.models.invoices.operationtype.OperationType;
import com.telnenix.jalnonix.alpha.R;

public class OperationTypeListAdapter extends ArrayAdapter<OperationType> {

    public OperationTypeListAdapter(Context context, OperationType[] operationTypeArray) {
        // getView inflates this same layout itself, so the resource given here matters only for
        // superclass behaviour that getView does not override.
        super(context, R.layout.view_operation_type_row,  operationTypeArray);
    }


    @Override
    public View getView (int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view;
        ViewHolder viewholder;
        // A new row gets a fresh holder stored as its tag, and a recycled row takes its holder
        // back from the tag, so every convertView must have been built by this method.
        if (convertView == null) {
            view = inflater.inflate(R.layout.view_operation_type_row, parent, false);
            viewholder = new ViewHolder(view);
            view.setTag(viewholder);
        }
        else {
            view = convertView;
            viewholder = (ViewHolder) view.getTag();
        }

        OperationType item = getItem(position);
        viewholder.bind(item);
        return view;
    }

    static class ViewHolder {
        @BindView(R.id.tv_operation_type_name)
        TextView title;

        @BindView(R.id.tv_operation_type_description)
        TextView description;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        void bind(OperationType item) {
            title.setText(item.getTransaction());

            String description = item.getDescription();
            if(description != null) {
                // Only the first character is upper-cased, e.g. "venta" gives "Venta". An empty
                // description becomes a single space, because ' ' is used when there is no first
                // character.
                description = Character.toUpperCase(description.length() > 0 ? description.charAt(0) : ' ') + (description.length() > 0 ? description.substring(1) : "");
                this.description.setText(description);
                this.description.setVisibility(View.VISIBLE);
            } else {
                // With no description the view is set to GONE, so the row collapses to the title
                // alone. Both branches set visibility, so a recycled row never keeps its old
                // state.
                this.description.setVisibility(View.GONE);
            }

        }
    }
}
