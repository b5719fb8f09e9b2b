package app.ui.contract;

import com.jalnonix.core.api.models.product.Product;

/**
 * Contract of the stock movement list (StockListFragment) beyond ListView2: StockOperationPresenter
 * opens the product of a tapped movement and warns about its stock.
 */
public interface StockListView extends BaseView {

    /**
     * Shows a short message given by its string resource id.
     */
    void showMessage(Integer messageRes);

    void onProductClicked(Product product);
}
