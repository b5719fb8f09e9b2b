package listeners;

import category.CategoryItem;

/**
 * Actions on the rows of the category family tree (NewCategoryFamiliyExpandableAdapter): selecting
 * a family, adding a sub-family, deleting and renaming one.
 */
public interface SelectionListener {

    void onItemSelected(CategoryItem item, int position);

    /** Add a sub-family under the item. */
    void onItemClick(CategoryItem item);

    /** Rename the item. */
    void onItemLongClick(CategoryItem item);

    void onDeleteItem(CategoryItem item);
}
