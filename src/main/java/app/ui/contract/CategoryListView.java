package app.ui.contract;

import com.jalnonix.core.api.models.product.CategoryFamilyProduct;

import java.util.List;

/**
 * View contract for the product category list.
 */
public interface CategoryListView extends BaseView {



    /**
     * Show the empty state.
     */
    void showEmpty();

    /**
     * Set the search query text programmatically.
     *
     * @param query text to place in the search view
     */
    void setSearchText(String query);

    /** Selecciona un padre en la lista */
    void selectCategory(long parentId);

    /** Muestra la lista fusionada: padre + hijos */
    void showCategoryWithChildren(CategoryFamilyProduct parent, List<CategoryFamilyProduct> children);

    /** Clear current search text */
    void clearSearch();

    /**
     * Flat list. showCategoryWithChildren shows a parent together with its children.
     */
    void showCategories(List<CategoryFamilyProduct> categories);
    /**
     * The title is passed as text.
     */
    void showTitle(String label);
    void showLoading();
    void hideLoading();

    /**
     * Takes a String, unlike showCategories, which takes model objects.
     */
    void showCategory(String category);

    /** Close the view */
    void close();
}
