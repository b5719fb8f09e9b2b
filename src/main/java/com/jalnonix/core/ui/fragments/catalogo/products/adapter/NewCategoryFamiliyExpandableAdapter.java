/*
 * Shows product categories as an expandable tree in a RecyclerView, with two row layouts,
 * pre-selection of a row by category id, and icon actions forwarded to a SelectionListener.
 * ExpandableTreeAdapter supplies the node list and expand/collapse. This subclass picks the row
 * type in getItemViewType, inflates it in onCreateViewHolder, fills it in bindNode and stripes it
 * in onBindViewHolder. A nonzero selectedId, from the constructor or setSelectedId, makes the next
 * refresh walk the tree, expanding nodes until that id's row is found and reported. Icon clicks in
 * either holder go through toggleNode, which moves the highlight and reports the selection before
 * the icon's own event is sent.
 */
package com.jalnonix.core.ui.fragments.catalogo.products.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import category.CategoryItem;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import listeners.SelectionListener;

import com.telnenix.jalnonix.alpha.R;

import node.TreeNode;

import widget.tree.ExpandableTreeAdapter;

import java.util.ArrayList;
import java.util.List;

public class NewCategoryFamiliyExpandableAdapter<T extends CategoryItem, VH extends RecyclerView.ViewHolder> extends ExpandableTreeAdapter<T, VH> {

    /**
     * The type codes are compile-time constants, so bindNode and onCreateViewHolder can use them
     * as switch labels.
     */
    private final int childViewType = 1;
    private final int parentViewType = 2;

    private SelectionListener listener;
    private int selectedPosition = RecyclerView.NO_POSITION;
    /**
     * Category id still to be selected; 0 means none is pending, and selectNodeById sets it to 0
     * on a match.
     */
    private long selectedId;
    private int levelPadding;
    private int topPadding;

    /**
     * Running row number shared across the recursive calls of selectNodeById; refresh resets it to
     * 0 after each walk.
     */
    private int rowIndex = 0;

    public NewCategoryFamiliyExpandableAdapter(RecyclerView recyclerView, SelectionListener listener, long selectedId) {
        super(recyclerView);
        // Pixel sizes read once: bindNode multiplies levelPadding by node depth for indentation
        // and uses topPadding for top and right padding.
        this.levelPadding = recyclerView.getContext().getResources().getDimensionPixelSize(R.dimen.dimen_level_paddig_adapter);
        this.topPadding = recyclerView.getContext().getResources().getDimensionPixelSize(R.dimen.dimen_top_paddig_adapter);
        this.listener = listener;
        this.selectedId = selectedId;
    }

    // Expands the tree row by row until the node with selectedId is reached, then selects it
    private void selectNodeById(List<TreeNode<T>> items) {

        // Depth-first walk in display order: a non-matching node is expanded at rowIndex and
        // counted, then its children are searched. Example: with roots A (children B, C) and D,
        // and C's id pending, A is expanded at row 0, B at row 1, C matches with rowIndex 2 and
        // becomes selectedPosition 2, and D is never visited.
        for (TreeNode<T> item : items) {

            if (item.getValue().getId() == selectedId) {

                selectedPosition = rowIndex;
                // Reported with position -1, unlike toggleNode, which passes the clicked position.
                if(listener != null) listener.onItemSelected(getNode(selectedPosition).getValue(), -1);

                // Setting selectedId to 0 is also the stop signal: each enclosing call sees it at
                // the check below and leaves its loop.
                selectedId = 0;
                break;
            } else {
                expandNode(rowIndex);
                rowIndex++;

                if (item.hasChildren())
                    selectNodeById(item.getChildNodes());

                if (selectedId == 0)
                    break;
            }
        }
    }

    private void applyRowBackground(View itemView, int position){

        // Stripes follow adapter position, not the tree node, so a row's shade can change when
        // rows above it are inserted or removed.
        if(position % 2 == 0){
            itemView.setBackground(itemView.getResources().getDrawable(R.drawable.row_new_category_family_pair_selector));
        }else{
            itemView.setBackground(itemView.getResources().getDrawable(R.drawable.row_new_category_family_unpair_selector));
        }
    }


    @Override
    public void bindNode(VH viewHolder, int position, int viewType, TreeNode<T> node) {
        switch (viewType) {
            case childViewType:
                NewCategoryFamiliyExpandableAdapter.ChildViewHolder childViewHolder = (NewCategoryFamiliyExpandableAdapter.ChildViewHolder) viewHolder;
                childViewHolder.setFamilyName(node.getValue().getName());
                childViewHolder.setItem(node.getValue());

                break;

            case parentViewType:

                NewCategoryFamiliyExpandableAdapter.ParentViewHolder parentViewHolder = (ParentViewHolder) viewHolder;
                parentViewHolder.setFamilyName(node.getValue().getName());
                parentViewHolder.setExpanded(node.isExpanded());
                parentViewHolder.setItem(node.getValue());

                // Rows with id -1 use the parent layout even without children (see
                // getItemViewType) and show only the add icon.
                if(node.getValue().getId() == -1){
                    parentViewHolder.setActionsVisible(false);
                }else{
                    parentViewHolder.setActionsVisible(true);
                }
                break;
        }

        // Indentation grows with depth: with levelPadding of 16 px, a depth-2 node gets 32 px on
        // the left, topPadding on top and right, and 0 at the bottom.
        viewHolder.itemView.setPadding((levelPadding*node.getDepth()),topPadding, topPadding, 0);
        // Set on every bind because holders are recycled, so only the row at selectedPosition
        // keeps the selected state.
        viewHolder.itemView.setSelected(selectedPosition == position);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        super.onBindViewHolder(holder, position);
        applyRowBackground(holder.itemView,position);
    }

    @Override
    public void toggleNode(View view, int position) {
        super.toggleNode(view, position);
        // refresh the previously and the newly selected rows
        notifyItemChanged(selectedPosition);
            selectedPosition = position;
        notifyItemChanged(selectedPosition);
        // The node is looked up after super.toggleNode, so the value reported is whatever occupies
        // that position once the toggle is applied.
        if(listener != null) listener.onItemSelected(getNode(selectedPosition).getValue(), position);
    }



    @Override
    public void refresh() {

        if (selectedId == 0) {

            super.refresh();
        } else {

            // Walks a copy of items, so the loop does not iterate the adapter's own list while
            // expandNode runs.
            selectNodeById(new ArrayList<>(items));
            // Reset even when no node matched, so the walk runs once per pending id and the next
            // walk counts rows from 0 again.
            selectedId = 0;
            rowIndex = 0;
        }

    }

    public void setSelectedId(long selectedId) {
        this.selectedId = selectedId;
    }

    @Override
    public int getItemViewType(int position) {

        // A node uses the parent layout when it has children or its id is -1; every other node
        // uses the child layout.
        return getNode(position).hasChildren() || getNode(position).getValue().getId() == -1 ? parentViewType : childViewType;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case childViewType:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.family_category_product_child_row, parent, false);
                holder = new NewCategoryFamiliyExpandableAdapter.ChildViewHolder(view, listener);
                break;

            case parentViewType:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.family_category_product_parent_row, parent, false);
                holder = new NewCategoryFamiliyExpandableAdapter.ParentViewHolder(view, listener);
                break;
        }
        return (VH) holder;
    }

    class ParentViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.textViewFamilia)
        TextView textViewFamilia;
        @BindView(R.id.imageViewParentIndicator)
        ImageView imageViewParentIndicator;
        @BindView(R.id.checkBoxParentIcon)
        CheckBox checkBoxParentIcon;
        @BindView(R.id.imageViewEdit)
        ImageView imageViewEdit;
        @BindView(R.id.imageViewDelete)
        ImageView imageViewDelete;
        @BindView(R.id.imageViewAdd)
        ImageView imageViewAdd;

        private SelectionListener listener;
        private CategoryItem item;

        public ParentViewHolder(View itemView, SelectionListener listener) {
            super(itemView);
            this.listener = listener;
            ButterKnife.bind(this, itemView);

        }

        public void setItem(CategoryItem item) {
            this.item = item;
        }

        public void setActionsVisible(boolean visible){

            // Rows are recycled, so each branch both adds and removes rules to undo the other
            // branch's placement of the add icon.
            RelativeLayout.LayoutParams imageViewAddLayoutParams = (RelativeLayout.LayoutParams) imageViewAdd.getLayoutParams();
            if(visible){
                imageViewDelete.setVisibility(View.VISIBLE);
                imageViewEdit.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams imageViewEditLayoutParams = (RelativeLayout.LayoutParams) imageViewEdit.getLayoutParams();
                imageViewEditLayoutParams.addRule(RelativeLayout.LEFT_OF, R.id.imageViewDelete);
                imageViewEdit.setLayoutParams(imageViewEditLayoutParams);
                imageViewAddLayoutParams.addRule(RelativeLayout.LEFT_OF, R.id.imageViewEdit);
                imageViewAddLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            }else{

                imageViewAddLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                imageViewAddLayoutParams.removeRule(RelativeLayout.LEFT_OF);
                imageViewDelete.setVisibility(View.GONE);
                imageViewEdit.setVisibility(View.GONE);

            }
            imageViewAdd.setLayoutParams(imageViewAddLayoutParams);
        }

        public void setExpanded(boolean isExpanded) {
            imageViewParentIndicator.clearAnimation();
            imageViewParentIndicator.setAnimation(null);
            if(isExpanded){
                // 180 degrees when expanded and 0 when collapsed; the check box mirrors the same
                // state.
                imageViewParentIndicator.setRotation(180);
            }else{
                imageViewParentIndicator.setRotation(0);
            }
            checkBoxParentIcon.setChecked(isExpanded);
        }

        public void setFamilyName(String familyName) {
            textViewFamilia.setText(familyName);
        }

        @OnClick(R.id.imageViewAdd)
        void onClickAddNewFamily(View view) {
            // Each icon first calls toggleNode for this row, which selects it and sends
            // onItemSelected, then sends its own event with the item set in bindNode.
            toggleNode(view, getAdapterPosition());
            if (listener != null) listener.onItemClick(item);
        }

        @OnClick(R.id.imageViewDelete)
        void onClickDeleteFamily(View view) {
            toggleNode(view, getAdapterPosition());
            if (listener != null) listener.onDeleteItem(item);
        }

        @OnClick(R.id.imageViewEdit)
        void onClickEditFamily(View view) {
            toggleNode(view, getAdapterPosition());
            if (listener != null) listener.onItemLongClick(item);
        }
    }

    /**
     * Holder for leaf rows: only the title is a field, while the child binding wires the three
     * icon clicks to the same handlers the parent row uses.
     */
    class ChildViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.textViewFamilia)
        TextView textViewFamilia;
        private SelectionListener listener;
        private CategoryItem item;

        public ChildViewHolder(View itemView, SelectionListener listener) {
            super(itemView);
            this.listener = listener;
            ButterKnife.bind(this, itemView);

        }

        public void setItem(CategoryItem item) {
            this.item = item;
        }

        public void setFamilyName(String familyName) {
            textViewFamilia.setText(familyName);
        }

        @OnClick(R.id.imageViewAdd)
        void onClickAddNewFamily(View view) {
            // Same order as in the parent row: toggleNode selects and reports this row first, then
            // the icon's own event follows.
            toggleNode(view, getAdapterPosition());
            if (listener != null) listener.onItemClick(item);
        }

        @OnClick(R.id.imageViewDelete)
        void onClickDeleteFamily(View view) {
            toggleNode(view, getAdapterPosition());
            if (listener != null) listener.onDeleteItem(item);
        }

        @OnClick(R.id.imageViewEdit)
        void onClickEditFamily(View view) {
            toggleNode(view, getAdapterPosition());
            if (listener != null) listener.onItemLongClick(item);
        }
    }

}
