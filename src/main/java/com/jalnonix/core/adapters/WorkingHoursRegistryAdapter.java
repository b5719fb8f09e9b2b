/*
 * Shows working-hours registries as list rows, matching rows by registry id and checking content
 * with equals. Each bind sets the date or date range, the start and end times and, for finished
 * entries, the worked time in hours and minutes. An entry without an end time hides its end-time
 * parts. When a registry has a description, tapping the row expands or collapses the block holding
 * it and rotates the arrow.
 */
package com.jalnonix.core.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalnonix.core.JalnonixApplication;
import com.jalnonix.core.api.models.workinghoursregistry.WorkingHoursRegistry;
import com.telnenix.jalnonix.alpha.R;

import app.support.DateUtils;
import app.support.RotationAnimations;

/**
 * Adapter to list all user working hours registry
 */
public class WorkingHoursRegistryAdapter extends BaseListAdapter<WorkingHoursRegistry, WorkingHoursRegistryAdapter.ViewHolder> {

    /**
     * All rows use the shared diff callback; items come in through setItems or the base list
     * methods.
     */
    public WorkingHoursRegistryAdapter() {
        super(diffCallback);
    }


    /**
     * Static, so every adapter shares this one stateless callback.
     */
    private static DiffUtil.ItemCallback<WorkingHoursRegistry> diffCallback = new DiffUtil.ItemCallback<WorkingHoursRegistry>() {
        // Same registry, compared by id
        @Override
        public boolean areItemsTheSame(WorkingHoursRegistry oldItem, WorkingHoursRegistry newItem) {
            // Identity is the id, so an edited registry keeps its row and is only rebound.
            return oldItem.getId() == newItem.getId();
        }

        // Same content
        @Override
        public boolean areContentsTheSame(WorkingHoursRegistry oldItem, WorkingHoursRegistry newItem) {
            // When equals reports a difference, the row is rebound with the new item.
            return oldItem.equals(newItem);
        }
    };

    @Override
    public void bindItem(ViewHolder holder, WorkingHoursRegistry item, ItemClickListener<WorkingHoursRegistry> listener) {
        // The item click listener is passed on, but rows with a description replace it in
        // bindRegistry.
        holder.bindRegistry(item, listener);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.working_hours_registry_row, parent, false);
        return new ViewHolder(mView);
    }

    static class ViewHolder extends BaseViewHolder<WorkingHoursRegistry> {
        @BindView(R.id.iv_arrow_right) ImageView arrowRightImage;
        @BindView(R.id.description) TextView description;
        @BindView(R.id.secondaryBlock) TableLayout secondaryBlock;
        @BindView(R.id.entrydate) TextView entrydate;
        @BindView(R.id.time) TextView totaltime;
        @BindView(R.id.status) TextView status;
        @BindView(R.id.hourIn) TextView hourIn;
        @BindView(R.id.hourOut) TextView hourOut;
        @BindView(R.id.hourOutImage) ImageView hourOutImage;
        @BindView(R.id.dividerSecondLine1) View dividerSecondLine1;
        @BindView(R.id.dividerSecondLine2) View dividerSecondLine2;

        ViewHolder (View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindRegistry(WorkingHoursRegistry registry, ItemClickListener<WorkingHoursRegistry> listener){
            // The base bind sets the row's click handler to the item listener. The description
            // branch below replaces that handler, so those rows expand instead of reporting a
            // click.
            super.bind(registry, listener);

            // With a null or empty description, the arrow is hidden and the row keeps the base
            // click behaviour.
            if (registry.getDescription() != null && registry.getDescription().length() > 0) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // isShown is false while the block is GONE, so each tap flips it between
                        // VISIBLE and GONE and turns the arrow to match.
                        if (!(secondaryBlock.isShown())) {
                            secondaryBlock.setVisibility(View.VISIBLE);
                            arrowRightImage.startAnimation(RotationAnimations.loadRotation(itemView.getContext(), true));
                        } else {
                            secondaryBlock.setVisibility(View.GONE);
                            arrowRightImage.startAnimation(RotationAnimations.loadRotation(itemView.getContext(), false));
                        }
                    }
                });

                String text = registry.getDescription();
                description.setText(text);
                arrowRightImage.setVisibility(View.VISIBLE);
            } else {
                arrowRightImage.setVisibility(View.GONE);
            }

            // Time
            if (registry.getEndTime() != null) {
                // Example: a start of 08:00 and an end of 17:45 give 35,100,000 ms, which is 585
                // minutes, so 9 hours and 45 minutes. Integer division drops leftover seconds.
                long difference = registry.getEndTime().getTime() - registry.getStartTime().getTime();
                long minutesTemp = difference / (1000 * 60);
                long hours = minutesTemp / 60;
                long minutes = minutesTemp % 60;

                // The format string receives hours first, then minutes.
                String timeFormatted = String.format(itemView.getResources().getString(R.string.Working_registry_total_time_format), hours, minutes);
                totaltime.setText(timeFormatted);
                status.setVisibility(View.VISIBLE);
                hourOutImage.setVisibility(View.VISIBLE);
                dividerSecondLine1.setVisibility(View.VISIBLE);
                dividerSecondLine2.setVisibility(View.VISIBLE);
            } else {
                // Open entries hide the status, the end icon and the dividers and clear the total,
                // so a recycled row from a finished entry shows none of them.
                status.setVisibility(View.GONE);
                hourOutImage.setVisibility(View.GONE);
                dividerSecondLine1.setVisibility(View.GONE);
                dividerSecondLine2.setVisibility(View.GONE);
                totaltime.setText("");
            }

            // The start date is written first, because the branch below appends the end date to
            // this text.
            entrydate.setText(JalnonixApplication.getInstance()
                    .formatLocalDate(registry.getStartTime()));

            // Entries ending on another day show "start date - end date"; same-day entries show a
            // single date.
            if (registry.getEndTime() != null &&
                    !DateUtils.isSameDay(registry.getStartTime(), registry.getEndTime())) {
                String date1 = entrydate.getText() + " - " +
                        JalnonixApplication.getInstance()
                                .formatLocalDate(registry.getEndTime());

                entrydate.setText(date1);
            }

            hourIn.setText(JalnonixApplication.getInstance().formatLocalTime(registry.getStartTime()));

            if (registry.getEndTime() != null) {
                hourOut.setText(JalnonixApplication.getInstance().formatLocalTime(registry.getEndTime()));
            } else {
                // Cleared so a recycled row does not keep an earlier end time.
                hourOut.setText("");
            }
        }
    }
}
