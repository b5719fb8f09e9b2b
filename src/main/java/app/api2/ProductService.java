package app.api2;

import com.jalnonix.core.api.models.product.CategoryFamilyProduct;
import com.jalnonix.core.api.models.product.DeliveryNoteStockControlledProductInfo;
import com.jalnonix.core.api.models.product.Product;

import app.lookup.ProductApiHolder;
import net.ixleza.BaseResponseCallback;

import java.util.List;

/**
 * Thin wrappers over the product API. Each hands c straight to BaseResponseCallback, so success
 * and failure reach c unchanged and nothing is cached here.
 */
public class ProductService {

    public static void saveFamilyProduct(CategoryFamilyProduct familyProduct, final ApiCallbacks.Callback<CategoryFamilyProduct>c){
        ProductApiHolder.getInstance().createFamilyProduct(familyProduct).m(new BaseResponseCallback<>(c));
    }
    public static void saveProduct(Product product, final ApiCallbacks.Callback<Product>c){
        ProductApiHolder.getInstance().createProduct(product).m(new BaseResponseCallback<>(c));
    }
    public static void getProductName(long id ,final ApiCallbacks.Callback<String>c){
        ProductApiHolder.getInstance().getProductName(id).m(new BaseResponseCallback<>(c));
    }
    public static void getStockCount(long idProduct, ApiCallbacks.Callback<Long>c){
        ProductApiHolder.getInstance().getStockCount(idProduct).m(new BaseResponseCallback<>(c));
    }
    public static void updateFamilyProduct(CategoryFamilyProduct familyProduct, final ApiCallbacks.Callback<CategoryFamilyProduct>c){
        // The target id is read from the object itself, so it must already carry the id given by a
        // previous save.
        ProductApiHolder.getInstance().updateFamilyProduct(familyProduct, familyProduct.getId()).m(new BaseResponseCallback<>(c));
    }
    public static void updateProduct(Product product, final ApiCallbacks.Callback<Product>c){
        // Same rule as for families: product.getId() selects the record to update.
        ProductApiHolder.getInstance().updateProduct(product, product.getId()).m(new BaseResponseCallback<>(c));
    }
    public static void searchProducts(long family, long page, boolean enabled, ApiCallbacks.Callback<List<Product>> c){
        // Always sends the fixed sort "+name" and true as the fourth argument. Callers cannot
        // change either.
        ProductApiHolder.getInstance().listProducts(family, page, enabled, true, "+name").m(new BaseResponseCallback<>(c));
    }
    public static void getProduct(long id ,final ApiCallbacks.Callback<Product>c){
        ProductApiHolder.getInstance().getProduct(id).m(new BaseResponseCallback<>(c));
    }
    public static void listFamilyProducts(ApiCallbacks.Callback<List<CategoryFamilyProduct>> c){
        ProductApiHolder.getInstance().listFamilyProducts().m(new BaseResponseCallback<>(c));
    }
    public static void getDeliveryNoteInfo(List<Long> productIds, ApiCallbacks.Callback<List<DeliveryNoteStockControlledProductInfo>> c){
        ProductApiHolder.getInstance().getDeliveryNoteInfo(productIds).m(new BaseResponseCallback<>(c));
    }
    public static void searchProductsByName(String name,boolean includeNonStock,ApiCallbacks.Callback<List<Product>>c){
        // Uses the same fixed sort and flag as searchProducts.
        ProductApiHolder.getInstance().searchProductsByName(name, includeNonStock, true, "+name").m(new BaseResponseCallback<>(c));
    }
    public static void isProductEnabled(long id, ApiCallbacks.Callback<Boolean>c){
        ProductApiHolder.getInstance().isProductEnabled(id).m(new BaseResponseCallback<>(c));
    }
    public static void isProductLocked(long id, ApiCallbacks.Callback<Boolean> c){
        ProductApiHolder.getInstance().isProductLocked(id).m(new BaseResponseCallback<>(c));
    }
}
