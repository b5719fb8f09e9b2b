/*
 * Gives static access to the product and category endpoints from ProductApiProvider. Each method
 * issues one request and hands the raw result to the caller's callback through
 * BaseResponseCallback, with no caching or post-processing. Updates pass the entity together with
 * its own id, so that id must name the record being changed. Product listing and name search both
 * request results ordered by name ascending, together with a fixed true flag.
 */
package app.api2;

import com.jalnonix.core.api.models.product.CategoryFamilyProduct;
import com.jalnonix.core.api.models.product.DeliveryNoteStockControlledProductInfo;
import com.jalnonix.core.api.models.product.Product;

import app.lookup.ProductApiProvider;
import net.ixleza.BaseResponseCallback;

import java.util.List;

public class ProductService {

    public static void saveFamilyProduct(CategoryFamilyProduct familyProduct, final ApiCallbacks.Callback<CategoryFamilyProduct>c){
        ProductApiProvider.getInstance().createCategory(familyProduct).enqueue(new BaseResponseCallback<>(c));
    }
    public static void saveProduct(Product product, final ApiCallbacks.Callback<Product>c){
        ProductApiProvider.getInstance().createProduct(product).enqueue(new BaseResponseCallback<>(c));
    }
    public static void deleteFamilyProduct(long id ,final ApiCallbacks.Callback<String>c){
        ProductApiProvider.getInstance().deleteCategory(id).enqueue(new BaseResponseCallback<>(c));
    }
    public static void deleteProduct(long idProduct, ApiCallbacks.Callback<Long>c){
        ProductApiProvider.getInstance().deleteProduct(idProduct).enqueue(new BaseResponseCallback<>(c));
    }
    public static void updateFamilyProduct(CategoryFamilyProduct familyProduct, final ApiCallbacks.Callback<CategoryFamilyProduct>c){
        // The path id is read from familyProduct itself, so the object must already carry the id
        // of an existing category.
        ProductApiProvider.getInstance().updateCategory(familyProduct, familyProduct.getId()).enqueue(new BaseResponseCallback<>(c));
    }
    public static void updateProduct(Product product, final ApiCallbacks.Callback<Product>c){
        ProductApiProvider.getInstance().updateProduct(product, product.getId()).enqueue(new BaseResponseCallback<>(c));
    }
    /**
     * Lists one family's products for the given page, filtered by enabled. The trailing true and
     * the "+name" ordering are the same on every call.
     */
    public static void searchProducts(long family, long page, boolean enabled, ApiCallbacks.Callback<List<Product>> c){
        ProductApiProvider.getInstance().listProducts(family, page, enabled, true, "+name").enqueue(new BaseResponseCallback<>(c));
    }
    public static void getProduct(long id ,final ApiCallbacks.Callback<Product>c){
        ProductApiProvider.getInstance().getProduct(id).enqueue(new BaseResponseCallback<>(c));
    }
    public static void listFamilyProducts(ApiCallbacks.Callback<List<CategoryFamilyProduct>> c){
        ProductApiProvider.getInstance().listCategories().enqueue(new BaseResponseCallback<>(c));
    }
    /**
     * Sends the whole id list in one request and returns delivery-note stock-control info for
     * those products.
     */
    public static void getDeliveryNoteInfo(List<Long> productIds, ApiCallbacks.Callback<List<DeliveryNoteStockControlledProductInfo>> c){
        ProductApiProvider.getInstance().listProductsWithStockControlledAtDeliveryNoteOperations(productIds).enqueue(new BaseResponseCallback<>(c));
    }
    /**
     * includeNonStock is forwarded unchanged. Results use the same fixed true flag and
     * ascending-name order as searchProducts.
     */
    public static void searchProductsByName(String name,boolean includeNonStock,ApiCallbacks.Callback<List<Product>>c){
        ProductApiProvider.getInstance().searchProducts(name, includeNonStock, true, "+name").enqueue(new BaseResponseCallback<>(c));
    }
    /**
     * The result is the server's answer to whether stock is already controlled from estimate to
     * delivery note for this product id.
     */
    public static void isProductEnabled(long id, ApiCallbacks.Callback<Boolean>c){
        ProductApiProvider.getInstance().isStockAlreadyControlledFromEstimateToDeliveryNote(id).enqueue(new BaseResponseCallback<>(c));
    }
    /**
     * The result is the server's answer to whether stock is already controlled from estimate to
     * invoice for this product id.
     */
    public static void isProductLocked(long id, ApiCallbacks.Callback<Boolean> c){
        ProductApiProvider.getInstance().isStockAlreadyControlledFromEstimateToInvoice(id).enqueue(new BaseResponseCallback<>(c));
    }
}
