package app.ui.contract;

import com.jalnonix.core.api.models.product.Product;

/**
 * A product picker that hands the chosen product back to its caller
 * (RegularizationProductPicker.selectProduct).
 */
public interface ProductSelectionView extends BaseView {

    void returnSelectedProduct(Product product);
}
