package widget.tree;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import node.TreeNode;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a tree as a flat list. items holds the visible nodes in display order, and an expanded
 * node's children follow it directly.
 */
public abstract class ExpandableTreeAdapter<T,VH extends RecyclerView.ViewHolder > extends RecyclerView.Adapter<VH> {

    protected List<TreeNode<T>> items = new ArrayList<>();


    /**
     * Attaches a vertical LinearLayoutManager and this adapter to the recycler, so subclasses need
     * not do it. A null recycler throws.
     */
    public ExpandableTreeAdapter(RecyclerView rv) {
        if (rv == null) {
            throw new IllegalArgumentException("recycler cannot be null");
        }
        rv.setLayoutManager(new LinearLayoutManager(rv.getContext()));
        rv.setAdapter(this);
    }



    public abstract void bindNode(VH holder, final int pos, int level, TreeNode<T> item);

    /** Collapse node and its child nodes in current position. */
    private void collapseNode(int position) {
        // Positions past the end of the list are ignored.
        if(position>items.size() -1) {
            return;
        }
        TreeNode<T> expandedNode = items.get(position);

        if (!expandedNode.isExpanded()) {
            return;
        }

        expandedNode.collapse();
        this.items.set(position, expandedNode);
        notifyItemChanged(position);

        // Counts down the direct children. For example, a node at 3 with 2 children takes two
        // passes, each removing the row at 4.
        int nextPosition = position + expandedNode.getChildCount();

        while (nextPosition > position) {
            // Each child is collapsed before it is removed, so its own visible descendants go
            // first. Removing from the front keeps the next direct child right after the node.
            collapseNode(position + 1);
            this.items.remove(position + 1);
            nextPosition--;
        }

        position++;
        notifyItemRangeRemoved(position, expandedNode.getChildCount());
        notifyItemRangeChanged(position, items.size() - position);
    }

    private void onItemClick(int position, View p) {
        toggleNode(p, position);
    }

    protected void expandNode(int position) {
        TreeNode<T> clickedNode = items.get(position);

        if (clickedNode.isExpanded()) {
            return;
        }

        clickedNode.expand();
        items.set(position, clickedNode);
        notifyItemChanged(position);

        int nextPosition = position + clickedNode.getChildCount();
        // Only the direct children are inserted, right after the node.
        items.addAll(position + 1, clickedNode.getChildNodes());
        notifyItemRangeInserted(position + 1, clickedNode.getChildCount());
        notifyItemRangeChanged(nextPosition + 1, items.size() - nextPosition);
    }

    /** Get node at the given position. */
    public TreeNode<T> getNode(int position) {
        return this.items.get(position);
    }

    /**
     * Collapse the node if expanded and expand the node if collapsed.
     *
     * @param view The view you click.
     * @param clickPosition In list node position.
     */
    public void toggleNode(View view, int clickPosition) {
        if(clickPosition>=items.size()) {
            return;
        }
        TreeNode<T> clickedNode = this.items.get(clickPosition);

        // Clicks on nodes that cannot expand do nothing.
        if (clickedNode.isExpandable()) {
            if (clickedNode.isExpanded()) {
                collapseNode(clickPosition);
            } else {
                expandNode(clickPosition);
            }
        }
    }

    /**
     * Set nodes.
     *
     * @param nodes Nodes you want to display.
     */
    public void setNodes(List<TreeNode<T>> nodes) {
        this.items.clear();
        // The nodes are copied into the adapter's own list, so later changes to the passed list
        // are not shown.
        this.items.addAll(nodes);
        refresh();
    }

    /** Refresh list. */
    public void refresh() {
        notifyDataSetChanged();
    }

    // - > A D A P T E R - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
    @Override
    public int getItemCount() {
        return items.size();
    }

    /** Sets the toggle click listener and delegates binding to bindNode. */
    @Override
    public void onBindViewHolder(final VH holder, int position) {
        TreeNode<T> item = items.get(position);
        // Each bind replaces the row's click listener with one that holds the position at bind
        // time.
        holder.itemView.setOnClickListener(v -> ExpandableTreeAdapter.this.onItemClick(position, v));
        bindNode(holder, position, getItemViewType(position), item);
    }

}
