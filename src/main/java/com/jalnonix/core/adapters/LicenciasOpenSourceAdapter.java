/*
 * Shows a list of open-source licenses, one name per row, in the platform's one-line list row
 * layout. The adapter hands its shared diff callback to the base list adapter and builds one
 * holder per inflated row. It passes each bind to the holder, which gives the item and listener to
 * the base holder's bind and then sets the license name as the row text.
 */
package com.jalnonix.core.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;

import butterknife.BindView;
import butterknife.ButterKnife;

import licenses.OpenSourceLicense;

public class LicenciasOpenSourceAdapter extends BaseListAdapter<OpenSourceLicense, LicenciasOpenSourceAdapter.LicenciasOpenSourceVH> {

    /**
     * Shared callback: areContentsTheSame compares whole items with equals, while areItemsTheSame compares only their ids with
     * ==.
     */
    private static DiffUtil.ItemCallback<OpenSourceLicense> itemCallback = new DiffUtil.ItemCallback<OpenSourceLicense>() {
        @Override
        public boolean areContentsTheSame(OpenSourceLicense oItem, OpenSourceLicense nItem) {
            return oItem.equals(nItem);
        }

        @Override
        public boolean areItemsTheSame(OpenSourceLicense oItem, OpenSourceLicense nItem) {
            return oItem.getId() == nItem.getId();
        }
    };

    public LicenciasOpenSourceAdapter() {
        super(itemCallback);
    }

    @Override
    public void bindItem(LicenciasOpenSourceAdapter.LicenciasOpenSourceVH holder, OpenSourceLicense item, ItemClickListener<OpenSourceLicense> listener) {
        holder.bindItem(item, listener);
    }

    @Override
    public LicenciasOpenSourceAdapter.LicenciasOpenSourceVH onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated without attaching it to the parent, because RecyclerView attaches
        // the returned view itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
        return new LicenciasOpenSourceAdapter.LicenciasOpenSourceVH(v);
    }

    class LicenciasOpenSourceVH extends BaseViewHolder<OpenSourceLicense> {

        @BindView(android.R.id.text1)
        TextView text1;

        LicenciasOpenSourceVH(View view) {
            super(view);
            // Binding runs right after super(view), so text1 is set before any bindItem call reads
            // it.
            ButterKnife.bind(this, view);
        }

        public void bindItem(OpenSourceLicense item, ItemClickListener<OpenSourceLicense> listener) {
            // The item and listener go to the base holder's bind first, and only then is the
            // license name shown.
            super.bind(item, listener);
            text1.setText(item.getName());
        }
    }
}
