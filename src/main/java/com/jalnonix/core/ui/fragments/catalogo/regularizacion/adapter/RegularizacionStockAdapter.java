/*
 * Shows stock operations as rows in a list, with item identity and change detection handled by the
 * base list adapter through the static diffCallback. The adapter inflates one row layout per view
 * holder and delegates each bind to ViewHolder.bind. That method turns the operation's type and
 * action codes into labels through the presenter, formats the date and amounts, and colours the
 * amount by its sign. The context passed in is kept only to resolve those colours.
 */
package com.jalnonix.core.ui.fragments.catalogo.regularizacion.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DiffUtil;

import com.jalnonix.core.JalnonixApplication;
import com.jalnonix.core.adapters.BaseListAdapter;
import com.jalnonix.core.api.models.product.StockOperation;
import com.telnenix.jalnonix.alpha.R;

import app.presenter.StockOperationPresenter;
import network.DateParser;
import ui.DialogUtils;

/**
 * Stock operations of the catalogue: product, kind of operation (with "automatic" or "manual"),
 * date, the signed amount and the stock left after it. The labels come from the presenter.
 */
public class RegularizacionStockAdapter extends BaseListAdapter<StockOperation, RegularizacionStockAdapter.ViewHolder> {

    /**
     * Supplies the label text for the operation's type and action codes; it is shared by every
     * row.
     */
    private final StockOperationPresenter presenter;
    /**
     * Used only to resolve colour resources. Rows are inflated from the parent's own context
     * instead.
     */
    private final Context context;

    public RegularizacionStockAdapter(StockOperationPresenter presenter, Context context) {
        // The static diffCallback is initialised when the class loads, so it already exists when
        // the constructor passes it up.
        super(diffCallback);
        this.presenter = presenter;
        this.context = context;
    }

    @Override
    public void bindItem(ViewHolder holder, StockOperation item, ItemClickListener<StockOperation> itemClickListener) {
        holder.bind(item, itemClickListener);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.regularizacion_stock_row, parent, false);
        return new ViewHolder(view);
    }

    class ViewHolder extends BaseViewHolder<StockOperation> {

        private final TextView productName;
        private final TextView operationType;
        private final TextView date;
        private final TextView amount;
        private final TextView stockAfter;

        ViewHolder(View itemView) {
            super(itemView);
            productName = itemView.findViewById(R.id.stock_product_name);
            operationType = itemView.findViewById(R.id.stock_operation_type);
            date = itemView.findViewById(R.id.stock_operation_date);
            amount = itemView.findViewById(R.id.stock_operation_amount);
            stockAfter = itemView.findViewById(R.id.stock_after_operation);
        }

        @Override
        public void bind(StockOperation item, ItemClickListener<StockOperation> itemClickListener) {
            super.bind(item, itemClickListener);
            productName.setText(item.getProductName());
            operationType.setText(presenter.getValueTypeLabel(item.getOperationType())
                    + " (" + presenter.getActionTypeLabel(item.getOperationAction()) + ")");

            String created = item.getCreatedTime();
            try {
                // A null time gives an empty text, so a recycled row drops the previous date. Text
                // that DateParser rejects is shown as it came, in the catch branch.
                date.setText(created != null ? JalnonixApplication.getInstance().formatLocalDate(DateParser.parse(created)) : "");
            } catch (DateParser.DateParseException e) {
                date.setText(created);
            }

            // A missing amount is treated as zero. For 2.5, the text is "+" followed by the
            // formatted number and the colour is green. Negative numbers get no added sign, and
            // zero is orange with no sign.
            double value = item.getAmount() != null ? item.getAmount() : 0;
            amount.setText((value > 0 ? "+" : "") + DialogUtils.formatNumber(value));
            int color = value == 0 ? R.color.number_orange : (value > 0 ? R.color.number_green : R.color.number_red);
            amount.setTextColor(ContextCompat.getColor(context, color));

            Double after = item.getProductStockAfterOperation();
            // A null value sets empty text rather than leaving the recycled row's old stock.
            stockAfter.setText(after != null ? DialogUtils.formatNumber(after) : "");
        }
    }

    private static final DiffUtil.ItemCallback<StockOperation> diffCallback = new DiffUtil.ItemCallback<StockOperation>() {
        @Override
        public boolean areItemsTheSame(StockOperation oldItem, StockOperation newItem) {
            // Rows are the same item when their ids match, even if other fields changed.
            return oldItem.getId() == newItem.getId();
        }

        @Override
        public boolean areContentsTheSame(StockOperation oldItem, StockOperation newItem) {
            // When equals reports a difference, the row is rebound with the new data.
            return oldItem.equals(newItem);
        }
    };
}
