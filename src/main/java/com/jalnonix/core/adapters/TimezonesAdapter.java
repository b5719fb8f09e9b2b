/*
 * Lists timezones by display name and marks one row as selected. The adapter is created with the
 * chosen timezone id and passes it to every holder it creates. Each bind shows the mark when the
 * row's id matches that id or, when no id was given, when the row matches the company timezone
 * from Timezone.getUseCompanyTimezone(null).
 */
package com.jalnonix.core.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalnonix.core.api.models.timezone.Timezone;
import com.telnenix.jalnonix.alpha.R;

import java.util.Objects;

public class TimezonesAdapter extends BaseListAdapter<Timezone, TimezonesAdapter.ViewHolder> {
    private static DiffUtil.ItemCallback<Timezone> itemCallback = new DiffUtil.ItemCallback<Timezone>() {
        @Override
        public boolean areContentsTheSame(Timezone oItem, Timezone nItem) {
            // Contents are compared with the model's equalOtherTimeZone, not with equals.
            return oItem.equalOtherTimeZone(nItem);
        }

        @Override
        public boolean areItemsTheSame(Timezone oItem, Timezone nItem) {
            // Objects.equals compares ids by value and treats two null ids as the same item.
            return Objects.equals(oItem.getId(), nItem.getId());
        }
    };
    /**
     * Id of the timezone to mark; null means the company timezone is marked instead.
     */
    private String timezoneId;

    public TimezonesAdapter(String timezoneId) {
        super(itemCallback);
        this.timezoneId = timezoneId;
    }

    @Override
    public void bindItem(TimezonesAdapter.ViewHolder holder, Timezone item, ItemClickListener<Timezone> listener) {
        holder.bindItem(item, listener);
    }

    @Override
    public TimezonesAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View invoiceItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.timezone_row, parent, false);
        return new TimezonesAdapter.ViewHolder(invoiceItem, timezoneId);
    }

    static class ViewHolder extends BaseListAdapter.BaseViewHolder<Timezone> {
        @BindView(R.id.selected)
        ImageView selected;
        @BindView(R.id.title)
        TextView title;

        /**
         * Set once from the adapter when the holder is created, so every holder compares against
         * the same id.
         */
        String selectedTimezoneId;

        ViewHolder(View view, String timezoneId) {
            super(view);
            this.selectedTimezoneId = timezoneId;
            ButterKnife.bind(this, view);
        }

        public void bindItem(Timezone item, ItemClickListener<Timezone> listener) {
            super.bind(item, listener);

            title.setText(item.getDisplayName());

            // Every branch sets visibility, so a recycled row drops the mark left from its
            // previous timezone. When an id was given, only the row with exactly that id is
            // marked.
            if ((selectedTimezoneId != null) && (item.getId().equals(selectedTimezoneId))) {
                selected.setVisibility(View.VISIBLE);
            } else if ((selectedTimezoneId == null) && (Timezone.getUseCompanyTimezone(null).getId().equals(item.getId()))) {
                selected.setVisibility(View.VISIBLE);
            } else {
                selected.setVisibility(View.GONE);
            }
        }
    }
}
