/*
 * Lists every Estimate status as a row, showing its name on a colored background, its description
 * and a check mark on the selected status, for an AdapterView. The constructor resolves each
 * status's name string and color through the given Context once, so getView only copies stored
 * values into reused rows. The selected status is fixed at construction.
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalnonix.core.api.models.estimate.Estimate;
import com.telnenix.jalnonix.alpha.R;

import java.util.ArrayList;
import java.util.List;

public class EstimatesStatusAdapter extends BaseAdapter {


    /**
     * Holds the resolved display values for one status; color is a color int, not a resource id.
     */
    public static class StatusItem {
        String name;
        String description;
        int color;
        Estimate.EstimateStatus status;

        StatusItem(String name, String description, int color, Estimate.EstimateStatus status) {
            this.name = name;
            this.color = color;
            this.status = status;
            this.description = description;
        }

        public Estimate.EstimateStatus getStatus() {
            return status;
        }
    }

    static class ViewHolder {
        @BindView(R.id.textViewDescripcion)
        TextView textViewDescripcion;
        @BindView(R.id.estimate_status_name)
        TextView statusNameTextView;
        @BindView(R.id.imageViewCheck)
        ImageView imageViewCheck;

        ViewHolder(View view) {
            super();
            ButterKnife.bind(this, view);
        }
    }

    private List<StatusItem> items;
    /**
     * May be null, in which case no row shows the check mark.
     */
    private Estimate.EstimateStatus selectedStatus;

    public EstimatesStatusAdapter(Context context, Estimate.EstimateStatus status) {
        this.selectedStatus = status;
        // Items follow the enum's declaration order with one per constant, so list positions match
        // the values() order.
        Estimate.EstimateStatus[] possibleStatus = Estimate.EstimateStatus.values();
        items = new ArrayList<>(possibleStatus.length);
        for (Estimate.EstimateStatus possibleStatu : possibleStatus) {
            int nameRes = Estimate.getNameForEstimateStatus(possibleStatu, false);
            int colorRes = Estimate.getColorForEstimateStatus(possibleStatu);
            String description = Estimate.getDescriptionForStatus(possibleStatu);
            String textName = context.getString(nameRes);
            int color = ContextCompat.getColor(context, colorRes);

            items.add(new StatusItem(textName, description, color, possibleStatu));
        }
    }

    private void bindRow(ViewHolder vh, StatusItem item) {

        vh.textViewDescripcion.setText(item.description);
        vh.statusNameTextView.setBackgroundColor(item.color);
        vh.statusNameTextView.setText(item.name);
        // Visibility is set in both branches because a reused row may still show the check from an
        // earlier position.
        if (selectedStatus != null && selectedStatus.equals(item.getStatus())) {
            vh.imageViewCheck.setVisibility(View.VISIBLE);
        } else {
            vh.imageViewCheck.setVisibility(View.GONE);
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
        // Every position reports id 0, so ids don't tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View rowView, ViewGroup parent) {

        ViewHolder vh;

        // A new row is inflated only when there is none to reuse. Its holder is stored as the tag,
        // so a reused row gets its views back without another lookup.
        if (rowView == null) {
            rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.estimate_status_row, parent, false);
            vh = new ViewHolder(rowView);
            rowView.setTag(vh);
        } else {
            vh = (ViewHolder) rowView.getTag();
        }

        StatusItem item = getItem(position);
        bindRow(vh, item);

        return rowView;
    }

}
