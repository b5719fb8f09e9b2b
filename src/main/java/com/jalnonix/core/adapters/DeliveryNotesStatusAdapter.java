/*
 * Builds a fixed list of StatusItem entries once, in the constructor, resolving each status's
 * display name and colour from resources. getView then only copies those ready values into the
 * row. getItem returns the StatusItem, whose getStatus gives back the enum value behind a chosen
 * position.
 */
package com.jalnonix.core.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jalnonix.core.api.models.deliverynote.DeliveryNote;
import com.telnenix.jalnonix.alpha.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists every delivery-note status once, with its name on its colour, for the status picker. Like
 * EstimatesStatusAdapter, position i is DeliveryNoteStatus.values()[i].
 */
public class DeliveryNotesStatusAdapter extends BaseAdapter {

    /**
     * Name and colour hold already resolved values, a string and a colour int, so getView needs no
     * Context. The fields are package-private and read there directly.
     */
    public static class StatusItem {
        final String name;
        final int color;
        final DeliveryNote.DeliveryNoteStatus status;

        StatusItem(String name, int color, DeliveryNote.DeliveryNoteStatus status) {
            this.name = name;
            this.color = color;
            this.status = status;
        }

        public DeliveryNote.DeliveryNoteStatus getStatus() {
            return status;
        }
    }

    private final List<StatusItem> items = new ArrayList<>();

    public DeliveryNotesStatusAdapter(Context context) {
        for (DeliveryNote.DeliveryNoteStatus status : DeliveryNote.DeliveryNoteStatus.values()) {
            String name = context.getString(DeliveryNote.getNameForDeliveryNoteStatus(status, false));
            int color = ContextCompat.getColor(context, DeliveryNote.getColorForDeliveryNoteStatus(status));
            items.add(new StatusItem(name, color, status));
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public StatusItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions can serve as ids because the list is filled once in the constructor and never
        // changes afterwards.
        return position;
    }

    @Override
    public View getView(int position, View rowView, ViewGroup parent) {
        // Only a null rowView is inflated; a reused row is filled again in full below.
        if (rowView == null)
            rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.estimate_status_row, parent, false);
        StatusItem item = getItem(position);
        TextView name = rowView.findViewById(R.id.estimate_status_name);
        name.setText(item.name);
        name.setBackgroundColor(item.color);
        // The shared estimate status layout carries a description and a check mark that this list
        // does not use, so both are hidden on every call.
        TextView description = rowView.findViewById(R.id.textViewDescripcion);
        description.setVisibility(View.GONE);
        ImageView check = rowView.findViewById(R.id.imageViewCheck);
        check.setVisibility(View.GONE);
        return rowView;
    }
}
