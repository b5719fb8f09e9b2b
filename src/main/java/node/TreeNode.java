package node;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of a tree shown by ExpandableTreeAdapter: its value, its depth (0 for a root), its child
 * nodes and whether they are currently shown.
 */
public class TreeNode<T> {

    private final T value;
    private final int depth;
    private final List<TreeNode<T>> childNodes = new ArrayList<>();
    private boolean expanded;

    public TreeNode(T value, int depth) {
        this.value = value;
        this.depth = depth;
    }

    public T getValue() {
        return value;
    }

    public int getDepth() {
        return depth;
    }

    public void addChild(TreeNode<T> child) {
        childNodes.add(child);
    }

    public List<TreeNode<T>> getChildNodes() {
        return childNodes;
    }

    public int getChildCount() {
        return childNodes.size();
    }

    public boolean hasChildren() {
        return !childNodes.isEmpty();
    }

    /**
     * Only a node with children can be expanded.
     */
    public boolean isExpandable() {
        return hasChildren();
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void expand() {
        expanded = true;
    }

    public void collapse() {
        expanded = false;
    }
}
