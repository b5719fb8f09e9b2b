/*
 * Shows VAT types through an ArrayAdapter, one row per type with its percent followed by "%". A
 * new row view gets a ViewHolder stored as its tag, and a reused view gets its holder back from
 * that tag. Every view passed back in must therefore carry a ViewHolder tag.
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

import com.jalnonix.core.api.models.user.VatType;
import com.telnenix.jalnonix.alpha.R;

import java.util.List;

import ui.DialogUtils;

public class VatListAdapter extends ArrayAdapter<VatType> {

    public VatListAdapter(Context context, List<VatType> vatTypes){
        super(context, R.layout.view_vat_text, vatTypes);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view;
        ViewHolder viewHolder;

        // A null convertView means there is no view to reuse, so the layout is inflated and the
        // holder created once for it.
        if (convertView == null){
            view = inflater.inflate(R.layout.view_vat_text, parent, false);
            viewHolder = new ViewHolder(view);

            view.setTag(viewHolder);

        }else{
            view = convertView;
            // The cast relies on each view made here having its holder set as its tag.
            viewHolder = (ViewHolder) convertView.getTag();
        }


        // getItem reads from the list given to the constructor, in its order.
        viewHolder.bind(getItem(position));

        return view;
    }


    static class ViewHolder {
        @BindView(R.id.tv_title)
        TextView title;

        ViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);
        }

        void bind(VatType codeList){
            // The percent is formatted by DialogUtils.formatDecimal before the "%" is appended.
            String text = DialogUtils.formatDecimal(codeList.getPercent()) + "%";
            title.setText(text);

            if ("release".equals("uitest")) {

                title.setTag(
                        "testid_vat_selector_" + DialogUtils.formatDecimal(codeList.getPercent().doubleValue()));
            }
        }
    }
}
