/*
 * Retrofit requests to list stock operations with paging and optional filters, and to record a new
 * operation from a StockOperationCreate body, which comes back as a StockOperation.
 */
package app.api;

import com.jalnonix.core.api.models.BaseResponse;
import com.jalnonix.core.api.models.product.StockOperation;
import com.jalnonix.core.api.models.product.StockOperationCreate;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface StockOperationApi {

    /**
     * Every filter and the sort are Strings or boxed Doubles, so Retrofit leaves out the null ones
     * and only startIndex and numRows are always sent.
     */
    @GET("products/stockOperations")
    Call<BaseResponse<List<StockOperation>>> listStockOperations(
            @Query("startIndex") long startIndex,
            @Query("numRows") long numRows,
            @Query("productName") String productName,
            @Query("productFamily") String productFamily,
            @Query("productInternalCode") String productInternalCode,
            @Query("amountFrom") Double amountFrom,
            @Query("amountTo") Double amountTo,
            @Query("dateFrom") String dateFrom,
            @Query("dateTo") String dateTo,
            @Query("typeAndReason") String typeAndReason,
            @Query("sort") String sort
    );

    @POST("products/stockOperations")
    Call<BaseResponse<StockOperation>> createStockOperation(
            @Body StockOperationCreate stockOperation
    );
}
