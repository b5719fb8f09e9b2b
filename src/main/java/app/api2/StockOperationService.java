/*
 * Lists and creates stock operations for a product. Listing turns empty text filters into null and
 * adds a fixed "-date" argument. It also fills each returned operation's preview amount before
 * handing the list to the caller. Creation forwards the server result unchanged.
 */
package app.api2;

import android.text.TextUtils;

import com.jalnonix.core.api.models.ApiError;
import com.jalnonix.core.api.models.product.StockOperation;
import com.jalnonix.core.api.models.product.StockOperationCreate;

import app.lookup.StockOperationApiProvider;
import net.ixleza.BaseResponseCallback;

import java.util.List;

public class StockOperationService {
    public static void listStockOperations(long paycoId, long productId, String documentType, String documentNumber, String quantity, Double filterDateFrom, Double filterDateTo, String warehouse, String order, String filterValue, final ApiCallbacks.Callback<List<StockOperation>> c) {
        // Null or empty filter strings are sent as null rather than as empty strings; the two
        // Double date filters are passed as given.
        quantity = TextUtils.isEmpty(quantity) ? null : quantity;
        documentType = TextUtils.isEmpty(documentType) ? null : documentType;
        documentNumber = TextUtils.isEmpty(documentNumber) ? null: documentNumber;
        warehouse = TextUtils.isEmpty(warehouse) ? null: warehouse;
        order = TextUtils.isEmpty(order) ? null: order;
        filterValue = TextUtils.isEmpty(filterValue) ? null: filterValue;
        // A fixed "-date" value is always sent in addition to the caller's order argument.
        StockOperationApiProvider.getInstance().listStockOperations(paycoId, productId, documentType, documentNumber, quantity, filterDateFrom, filterDateTo, warehouse, order, filterValue, "-date").enqueue(new BaseResponseCallback<>(new ApiCallbacks.Callback<List<StockOperation>>() {
            @Override
            public void onSuccess(List<StockOperation> response) {
                // Preview amounts are set on the same objects before c sees them. The loop
                // iterates the response directly, so it must be non-null.
                setPreviewAmounts(response);
                c.onSuccess(response);
            }

            @Override
            public void onFailure(Throwable error, ApiError apiError) {
                c.onFailure(error, apiError);
            }

            // Preview amount is the stock before the operation was applied
            private void setPreviewAmounts(List<StockOperation> response) {
                for (StockOperation op : response){
                    // Operations missing either value keep their previous preview amount. For
                    // example, stock after 12 with amount 5 gives 12 - 5 = 7, and amount -3 gives
                    // 15.
                    if (op.getProductStockAfterOperation() != null && op.getAmount() != null)
                    op.setPreviewAmmount(op.getProductStockAfterOperation() + (-1 * op.getAmount()));
                }
            }
        }));
    }

    public static void listAllStockOperations(long paycoId, long productId, final ApiCallbacks.Callback<List<StockOperation>> c) {
        // Empty strings and null dates clear every filter, because listStockOperations turns the
        // empty strings into null.
        listStockOperations(paycoId, productId, "", "", "", null, null, "", "", "", c);
    }

    public static void createStockOperation(StockOperationCreate operation, ApiCallbacks.Callback<StockOperation> c){
        StockOperationApiProvider.getInstance().createStockOperation(operation).enqueue(new BaseResponseCallback<>(c));
    }
}
