/*
 * Sets up an ItemTouchHelper for invoice line rows: a long press starts a vertical drag, and
 * swiping is off. Each time a dragged row passes another, the two adapter positions go to the
 * listener, which reorders the data. The start and end of a drag on an
 * InvoiceLineAdapter.ViewHolder are reported as well, always in that order for the same holder.
 */
package com.jalnonix.core.adapters;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class InvoiceLineTouchCallback extends ItemTouchHelper.Callback {

    private final InvoiceLineDragListener listener;

    public InvoiceLineTouchCallback(InvoiceLineDragListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Vertical drag (up/down) only, no swipe directions.
        final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        // Swipe flags of 0 mean no row can be swiped, in line with isItemViewSwipeEnabled
        // returning false.
        return ItemTouchHelper.Callback.makeMovementFlags(dragFlags, 0);
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Any non-idle state counts as a drag start, since swiping is off. In the idle state the
        // holder passed in can be null, and the instanceof check also filters that out.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            if(viewHolder instanceof InvoiceLineAdapter.ViewHolder){
                InvoiceLineAdapter.ViewHolder holderAdapter = (InvoiceLineAdapter.ViewHolder) viewHolder;
                listener.onDragStarted(holderAdapter);
            }
        }

        // The super call keeps ItemTouchHelper's default handling of the selection change.
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // clearView runs once the drag and its settle animation end, so onDragEnded follows
        // onDragStarted for the same holder.
        super.clearView(recyclerView, viewHolder);
        if(viewHolder instanceof InvoiceLineAdapter.ViewHolder) {
            InvoiceLineAdapter.ViewHolder holderAdapter = (InvoiceLineAdapter.ViewHolder) viewHolder;
            listener.onDragEnded(holderAdapter);
        }
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
        // Do nothing, swipe is not supported.
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Returning true tells ItemTouchHelper the move took place. The listener must move the
        // item and notify the adapter, or the row snaps back. Dragging row 2 over row 3 gives
        // onItemMoved(2, 3).
        listener.onItemMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    public interface InvoiceLineDragListener {
        void onItemMoved(int fromPosition, int toPosition);
        void onDragStarted(InvoiceLineAdapter.ViewHolder viewHolder);
        void onDragEnded(InvoiceLineAdapter.ViewHolder viewHolder);
    }
}
