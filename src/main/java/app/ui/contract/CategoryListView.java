/*
 * Declares the calls a product category tree screen accepts: showing and hiding loading and
 * errors, dialogs to create or rename a family and confirm deletion, item click callbacks, reloads
 * and notices when families are loaded or selected. Every method returns void, so all traffic runs
 * into the view and nothing is read back.
 */
package app.ui.contract;

import category.CategoryItem;
import com.jalnonix.core.api.models.product.CategoryFamilyProduct;
import java.util.List;

/**
 * Contract of the product category tree (NewCategoryFamilyFragment) driven by CategoryPresenter.
 */
public interface CategoryListView extends BaseView {

    void onDeleteItem(CategoryItem item);

    void showNewFamilyDialog();

    void hideLoading();

    void showDeleteConfirmation(String msg);

    void onFamiliesSelected(List<CategoryFamilyProduct> familyProductList);

    void onFamiliesLoaded();

    void showError(String message);

    void showEditFamilyDialog(String currentText);

    void close();

    void reloadFamilies(long selectedCategoryId);

    void onItemLongClick(CategoryItem item);

    void onFamilySelected(CategoryFamilyProduct familySelected, List<CategoryFamilyProduct> currentFamilies);

    void showLoading();

    // Called by the presenter

    void enableConfirm();

}
