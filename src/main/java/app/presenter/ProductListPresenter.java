/*
 * Supplies ListPresenter's two requests for products: a name search for queries and an
 * offset/limit listing for pages, each passing false to ProductService.
 */
package app.presenter;

import com.jalnonix.core.api.models.product.Product;

import java.util.List;

import app.api2.ApiCallbacks.Callback;
import app.api2.ProductService;

public class ProductListPresenter extends ListPresenter<Product> {

    @Override
    protected void requestSearch(String query, Callback<List<Product>> callback) {
        ProductService.searchProductsByName(query, false, callback);
    }

    @Override
    protected void requestPage(long offset, long limit, Callback<List<Product>> callback) {
        ProductService.searchProducts(offset, limit, false, callback);
    }
}
