package app.ui.contract;

/**
 * Contract for editing a single document line, driven by InvoiceLinePresenter.
 */
public interface ProductLineView extends BaseView {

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

    // Called by the presenter

    void showReName(String name);

    void showIfrsFromDate(String date);

    void showIfrsToDate(String date);

    void showConcept(String text);

    void showDetailedDescription(String description);

    void showUnitAmount(String amount);

    void showQuantity(String text);

    void showDiscount(String text);

    void showProductInfo(String text, String text1);

    void refreshLine();

    void showVatAmount(String amount);

    void showReAmount(String amount);

    void showSelectedReType(com.jalnonix.core.api.models.user.ReType reType);

    void showSelectedVatType(com.jalnonix.core.api.models.user.VatType vatType);

    void showMessage(String message, String message1);

    void markDateError();

    void showFromDateError(String date);

    void showToDateError(String date);

    void showTotalAmount(String amount, app.ui.contract.ProductLineView.SignFilter signFilter);

    String getDiscountInput();

    String getIfrsFromDateValue();

    String getIfrsToDateValue();

    void showProduct(com.jalnonix.core.api.models.product.Product product);

    void showReTypeOptions(java.util.ArrayList arrayList, String text);

    void returnLine(com.jalnonix.core.api.models.invoices.Line line);

    void clearProductView();

    void showVatTypeOptions(java.util.ArrayList arrayList, String text);

    void showProductLayout();

    void showFreeLayout();
}
