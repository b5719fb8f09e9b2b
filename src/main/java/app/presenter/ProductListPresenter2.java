/*
 * Product list presenter that loads pages and name searches through ProductService, both with the
 * true flag, and passes a picked product to the ProductView after any stock warnings.
 */
package app.presenter;

import com.jalnonix.core.api.models.product.Product;
import com.telnenix.jalnonix.alpha.R;

import java.util.List;

import app.api2.ApiCallbacks;
import app.api2.ProductService;

import app.ui.contract.ProductView;

public class ProductListPresenter2<T extends Product> extends ListPresenter<Product> {

    @Override
    protected void requestSearch(String query, ApiCallbacks.Callback<List<Product>> callback) {
        ProductService.searchProductsByName(query, true, callback);
    }

    public void selectProduct(Product item)
    {
        // The attached view must implement ProductView or the cast throws. Neither warning stops
        // showProduct, so a product that is not selectable still opens after its toast.
        if (item.isSelectable() == false)
            ((ProductView) view).showToastRes(R.string.Catalogo_producto_blocked_no_stock_solo_abono);

        // A non-positive stock warns only when selling without stock is allowed; a null flag
        // counts as not allowed.
        if (item.getCurrentStock() <= 0 && Boolean.TRUE.equals(item.getAllowProductSellWhenNoStock()))
            ((ProductView) view).showToastRes(R.string.Catalogo_producto_no_stock_warning);

        ((ProductView) view).showProduct(item);
    }

    @Override
    protected void requestPage(long offset, long limit, ApiCallbacks.Callback<List<Product>> callback) {
        ProductService.searchProducts(offset, limit, true, callback);
    }
}
