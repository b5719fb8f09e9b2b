/*
 * Describes an editor for a single document line. The driver pushes the concept, description,
 * amounts, quantity, discount, VAT and RE types and an IFRS date range into the view as strings.
 * It switches between the product and free layouts and returns the finished Line through
 * returnLine. Three getters read the discount and date input back, and date and discount-mode
 * choices come back through listeners.
 */
package app.ui.contract;

import com.jalnonix.core.api.models.invoices.Line;
import com.jalnonix.core.api.models.product.Product;
import com.jalnonix.core.api.models.user.ReType;
import com.jalnonix.core.api.models.user.VatType;
import dialogs.DatePickerDialogFragment;
import java.util.ArrayList;

/**
 * Contract for editing a single document line, driven by InvoiceLinePresenter.
 */
public interface ProductLineView extends BaseView {

    /**
     * The answer askDiscountMode delivers through ProductTypeListener.onModeSelected.
     */
    enum ProductAddMode { KEEP_VALUE, PICK_PRODUCT, ADD_BOTH }

    interface ProductTypeListener {
        void onModeSelected(ProductAddMode mode);
    }

    /**
     * Passed with showTotalAmount so the view learns the total's sign without parsing the amount
     * string.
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

    void showSelectedReType(ReType reType);

    void showSelectedVatType(VatType vatType);

    void showMessage(String message, String message1);

    void markDateError();

    void showFromDateError(String date);

    void showToDateError(String date);

    void showTotalAmount(String amount, ProductLineView.SignFilter signFilter);

    String getDiscountInput();

    String getIfrsFromDateValue();

    String getIfrsToDateValue();

    void showProduct(Product product);

    /**
     * Takes a raw ArrayList, so the element type is not checked at compile time;
     * showVatTypeOptions takes one the same way.
     */
    void showReTypeOptions(ArrayList arrayList, String text);

    void returnLine(Line line);

    void clearProductView();

    void showVatTypeOptions(ArrayList arrayList, String text);

    void showProductLayout();

    void showFreeLayout();


    void showVatName(String name);

    void askDiscountMode(double discount, double linesDiscount, ProductLineView.ProductTypeListener listener);

    /**
     * The chosen date comes back through the listener, starting from the given date string.
     */
    void pickDate(String date, DatePickerDialogFragment.DatePickerListener listener);
}
