/*
 * Shows a list of Entity records as rows with an initials icon, a title, a subtitle, an optional
 * discount, an optional email, an arrow and a row of tags. The adapter inflates each row,
 * remembers the parent's Context and hands each item to its inner holder. The holder's bind fills
 * the views and installs the click handler. The holder reads the adapter's Context for the
 * discount text, so it depends on onCreateViewHolder having run first. A static DiffUtil callback
 * matches items by id and compares their contents with equals.
 */
package com.jalnonix.core.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalnonix.core.api.models.entity.Entity;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.telnenix.jalnonix.alpha.R;

import app.support.AlwaysEnabled;

public class EntityAdapter extends BaseListAdapter<Entity, EntityAdapter.ViewHolder> {

    /**
     * Set once in the constructor and applied to every row by bind: true shows the arrow, and
     * false removes it from the layout.
     */
    private boolean showArrow;
    /**
     * Overwritten with the parent's Context on each onCreateViewHolder call, and read by the inner
     * holder when it formats the discount.
     */
    Context context;

    public EntityAdapter(boolean showArrow) {
        super(diffCallback);
        this.showArrow = showArrow;
    }


    @Override
    public void bindItem(ViewHolder viewHolder, Entity item, ItemClickListener<Entity> itemClickListener) {
        viewHolder.bind(item, itemClickListener, showArrow);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_entity_complex_row, parent, false);
        return new EntityAdapter.ViewHolder(v);
    }

    class ViewHolder extends BaseViewHolder<Entity> {

        @BindView(R.id.layout_entity_information)
        ViewGroup entityInformationLayout;

        @BindView(R.id.tv_entity_icon)
        TextView entityIconTextView;
        @BindView(R.id.tv_entity_title)
        TextView entityTitleTextView;
        @BindView(R.id.tv_entity_subtitle)
        TextView entitySubtitleTextView;

        @BindView(R.id.tv_entity_discount_percentage)
        TextView entityDiscountPercentageTextView;

        @BindView(R.id.tv_entity_email)
        TextView entityEmailTextView;
        @BindView(R.id.iv_arrow_right)
        ImageView arrowImageView;
        @BindView(R.id.recyclerTags)
        RecyclerView recyclerTags;


        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        private void setupTags(Entity item) {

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

        void bind(final Entity item, final ItemClickListener<Entity> itemClickListener, boolean showArrow) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A null listener makes the row click do nothing.
                    if (itemClickListener != null) {
                        if (AlwaysEnabled.isEnabled()) {
                            // The transition name is set only when AlwaysEnabled reports true. The
                            // click is still delivered otherwise, with the same layout view.
                            ViewCompat.setTransitionName(entityInformationLayout, "item_" + item.getId());
                        }
                        itemClickListener.onItemClick(item, entityInformationLayout);
                    }
                }
            });
            if (showArrow) {
                arrowImageView.setVisibility(View.VISIBLE);
            } else {
                arrowImageView.setVisibility(View.GONE);
            }

            // The title falls back from organization to name to nif. Each step is taken only when
            // the previous value is null or empty.
            String organization = item.getOrganization();
            if (organization == null || organization.isEmpty()) {
                organization = item.getName();

                if (organization == null || organization.isEmpty()) {
                    organization = item.getNif();
                }

            }

            // The icon shows up to two letters. "acme" gives "Ac", "a corp" gives "A" because its
            // second character is a space, "x" gives "X", and a null or empty title leaves a
            // single space.
            String entityName = " ";
            if (organization != null && organization.length() > 0) {
                if (organization.length() > 1 && !(organization.charAt(1) == ' ')) {
                    //Two characters
                    entityName = organization.substring(0, 1).toUpperCase() + organization.substring(1, 2).toLowerCase();
                } else {
                    //One character
                    entityName = organization.substring(0, 1).toUpperCase();

                }
            }

            entityIconTextView.setText(entityName);
            entityTitleTextView.setText(organization);
            String subtitle = item.getNif();

            entitySubtitleTextView.setText(subtitle);

            // Only a strictly positive discount is shown, and zero or negative values hide the
            // view. The percentage is passed to String.format with the Descuento_porcentaje
            // resource as the pattern.
            if (item.getDiscountPercentage() > 0) {
                entityDiscountPercentageTextView.setText(String.format(context.getString (R.string.Descuento_porcentaje), item.getDiscountPercentage()));

                entityDiscountPercentageTextView.setVisibility(View.VISIBLE);
            } else {
                entityDiscountPercentageTextView.setVisibility(View.GONE);
            }

            String emailText = item.getEmail();
            // A null or empty email hides the view rather than leaving blank space.
            if (emailText != null && !emailText.isEmpty()) {
                entityEmailTextView.setVisibility(View.VISIBLE);
                entityEmailTextView.setText(emailText);
            } else {
                entityEmailTextView.setVisibility(View.GONE);
            }

            // Only a null tag list hides the tags; an empty list keeps the RecyclerView visible
            // with no items. Each bind builds a new layout manager and a new TagsAdapter.
            if (item.getTags() != null) {
                recyclerTags.setVisibility(View.VISIBLE);
                setupTags(item);
            } else {
                recyclerTags.setVisibility(View.GONE);

            }
        }

    }

    /**
     * Two rows hold the same item when their ids match, and they need no rebind when equals
     * reports the two entities equal.
     */
    private static DiffUtil.ItemCallback<Entity> diffCallback = new DiffUtil.ItemCallback<Entity>() {
        @Override
        public boolean areContentsTheSame(Entity oldUser, Entity newUser) {
            return oldUser.equals(newUser);
        }

        @Override
        public boolean areItemsTheSame(Entity oldUser, Entity newUser) {
            return oldUser.getId() == newUser.getId();
        }
    };
}
