/*
 * Retrofit requests for products, product categories and stock checks tied to estimates and
 * delivery notes. Products and categories each have create, list, update and delete calls. The
 * update calls take the body first and the id second, which Retrofit accepts because it binds
 * arguments by annotation, not position. The two Boolean stock queries are keyed by an estimate
 * id.
 */
package app.api;

import com.jalnonix.core.api.models.BaseResponse;
import com.jalnonix.core.api.models.product.CategoryFamilyProduct;
import com.jalnonix.core.api.models.product.DeliveryNoteStockControlledProductInfo;
import com.jalnonix.core.api.models.product.Product;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ProductApi {

    /**
     * Boolean per estimate id; the ToInvoice variant below asks the same for the path from
     * estimate to invoice.
     */
    @GET("products/stockOperations/stockAlreadyControlledFromEstimateToDeliveryNote/{estimateId}")
    Call<BaseResponse<Boolean>> isStockAlreadyControlledFromEstimateToDeliveryNote(
            @Path("estimateId") long estimateId
    );

    @POST("products/categories")
    Call<BaseResponse<CategoryFamilyProduct>> createCategory(
            @Body CategoryFamilyProduct category
    );

    @DELETE("products/categories/{categoryId}")
    Call<BaseResponse<String>> deleteCategory(
            @Path("categoryId") long categoryId
    );

    @GET("products/stockOperations/stockAlreadyControlledFromEstimateToInvoice/{estimateId}")
    Call<BaseResponse<Boolean>> isStockAlreadyControlledFromEstimateToInvoice(
            @Path("estimateId") long estimateId
    );

    /**
     * Unlike listProducts, search has no paging. A null sort is dropped from the query, while both
     * include flags are primitives and always sent.
     */
    @GET("products/search")
    Call<BaseResponse<List<Product>>> searchProducts(
            @Query("query") String query,
            @Query("includeInactive") boolean includeInactive,
            @Query("includeFullFamilyPath") boolean includeFullFamilyPath,
            @Query("sort") String sort
    );

    @PUT("products/categories/{categoryId}")
    Call<BaseResponse<CategoryFamilyProduct>> updateCategory(
            @Body CategoryFamilyProduct category,
            @Path("categoryId") long categoryId
    );

    @PUT("products/{productId}")
    Call<BaseResponse<Product>> updateProduct(
            @Body Product product,
            @Path("productId") long productId
    );

    @GET("products/{productId}")
    Call<BaseResponse<Product>> getProduct(
            @Path("productId") long productId
    );

    @POST("products")
    Call<BaseResponse<Product>> createProduct(
            @Body Product product
    );

    /**
     * Retrofit repeats the dotted parameter name once per list element and skips null elements:
     * ids [5, 9] give deliveryNotesList.deliveryNoteId=5&deliveryNotesList.deliveryNoteId=9.
     */
    @GET("products/stockOperations/productsWithStockControlledAtDeliveryNoteOperations")
    Call<BaseResponse<List<DeliveryNoteStockControlledProductInfo>>> listProductsWithStockControlledAtDeliveryNoteOperations(
            @Query("deliveryNotesList.deliveryNoteId") List<Long> deliveryNoteIds
    );

    @DELETE("products/{productId}")
    Call<BaseResponse<Long>> deleteProduct(
            @Path("productId") long productId
    );

    /**
     * Paged counterpart of searchProducts, with the same include flags and the same nullable sort.
     */
    @GET("products")
    Call<BaseResponse<List<Product>>> listProducts(
            @Query("startIndex") long startIndex,
            @Query("numRows") long numRows,
            @Query("includeInactive") boolean includeInactive,
            @Query("includeFullFamilyPath") boolean includeFullFamilyPath,
            @Query("sort") String sort
    );

    @GET("products/categories")
    Call<BaseResponse<List<CategoryFamilyProduct>>> listCategories();
}
