package category;

import node.TreeNode;

/**
 * A tree node over a CategoryItem whose child nodes are made from the item's children, one level
 * deeper.
 */
public class CategoryTreeNode extends TreeNode<CategoryItem> {

    public CategoryTreeNode(int depth, CategoryItem item) {
        super(item, depth);
        for (CategoryItem child : item.getChildren()) {
            addChild(new CategoryTreeNode(depth + 1, child));
        }
    }
}
