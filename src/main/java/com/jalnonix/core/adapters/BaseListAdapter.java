/*
 * Base for RecyclerView list adapters built on ListAdapter, which diffs each submitted list
 * against the shown one with the given DiffUtil callback. Subclasses create their holders and fill
 * rows through bindItem, which gets the item at the bound position and the current click listener.
 * Binding the last position also fires the end-reached listener, so a screen can react when the
 * list end comes into view. BaseViewHolder turns a row tap into a call on the click listener
 * handed over at bind time.
 */
package com.jalnonix.core.adapters;

import android.view.View;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import logging.Logger2;

public abstract class BaseListAdapter<T, K extends BaseListAdapter.BaseViewHolder> extends ListAdapter<T, K> {

    /**
     * Null until setItemClickListener is called. It is read at each bind, so rows bound before a
     * change keep the listener they got until they are bound again.
     */
    private ItemClickListener<T> itemClickListener;
    private EndReachedListener  endReachedListener;

    public BaseListAdapter(DiffUtil.ItemCallback<T> diffCallback) {
        this(diffCallback, new ArrayList<>());
    }

    public BaseListAdapter(DiffUtil.ItemCallback<T> diffCallback, List<T> historyArraw) {
        super(diffCallback);
        // The given list becomes the first content shown, before any setItems call.
        submitList(historyArraw);
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        // Fires on every bind of the last position, not just the first. With 20 items it fires
        // whenever position 19 is bound, including after scrolling away and back.
        if (position == getItemCount() - 1) {
            if (endReachedListener != null) {
                Logger2.d("List reached the end");
                endReachedListener.onEndReached();
            }
        }

        // The end check runs before the row is filled, so the listener sees the end before the
        // last row shows its item.
        bindItem(holder, getItem(position), itemClickListener);
    }

    public abstract void bindItem(K holder, T item, ItemClickListener<T> itemClickListener);

    /**
     * Shows the given items. A copy is submitted, so the rows are compared with the ones shown
     * even when the caller changed the shown list in place. A null list shows nothing.
     */
    public void setItems(List<T> items) {
        submitList(items != null ? new ArrayList<>(items) : new ArrayList<>());
    }

    /**
     * The items shown, read-only.
     */
    public List<T> getItems() {
        return getCurrentList();
    }

    public void setEndReachedListener(EndReachedListener endReachedListener) {
        this.endReachedListener = endReachedListener;
    }

    /**
     * Returns this so the call can be chained right after construction.
     */
    public BaseListAdapter setItemClickListener(ItemClickListener<T> itemClickListener){
        this.itemClickListener = itemClickListener;
        return this;
    }

    public abstract static class BaseViewHolder<T> extends RecyclerView.ViewHolder {

        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        public void bind(final T item, final ItemClickListener<T> itemClickListener)
        {
            // The lambda captures this bind's item and listener, so a recycled holder reports the
            // item it shows now.
            itemView.setOnClickListener(v -> dispatchClick(item, itemClickListener, v));
        }

        private void dispatchClick(final T item, final ItemClickListener<T> itemClickListener, View v)
        {
            handleClick(item, itemClickListener, v);
        }

        /**
         * Overridable hook; by default a tap does nothing when no listener is set.
         */
        protected void handleClick(final T item, final ItemClickListener<T> itemClickListener, View v)
        {
            if (itemClickListener != null)
            {
                itemClickListener.onItemClick(item, v);
            }
        }
    }

    public interface EndReachedListener {
        void onEndReached();
    }

    public interface ItemClickListener<T> {
        void onItemClick(T item, View view);
    }

}
