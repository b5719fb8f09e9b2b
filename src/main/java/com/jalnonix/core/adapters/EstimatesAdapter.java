/*
 * Shows a list of Estimate records as rows with the number, a colored total, a status view, a
 * formatted date, the client text and tags. The adapter passes the Resources it was built with
 * into every holder, and the holder uses them to color the amount. Currency and date formatting go
 * through the JalnonixApplication singleton, fetched during each bind. A static DiffUtil callback
 * decides item identity by id and content changes by equals.
 */
package com.jalnonix.core.adapters;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalnonix.core.JalnonixApplication;
import com.jalnonix.core.api.models.estimate.Estimate;
import com.jalnonix.core.ui.views.EstimateStatusView;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.telnenix.jalnonix.alpha.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class EstimatesAdapter extends BaseListAdapter<Estimate, EstimatesAdapter.ViewHolder> {

    /**
     * Shared by every holder this adapter creates, and used only to resolve amount colors.
     */
    private Resources resources;

    public EstimatesAdapter(Resources resources) {
        super(diffCallback);
        this.resources = resources;
    }

    @Override
    public void bindItem(ViewHolder viewHolder, Estimate item, ItemClickListener<Estimate> itemClickListener) {
        viewHolder.bind(item, itemClickListener);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.estimate_row, parent, false);
        return new ViewHolder(v, resources);
    }

    static class ViewHolder extends BaseViewHolder<Estimate> {

        @BindView(R.id.estimate_title)
        TextView estimateTitle;
        @BindView(R.id.estimate_status)
        EstimateStatusView estimateStatus;
        @BindView(R.id.estimate_amount)
        TextView estimateAmount;
        @BindView(R.id.estimate_date)
        TextView estimateDateTextView;
        @BindView(R.id.estimate_client)
        TextView estimateClient;
        @BindView(R.id.recyclerTags)
        RecyclerView recyclerTags;

        private Resources resources;

        ViewHolder(View itemView, Resources resources) {
            super(itemView);

            ButterKnife.bind(this, itemView);

            this.resources = resources;
        }

        private void setupTags(Estimate item) {

            setupTagsLayout();

            recyclerTags.setAdapter(new TagsAdapter(item.getTags(), TagsAdapter.TagViewType.VISUALIZE_ROW, recyclerTags.getContext(),
                    null));
        }

        private void setupTagsLayout() {

            FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(recyclerTags.getContext());
            layoutManager.setFlexDirection(0);
            layoutManager.setFlexWrap(0);
            recyclerTags.setLayoutManager(layoutManager);
        }

        /**
         * The text comes from the application's currency formatter, and the color follows the
         * sign: 0 gives number_orange, 150.0 gives number_green and -20.0 gives number_red.
         */
        private void showAmount(double total, JalnonixApplication application) {

            String formatedTotal = application.formatCurrency(total);
            int color;
            if (total == 0) {
                color = R.color.number_orange;
            } else if (total > 0) {
                color = R.color.number_green;
            } else {
                color = R.color.number_red;
            }
            estimateAmount.setText(formatedTotal);

            estimateAmount.setTextColor(resources.getColor(color));
        }

        public void bind(Estimate item, final ItemClickListener<Estimate> itemClickListener) {
            // super.bind runs first with the listener, and the row fields are filled after it.
            super.bind(item, itemClickListener);

            JalnonixApplication application = JalnonixApplication.getInstance();
            String presupuestoNumber = item.getNumber();
            estimateTitle.setText(presupuestoNumber);
            showAmount(item.getTotalAmount(), application);
            estimateStatus.setEstimate(item);
            // The pattern expects a date and a time separated by a literal T, and parsing uses the
            // device's default time zone. Trailing text after the seconds is ignored by parse.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            Date date;
            try {
                date = simpleDateFormat.parse(item.getPresupuestoDate());
            } catch (ParseException e) {
                e.printStackTrace();
                date = Calendar.getInstance().getTime();
            }
            String presupuestoDate = application.formatLocalDate(date);
            estimateDateTextView.setText(presupuestoDate);

            String clientName = item.getEntityString();
            estimateClient.setText(clientName);

            // A null tag list hides the tags. Any other list, even an empty one, shows the
            // RecyclerView and gets a new layout manager and a new TagsAdapter.
            if (item.getTags() != null) {
                recyclerTags.setVisibility(View.VISIBLE);
                setupTags(item);
            } else {
                recyclerTags.setVisibility(View.GONE);

            }
        }

    }

    /**
     * Two estimates are the same item when their ids match; equals decides whether the row needs
     * rebinding.
     */
    private static DiffUtil.ItemCallback<Estimate> diffCallback = new DiffUtil.ItemCallback<Estimate>() {
        @Override
        public boolean areContentsTheSame(Estimate oldUser, Estimate newUser) {
            return oldUser.equals(newUser);
        }

        @Override
        public boolean areItemsTheSame(Estimate oldUser, Estimate newUser) {
            return oldUser.getId() == newUser.getId();
        }
    };

}
