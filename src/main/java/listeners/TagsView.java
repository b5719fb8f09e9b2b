package listeners;

import com.jalnonix.core.api.models.product.CategoryFamilyProduct;

import java.util.List;

/**
 * Receives the result of the category family picker (NewCategoryFamilyFragment): the chosen family
 * with the current family list, or only the list when the picker is closed without a choice.
 */
public interface TagsView {

    void onCategorySelected(CategoryFamilyProduct category, List<CategoryFamilyProduct> families);

    void showCategories(List<CategoryFamilyProduct> families);
}
