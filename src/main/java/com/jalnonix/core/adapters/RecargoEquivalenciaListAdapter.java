/*
 * Shows each ReType in the single-label VAT row layout as its percentage, formatted by
 * DialogUtils.formatDecimal, followed by a percent sign.
 */
package com.jalnonix.core.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jalnonix.core.api.models.user.ReType;
import com.telnenix.jalnonix.alpha.R;

import java.util.List;

import ui.DialogUtils;

/**
 * Lists recargo de equivalencia types with one percentage label per row, like VatListAdapter does
 * for VAT types.
 */
public class RecargoEquivalenciaListAdapter extends ArrayAdapter<ReType> {

    public RecargoEquivalenciaListAdapter(Context context, List<ReType> reTypes) {
        super(context, R.layout.view_vat_text, reTypes);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A reused convertView needs no reset, since the label text is set again below for every
        // position.
        View view = convertView != null
                ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.view_vat_text, parent, false);
        TextView title = view.findViewById(R.id.tv_title);
        ReType reType = getItem(position);
        // A null item gives an empty label instead of failing.
        title.setText(reType != null ? DialogUtils.formatDecimal(reType.getPercent()) + "%" : "");
        return view;
    }
}
