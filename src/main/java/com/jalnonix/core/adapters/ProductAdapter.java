/*
 * Shows products in a list; each row has a name, a letter icon, a price, an optional discount,
 * stock info and tags. The adapter passes its shared diff callback to the base list adapter. The
 * holder is an inner class, so every bind reads the adapter's two flags: useAcquisitionCost swaps
 * the sale price and discount for the acquisition cost with no discount, and grayOutOutOfStock
 * grays the icon of stock-controlled products that are out of stock and may not be sold without
 * stock. Each bind also rebuilds the row's tag list with a new layout manager and tags adapter.
 */
package com.jalnonix.core.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DiffUtil;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalnonix.core.JalnonixApplication;
import com.jalnonix.core.api.models.product.Product;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.telnenix.jalnonix.alpha.R;

import app.presenter.ProductStockUtils;

public class ProductAdapter extends BaseListAdapter<Product, ProductAdapter.ProductViewHolder> {

    /**
     * Set only in the constructor. When true, a stock-controlled product that may not be sold
     * without stock and has stock of zero or less gets a gray icon circle instead of a blue one.
     */
    private boolean grayOutOutOfStock;
    /**
     * When true, rows show the acquisition cost and never a discount.
     */
    private boolean useAcquisitionCost;

    /**
     * Shared callback: areContentsTheSame compares whole items with equals, while areItemsTheSame compares only their ids with
     * ==.
     */
    private static DiffUtil.ItemCallback<Product> itemCallback = new DiffUtil.ItemCallback<Product>() {
        @Override
        public boolean areContentsTheSame(Product oItem, Product nItem) {
            return oItem.equals(nItem);
        }

        @Override
        public boolean areItemsTheSame(Product oItem, Product nItem) {
            return oItem.getId() == nItem.getId();
        }
    };

    /**
     * Shows sale prices, the same as passing false for useAcquisitionCost.
     */
    public ProductAdapter(boolean grayOutOutOfStock) {
        this(grayOutOutOfStock, false);
    }

    public ProductAdapter(boolean grayOutOutOfStock, boolean useAcquisitionCost) {
        super(itemCallback);
        this.grayOutOutOfStock = grayOutOutOfStock;
        this.useAcquisitionCost = useAcquisitionCost;
    }

    @Override
    public void bindItem(ProductAdapter.ProductViewHolder holder, Product item, ItemClickListener<Product> listener) {
        holder.bindItem(item, listener);
    }

    @Override
    public ProductAdapter.ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated without attaching it, because RecyclerView adds the returned view
        // itself.
        View invoiceItem = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_product, parent, false);
        return new ProductAdapter.ProductViewHolder(invoiceItem);
    }

    class ProductViewHolder extends BaseViewHolder<Product> {
        @BindView(R.id.tv_product_name)
        TextView productNameTextView;
        @BindView(R.id.tv_product_icon)
        TextView productIconTextView;
        @BindView(R.id.tv_product_price)
        TextView productPriceTextView;
        @BindView(R.id.tv_product_discount)
        TextView productDiscountTextView;
        @BindView(R.id.separator)
        View separator;
        @BindView(R.id.stockLayout)
        LinearLayout stockLayout;
        @BindView(R.id.stockUnits)
        TextView stockUnits;
        @BindView(R.id.stockImage)
        ImageView stockImage;
        @BindView(R.id.recyclerTags)
        RecyclerView recyclerTags;
        /**
         * Context of the row view, captured once in the constructor and used to build the stock
         * text.
         */
        Context context = null;

        ProductViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            context = view.getContext();
        }

        private void bindTags(Product item) {
            setupTagsLayout();

            // A new tags adapter is built on each bind from this product's tag list with a null
            // last argument, so a recycled row shows only the current product's tags.
            TagsAdapter tagsAdapter = new TagsAdapter(item.getTags(), TagsAdapter.TagViewType.VISUALIZE_ROW, recyclerTags.getContext(), null);
            recyclerTags.setAdapter(tagsAdapter);
        }
        
        /**
         * A new layout manager is created on every bind and replaces the one set by earlier binds
         * of this recycled row.
         */
        private void setupTagsLayout() {
            FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(recyclerTags.getContext());
            flexboxLayoutManager.setFlexDirection(0);
            flexboxLayoutManager.setFlexWrap(0);

            recyclerTags.setLayoutManager(flexboxLayoutManager);
        }

        public void bindItem(Product item, ItemClickListener<Product> itemListener) {
            // The base bind gets the item and listener first. Below, each view's visibility, and
            // its content whenever it is shown, is set in every branch, so a recycled row keeps
            // nothing from its previous product.
            super.bind(item, itemListener);
            String productName = item.getName();
            productNameTextView.setText(productName);
            // The icon shows the upper-cased first letter, e.g. "tornillo" gives "T". A null or
            // empty name clears the icon text.
            if (productName != null && productName.length() > 0) {
                char firstChar = Character.toUpperCase(productName.charAt(0));
                productIconTextView.setText(String.valueOf(firstChar));
            } else {
                productIconTextView.setText("");
            }

            double price, discount;
            // With the acquisition cost the discount is forced to 0, which hides the discount text
            // and separator below. For example, a product priced 12.5 with a discount of 10 shows
            // only its acquisition cost when this flag is on.
            if (useAcquisitionCost) {
                price = item.getAcquisitionCost();
                discount = 0;
            } else {
                price = item.getPrice();
                discount = item.getDiscountPercentage();
            }
            String formattedPrice = JalnonixApplication.getInstance().formatCurrency(price);
            productPriceTextView.setText(formattedPrice);
            // Only a positive discount is shown; 0 or a negative value hides both the discount and
            // its separator.
            if (discount > 0) {
                productDiscountTextView.setVisibility(View.VISIBLE);
                // The discount double is passed as the format argument of the Descuento_porcentaje
                // string resource.
                String formattedDiscount = itemView.getResources().getString(R.string.Descuento_porcentaje, discount);
		        productDiscountTextView.setText(formattedDiscount);
                separator.setVisibility(View.VISIBLE);
            } else {
                productDiscountTextView.setVisibility(View.GONE);
                separator.setVisibility(View.GONE);
            }

            // Boolean.TRUE.equals treats a null flag as false, so a null stock-control value hides
            // the stock section.
            if (Boolean.TRUE.equals(item.getStockControlEnabled())) {
                stockLayout.setVisibility(View.VISIBLE);
                stockUnits.setText(ProductStockUtils.getStockText(context, item));
                stockImage.setImageResource(ProductStockUtils.getStockIconRes(item));

                // The icon is gray only when graying is on, selling without stock is not allowed
                // (null counts as not allowed) and current stock is zero or below. For example,
                // stock 0 with a null allow flag gives gray, while stock 0 with the flag true
                // stays blue.
                if (grayOutOutOfStock &&
                        !Boolean.TRUE.equals(item.getAllowProductSellWhenNoStock()) && item.getCurrentStock() <= 0) {
                    productIconTextView.setBackgroundResource(R.drawable.circle_gray_background);
                } else {
                    productIconTextView.setBackgroundResource(R.drawable.circle_blue_background);
                }
            } else {
                stockLayout.setVisibility(View.GONE);
                // Without stock control the icon is always blue, whatever grayOutOutOfStock says.
                productIconTextView.setBackgroundResource(R.drawable.circle_blue_background);
            }

            // Only a null tag list hides the list; an empty list still shows it and builds an
            // adapter for it.
            if(item.getTags() != null) {
                recyclerTags.setVisibility(View.VISIBLE);
                bindTags(item);
            } else {
                recyclerTags.setVisibility(View.GONE);
            }
        }
    }
}
