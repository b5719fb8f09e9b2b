/*
 * Product picker for stock regularization that accepts only products with stock control enabled,
 * alerting otherwise and handing accepted ones back to the selection view.
 */
package app.presenter;

import com.jalnonix.core.api.models.product.Product;
import com.telnenix.jalnonix.alpha.R;

import app.ui.contract.ProductSelectionView;

public class RegularizationProductPicker extends ProductListPresenter2<Product> {

    @Override
    public void selectProduct(Product item) {
        // Boolean.TRUE.equals treats a null flag as disabled.
        if (!Boolean.TRUE.equals(item.getStockControlEnabled())) {
            view.showAlert(getString(R.string.Atencion), getString(R.string.error_select_product_razon_regularizacion_no_stock));
            return;
        }
        ((ProductSelectionView) view).returnSelectedProduct(item);
    }

}
