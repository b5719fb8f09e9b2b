/*
 * Lets the user browse, pick, create, rename and delete product families shown as a tree.
 * loadFamilies fetches the flat list of families into `families`, then buildTree runs on a
 * background thread and nests them under a synthetic root by matching each family's parent id to
 * another family's id. The tree is exposed through getTreeNodes. selectItem sets `selected`, which
 * updateCategory, deleteCategory and onItemLongClick read without a null check, so it must be
 * called first. Create, update and delete each show loading, show the server or throwable message
 * on failure, and on success ask the view to reload families with the affected id.
 */
package app.presenter;

import android.content.Context;
import android.os.Bundle;

import com.jalnonix.core.api.models.ApiError;
import com.jalnonix.core.api.models.product.CategoryFamilyProduct;
import com.telnenix.jalnonix.alpha.R;

import java.util.ArrayList;
import java.util.List;

import app.api2.ApiCallbacks;
import app.api2.ApiCallbacks.Callback;
import app.api2.ProductService;
import category.CategoryItem;
import category.CategoryTreeNode;
import app.ui.contract.CategoryListView;
import node.TreeNode;

public class CategoryPresenter extends BaseController<CategoryListView> {

    /**
     * Kept through saveState/restoreState and exposed by setSelectedId/getSelectedId; no other
     * method in this class reads it.
     */
    private long selectedId;
    private CategoryItem selected;
    private final String idBundleKey = "KEY_BUNDLE_ID_FAMILIA_SELECTED";
    private final String selectedBundleKey = "KEY_BUNDLE_FAMILY_SELECTED";
    /**
     * Flat server list from the last successful load. childrenOf sets the hasAdded flag on these
     * same objects while the tree is built.
     */
    private List<CategoryFamilyProduct> families;
    /**
     * Replaced as a whole by buildTree, which runs on a worker thread.
     */
    private List<TreeNode<CategoryItem>> treeNodes;

    /**
     * The first loop calls childrenOf only for its side effect: it marks every family whose parent
     * id matches some family's id as added. Without it, list order would matter. For example, if
     * child C comes before parent P, C would be checked before P's lookup marked it, and C would
     * wrongly end up at top level.
     */
    private void buildTree(Context context) {
        List<TreeNode<CategoryItem>> treeNodes = new ArrayList<>();
        // The root uses id -1. saveSelectedCategory treats that id as "nothing selected", and
        // createCategory gives a new family no parent when the root is selected.
        CategoryItem root = new CategoryItem().setName(context.getString(R.string.row_parent_dialog_familias)).setId(-1L);
        List<CategoryItem> top = new ArrayList<>();
        for (CategoryFamilyProduct family : families) {
            childrenOf(family.getId());
        }
        for (CategoryFamilyProduct family : families) {
            List<CategoryItem> items = childrenOf(family.getId());
            CategoryItem item = new CategoryItem().setName(family.getName()).setId(family.getId()).setParentId(family.getParentID());
            // When children exist, addChildren replaces the list just set with copies that carry
            // their own nested children. Setting the list first only matters until that
            // replacement happens.
            if (items.size() > 0) {
                item.setChildren(items);
                addChildren(items, item);
            }

            // Families that were never found as anyone's child become direct children of the root.
            if (!family.hasAdded()) {
                top.add(item);
            }
        }
        root.setChildren(top);
        treeNodes.add(new CategoryTreeNode(0, root));
        this.treeNodes = treeNodes;
        // buildTree runs on the thread started by buildTreeAsync, so onFamiliesLoaded is called
        // off the main thread.
        if (view != null) {
            view.onFamiliesLoaded();
        }
    }

    private void buildTreeAsync(Context context) {
        new Thread(() -> {
            buildTree(context);
        }).start();
    }

    /**
     * Builds a copy of each child, looks up that child's own children with childrenOf, and
     * recurses into them. The recursion stops at families with no children, because the loop over
     * an empty list does nothing. The same childrenList is set on item each time round, so after
     * the loop item holds all the copies.
     */
    private void addChildren(List<CategoryItem> items, CategoryItem item) {
        List<CategoryItem> childrenList = new ArrayList<>();
        for (CategoryItem child : items) {
            CategoryItem innerChild = new CategoryItem().setName(child.getName()).setId(child.getId()).setParentId(child.getParentId());
            List<CategoryItem> children = childrenOf(child.getId());
            if (children.size() > 0) {
                innerChild.setChildren(children);
            }
            childrenList.add(innerChild);
            item.setChildren(childrenList);
            addChildren(children, innerChild);
        }
    }

    /**
     * Does a linear scan of all families, so building the tree runs this scan once per node. Every
     * match is also marked as added.
     */
    private List<CategoryItem> childrenOf(long id) {
        List<CategoryItem> items = new ArrayList<>();
        for (CategoryFamilyProduct family : families) {
            if (id == family.getParentID()) {
                family.setHasAdded(true);
                items.add(new CategoryItem().setName(family.getName()).setId(family.getId()).setParentId(family.getParentID()));
            }
        }
        return items;
    }

    public void confirmSelection() {
        if (view != null) {
            view.onFamiliesSelected(families);
            view.close();
        }
    }

    public void createCategory(String name) {
        CategoryFamilyProduct cat = new CategoryFamilyProduct();
        cat.setName(name);
        // A parent is set only for a positive selected id. With no selection, or with the root
        // (-1) selected, the new family is created at top level.
        if (selected != null && selected.getId() > 0) {
            cat.setParentID(selected.getId());
        }
        if (view != null) {
            view.showLoading();
        }
        ProductService.saveFamilyProduct(cat, new ApiCallbacks.Callback<CategoryFamilyProduct>() {
            @Override
            public void onFailure(Throwable error, ApiError apiError) {
                if (view != null) {
                    view.hideLoading();
                    String errorMessage = apiError != null ? apiError.getErrorMessage() : error.getMessage();
                    view.showError(errorMessage);
                }
            }

            @Override
            public void onSuccess(CategoryFamilyProduct category) {
                if (view != null) {
                    view.hideLoading();
                    view.reloadFamilies(category.getId());
                }
            }
        });
    }

    public void updateCategory(String name) {
        if (view != null) {
            view.showLoading();
        }
        CategoryFamilyProduct cat = new CategoryFamilyProduct();
        // A parent id of zero or less is sent as null, so the family is saved without a parent.
        cat.setParentID(selected.getParentId() > 0 ? selected.getParentId() : null);
        cat.setId(selected.getId());
        cat.setName(name);
        ProductService.updateFamilyProduct(cat, new Callback<CategoryFamilyProduct>() {
            @Override
            public void onFailure(Throwable error, ApiError apiError) {
                if (view != null) {
                    view.hideLoading();
                    String errorMessage = apiError != null ? apiError.getErrorMessage() : error.getMessage();
                    view.showError(errorMessage);
                }
            }

            @Override
            public void onSuccess(CategoryFamilyProduct category) {
                if (view != null) {
                    view.hideLoading();
                    view.reloadFamilies(category.getId());
                }
            }
        });
    }

    public void selectItem(CategoryItem selectedItem, int position) {
        selected = selectedItem;
        selected.setPosition(position);
    }

    public void deleteCategory() {
        if (view != null) {
            view.showLoading();
        }
        ProductService.deleteFamilyProduct(selected.getId(), new Callback<String>() {
            @Override
            public void onFailure(Throwable error, ApiError apiError) {
                if (view != null) {
                    view.hideLoading();
                    String errorMessage = apiError != null ? apiError.getErrorMessage() : error.getMessage();
                    view.showError(errorMessage);
                }
            }

            @Override
            public void onSuccess(String result) {
                if (view != null) {
                    view.hideLoading();
                    // Reads selected when the response arrives, then clears it. A later selectItem
                    // has to happen before another edit or delete.
                    view.reloadFamilies(selected.getId());
                }
                selected = null;
            }
        });
    }

    public void saveState(Bundle outState) {
        if (outState != null) {
            outState.putLong(idBundleKey, selectedId);
            if (selected != null) {
                outState.putSerializable(selectedBundleKey, selected);
            }
        }
    }

    public void saveSelectedCategory() {
        // Rejects both "no selection" and the synthetic root.
        if (selected == null || selected.getId() == -1) {
            view.showError(getString(R.string.error_not_selected_category_family));
        } else {
            CategoryFamilyProduct category = new CategoryFamilyProduct();
            category.setName(selected.getName());
            category.setId(selected.getId());
            category.setParentID(selected.getParentId());
            if (view != null) {
                view.onFamilySelected(category, families);
                view.close();
            }
        }
    }

    public void restoreState(Bundle savedState) {
        if (savedState != null) {
            if (savedState.containsKey(idBundleKey)) {
                selectedId = savedState.getLong(idBundleKey);
            }
            if (savedState.containsKey(selectedBundleKey)) {
                selected = (CategoryItem) savedState.getSerializable(selectedBundleKey);
            }
        }
    }

    public void setSelectedId(long selectedId) {
        this.selectedId = selectedId;
    }

    public void loadFamilies(Context context) {
        if (view != null) {
            view.showLoading();
        }
        ProductService.listFamilyProducts(new Callback<List<CategoryFamilyProduct>>() {
            @Override
            public void onFailure(Throwable error, ApiError apiError) {
                String message = apiError != null ? apiError.getErrorMessage() : error.getMessage();
                if (view != null) {
                    view.hideLoading();
                    view.showError(message);
                }
            }

            @Override
            public void onSuccess(List<CategoryFamilyProduct> result) {
                families = result;
                // Only the success path rebuilds the tree; the view is told through
                // onFamiliesLoaded once it is built.
                buildTreeAsync(context);
            }
        });
    }

    public void onItemClick(CategoryItem item) {
        view.enableConfirm();
    }

    public void confirmDelete(CategoryItem item) {
        view.showDeleteConfirmation(getFormattedString(R.string.message_dialog_delete_category, item.getName()));
    }

    public void onItemLongClick(CategoryItem item) {
        // Takes the name from selected, set by selectItem, not from the item passed in.
        view.showEditFamilyDialog(selected.getName());
    }

    public List<TreeNode<CategoryItem>> getTreeNodes() {
        return treeNodes;
    }

    public long getSelectedId() {
        return selectedId;
    }
}
