package app.ui.contract;

import app.dialog.DatePickerDialogFragment;

import com.jalnonix.core.api.models.invoices.Line;
import com.jalnonix.core.api.models.product.Product;
import com.jalnonix.core.api.models.user.ReType;
import com.jalnonix.core.api.models.user.VatType;

import java.util.List;

/**
 * Contract for editing a single product line.
 */
public interface ProductLineView extends BaseView {

        void setLine(Line line);

        void setProduct(Product product);

        void setDescription(String description);

        void setUnit(String unit);

        void setLabel(String label);

        void setPrice(String price);

        void setVatType(VatType vatType);

        void setReType(ReType reType);

        void setFamily(String family);

        void setCategory(String category);

        void setStock(String stock);

        void setBarcode(String barcode);

        void setName(String name);

        void setReference(String reference);
    String getProductName();

    void clearVat();
        void setCostPrice(String costPrice);



        void clearProduct();

        void setQuantity(String quantity);

        String getQuantity();

        void clearLine();

        /**
         * Values reported to ProductTypeListener from the price dialog.
         */
        enum ProductAddMode { KEEP_VALUE, PICK_PRODUCT, ADD_BOTH }

        interface ProductTypeListener {
            void onModeSelected(ProductAddMode mode);
        }

        /**
         * Three-way sign choice passed to showSignFilter.
         */
        enum SignFilter { POSITIVE, NEGATIVE, ZERO }


    /** 日付ピッカーを表示 */
    void showDatePicker(String message, DatePickerDialogFragment.DatePickerListener listener);
    /**
     * The current selection is passed as a String, not a ReType.
     */
    void showReTypes(List<ReType> reTypes, String selectedVatType);

    /**
     * Takes both net and gross prices. The user's choice returns as a ProductAddMode through the
     * listener.
     */
    void showPriceDialog(double netPrice, double grossPrice, ProductTypeListener listener);

    void showVatTypes(List<VatType> impuestosVentas, String vatType);


    void showSignFilter(String s, SignFilter signFilter);

    void close();

    void setProductCode(String code);

    String getCode();

    /**
     * Net first, then gross, both as text.
     */
    void setPriceFields(String net, String gross);

    void hideKeyboard();
}
