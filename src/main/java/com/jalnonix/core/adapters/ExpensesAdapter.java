/*
 * Shows a list of Expense records as rows with the number, a colored amount, a formatted date, the
 * issuer's organization, an optional AEAT badge and tags. The adapter hands its Resources to every
 * holder for the amount color. Each bind reads formatting and the domain configuration from the
 * JalnonixApplication singleton. A static DiffUtil callback matches items by id and compares
 * contents with equals.
 */
package com.jalnonix.core.adapters;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalnonix.core.JalnonixApplication;
import com.jalnonix.core.api.models.entity.Entity;
import com.jalnonix.core.api.models.expense.Expense;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.telnenix.jalnonix.alpha.R;

import config.FeatureFlags;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ExpensesAdapter extends BaseListAdapter<Expense, ExpensesAdapter.ViewHolder> {

    private Resources resources;

    public ExpensesAdapter(Resources resources) {
        super(diffCallback);
        this.resources = resources;
    }

    @Override
    public void bindItem(ViewHolder viewHolder, Expense item, ItemClickListener<Expense> itemClickListener) {
        viewHolder.bind(item, itemClickListener);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.expense_clean_row, parent, false);
        return new ViewHolder(v, resources);
    }

    static class ViewHolder extends BaseViewHolder<Expense> {

        @BindView(R.id.expense_title)
        TextView expenseTitle;
        @BindView(R.id.expense_amount)
        TextView expenseAmount;
        @BindView(R.id.expense_date)
        TextView expenseDateTextView;
        @BindView(R.id.expense_client)
        TextView expenseClient;
        @BindView(R.id.divider)
        View divider;
        @BindView(R.id.divider_aeat)
        View dividerAeat;
        @BindView(R.id.aeat_badge)
        ImageView aeatBadge;
        @BindView(R.id.recyclerTags)
        RecyclerView recyclerTags;

        /**
         * Resources from the adapter, read only to resolve the amount color.
         */
        private Resources resources;

        ViewHolder(View itemView, Resources resources) {
            super(itemView);

            ButterKnife.bind(this, itemView);

            this.resources = resources;
        }

        private void setupTags(Expense item) {

            setupTagsLayout();

            recyclerTags.setAdapter(new TagsAdapter(item.getTags(), TagsAdapter.TagViewType.VISUALIZE_ROW, recyclerTags.getContext(),
                    null));
        }

        /**
         * Each bind replaces any earlier FlexboxLayoutManager with a new one, because setupTags
         * calls this before setting the adapter.
         */
        private void setupTagsLayout() {

            FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(recyclerTags.getContext());
            layoutManager.setFlexDirection(0);
            layoutManager.setFlexWrap(0);
            recyclerTags.setLayoutManager(layoutManager);
        }

        /**
         * The color follows the sign of the amount: 0 is orange, 42.5 is green and -8.0 is red.
         * The text comes from the application's currency formatter.
         */
        private void showAmount(double total) {

            JalnonixApplication ca = JalnonixApplication.getInstance();
            String formatedTotal = ca.formatCurrency(total);
            int color;

            if (total == 0) {
                color = R.color.number_orange;
            } else if (total > 0) {
                color = R.color.number_green;
            } else {
                color = R.color.number_red;
            }
            expenseAmount.setText(formatedTotal);

            expenseAmount.setTextColor(resources.getColor(color));
        }

        public void bind(Expense item, final ItemClickListener<Expense> itemClickListener) {
            super.bind(item, itemClickListener);

            String expenseName = item.getNumber();
            Entity client = item.getIssuer();

            showAmount(item.getAmount());

            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            Date date;
            try {
                // The date must match the pattern, with a literal T. On a ParseException the
                // current time is shown instead, so the bind still completes.
                date = simpleDateFormat.parse(item.getExpenseDate());
            } catch (ParseException e) {
                e.printStackTrace();
                date = Calendar.getInstance().getTime();
            }

            // Only a null issuer or a null organization clears the client text and hides the
            // divider. An empty organization still shows the divider beside empty text.
            if (client != null) {
                String clientName = client.getOrganization();
                if (clientName != null) {
                    expenseClient.setText(clientName);
                    divider.setVisibility(View.VISIBLE);
                } else {
                    expenseClient.setText("");
                    divider.setVisibility(View.GONE);
                }
            } else {
                expenseClient.setText("");
                divider.setVisibility(View.GONE);
            }

            String expenseDate = JalnonixApplication.getInstance().formatLocalDate(date);

            expenseTitle.setText(expenseName);
            expenseDateTextView.setText(expenseDate);

            JalnonixApplication ca = JalnonixApplication.getInstance();

            // The badge and its divider appear only when the expense has an approved AEAT file,
            // the domain configuration enables AEAT certification and the FeatureFlags switch is
            // on. If any of these is false, both are hidden.
            if (item.getHasAeatAprovedFile() && ca.getDomainConfiguration().isAeatCertificationEnabled() && FeatureFlags.aeatEnabled) {
                dividerAeat.setVisibility(View.VISIBLE);
                aeatBadge.setVisibility(View.VISIBLE);
            } else {
                dividerAeat.setVisibility(View.GONE);
                aeatBadge.setVisibility(View.GONE);
            }

            // A null tag list hides the tags. For any other list, even an empty one, each bind
            // installs a new layout manager and a new TagsAdapter.
            if (item.getTags() != null) {
                recyclerTags.setVisibility(View.VISIBLE);
                setupTags(item);
            } else {
                recyclerTags.setVisibility(View.GONE);

            }
        }

    }

    /**
     * Expenses with matching ids are the same item, and equals decides whether the row must be
     * redrawn.
     */
    private static DiffUtil.ItemCallback<Expense> diffCallback = new DiffUtil.ItemCallback<Expense>() {
        @Override
        public boolean areContentsTheSame(Expense oldUser, Expense newUser) {
            return oldUser.equals(newUser);
        }

        @Override
        public boolean areItemsTheSame(Expense oldUser, Expense newUser) {
            return oldUser.getId() == newUser.getId();
        }
    };

}
