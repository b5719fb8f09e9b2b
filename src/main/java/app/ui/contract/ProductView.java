package app.ui.contract;

import com.jalnonix.core.api.models.product.Product;

/**
 * A product list screen that opens the product the user picks (ProductListPresenter2.selectProduct).
 */
public interface ProductView extends BaseView {

    void showToastRes(int resMsg);

    void showProduct(Product product);
}
