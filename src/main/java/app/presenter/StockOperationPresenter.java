/*
 * Lists stock operations for a filterable list screen and opens the product behind a tapped
 * operation. Unfiltered pages come from listAllStockOperations. A StockFilter with any field set
 * is sent to listStockOperations as one large request. Label helpers turn numeric action and value
 * types into localized strings. openItem fetches the product while showing progress, then hands it
 * to the StockListView with warnings about whether it can be selected and about its stock.
 */
package app.presenter;

import android.text.TextUtils;

import com.jalnonix.core.api.models.ApiError;
import com.jalnonix.core.api.models.product.Product;
import com.jalnonix.core.api.models.product.StockOperation;
import com.jalnonix.core.objets.NotFoundException;
import com.telnenix.jalnonix.alpha.R;

import java.util.List;

import app.api2.ApiCallbacks.Callback;
import app.api2.ProductService;
import app.api2.StockOperationService;
import app.ui.contract.ListView2;
import app.ui.contract.StockListView;

import model.StockFilter;

public class StockOperationPresenter extends FilterPresenter<StockOperation> {

    /**
     * The callback is never called, so a search produces no response at all.
     */
    @Override
    protected void requestSearch(String query, Callback<List<StockOperation>> callback) {
        // Stock operations have no search
    }

    @Override
    protected void requestPage(long offset, long limit, Callback<List<StockOperation>> callback) {
        StockOperationService.listAllStockOperations(offset, limit, callback);
    }

    /**
     * True only for a StockFilter with at least one non-empty text or date string, or a non-null
     * quantity bound. An empty date string counts as unset, the same as null.
     */
    @Override
    public boolean matchesFilter(Object filter) {
        if (!(filter instanceof StockFilter)) return false;
        StockFilter f = (StockFilter) filter;
        return !TextUtils.isEmpty(f.getProductName())
                || !TextUtils.isEmpty(f.getFamily())
                || !TextUtils.isEmpty(f.getInternalCode())
                || f.getQuantityFrom() != null
                || f.getQuantityTo() != null
                || !TextUtils.isEmpty(f.getTypeKey())
                || !TextUtils.isEmpty(f.getFromDate())
                || !TextUtils.isEmpty(f.getToDate());
    }

    @Override
    public void loadFiltered(long offset, long limit, Object filter) {
        if (!(filter instanceof StockFilter)) return;
        StockFilter f = (StockFilter) filter;
        resetPaging();
        StockOperationService.listStockOperations(offset, 99999, f.getProductName(),
                f.getFamily(), f.getInternalCode(), f.getQuantityFrom(), f.getQuantityTo(), f.getFromDate(),
                f.getToDate(), f.getTypeKey(), resultCallback);
    }

    @Override
    public void loadUnfiltered(long offset, long limit) {
        // Here results go to onPageReceived and errors to onLoadError, rather than through
        // resultCallback as in loadFiltered.
        StockOperationService.listAllStockOperations(offset, limit, new Callback<List<StockOperation>>() {
            @Override
            public void onFailure(Throwable t, ApiError apiError) {
                onLoadError(t, apiError);
            }

            @Override
            public void onSuccess(List<StockOperation> result) {
                onPageReceived(result);
            }
        });
    }

    /**
     * Only 0 gets the automatic label; every other value, negatives included, gets the manual
     * label.
     */
    public String getActionTypeLabel(int actionType) {
        return getString(actionType == 0 ? R.string.action_type_automatico : R.string.action_type_manual);
    }

    public String getValueTypeLabel(int valueType) {
        // Codes 0 to 11 each map to one string. Any other code gives "", so the caller shows a
        // blank label.
        switch (valueType) {
            case 0: return getString(R.string.value_invoice);
            case 1: return getString(R.string.value_deliverynote);
            case 2: return getString(R.string.value_initialstock);
            case 3: return getString(R.string.value_import);
            case 4: return getString(R.string.value_lost);
            case 5: return getString(R.string.value_found);
            case 6: return getString(R.string.value_buy);
            case 7: return getString(R.string.value_sell);
            case 8: return getString(R.string.value_other);
            case 9: return getString(R.string.value_stockcontrolsetting);
            case 10: return getString(R.string.value_productremoved);
            case 11: return getString(R.string.error_productreturn);
            default: return "";
        }
    }

    @Override
    public void openItem(final StockOperation item) {
        if (view != null) ((ListView2) view).showProgress();
        ProductService.getProduct(item.getProductId(), new Callback<Product>() {
            @Override
            public void onFailure(Throwable t, ApiError apiError) {
                if (view != null) {
                    ((ListView2) view).hideProgress();
                    // The server's message is preferred over the throwable's. A NotFoundException
                    // is always replaced by the product-not-found text.
                    String errorMessage = apiError != null ? apiError.getErrorMessage() : t.getMessage();

                    if (t instanceof NotFoundException)
                        errorMessage = getString(R.string.error_selected_stock_product_not_found);
                    ((ListView2) StockOperationPresenter.this.view).showAlert(getString(R.string.Atencion),
                            errorMessage);
                }
            }

            @Override
            public void onSuccess(Product result) {
                if (view != null) {
                    Product product = result;
                    ((ListView2) view).hideProgress();
                    // Both messages can appear, and the product is still passed to
                    // onProductClicked even when it is not selectable. A stock of 0 shows the
                    // no-stock warning only when the allow flag is TRUE; a null flag counts as
                    // false.
                    if (!product.isSelectable())
                        ((StockListView) view).showMessage(R.string.Catalogo_producto_blocked_no_stock_solo_abono);
                    if (product.getCurrentStock() <= 0 && Boolean.TRUE.equals(product.getAllowProductSellWhenNoStock()))
                        ((StockListView) view).showMessage(R.string.Catalogo_producto_no_stock_warning);
                    ((StockListView) view).onProductClicked(product);
                }
            }
        });
    }
}
