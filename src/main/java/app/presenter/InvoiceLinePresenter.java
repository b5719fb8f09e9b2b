/*
 * Edits a single invoice line and keeps its computed amounts shown in the view until saveLine
 * hands the line back. setLine, setEditMode, setInvoiceType and setContext are expected before
 * onSessionReady. onSessionReady picks the layout, computes and shows the line, and selects tax
 * types from the company's extra information. If the line references a product that has not been
 * loaded, it fetches that product and applies it without overwriting the stored price. Each change
 * writes to the line, calls line.compute and refreshes some or all of the displayed values. Edit
 * mode 1 is the product layout. The pristine flag holds back quantity and unit recomputes until
 * the line has first been shown. Received and amortized invoices take acquisition costs and skip
 * the product's discount.
 */
package app.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.jalnonix.core.JalnonixApplication;
import com.jalnonix.core.api.models.ApiError;
import com.jalnonix.core.api.models.invoices.Invoice;
import com.jalnonix.core.api.models.invoices.Line;
import com.jalnonix.core.api.models.product.Product;
import com.jalnonix.core.api.models.user.ExtraInformation;
import com.jalnonix.core.api.models.user.ReType;
import com.jalnonix.core.api.models.user.VatType;
import com.telnenix.jalnonix.alpha.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import app.api2.ApiCallbacks;
import app.api2.ProductService;
import ui.DialogUtils;
import app.ui.contract.ProductLineView;
import logging.Logger2;
import network.ApiErrors;
import network.DateParser;
import app.support.DateUtils;

public class InvoiceLinePresenter extends AuthenticatedController<ProductLineView> {
    /**
     * A clone of the line passed to setLine, or a new empty line, so edits stay off the caller's
     * instance until returnLine.
     */
    private Line line;//the line
    /**
     * Compared only against 1, the product layout; any other value gets the free layout.
     */
    private int editMode;// the edit mode (1 shows the product layout)
    private Context context;//context
    private int position;//position in the list of lines
    private Product product = null;//the product
    /**
     * Cleared by the first showLine; until then the unit amount is not shown in free mode, and
     * quantity and unit edits are ignored in mode 1.
     */
    private boolean pristine = true;//if the line didn't change
    /**
     * Received and Amortized switch product pricing to acquisition costs and skip product
     * discounts.
     */
    private Invoice.TYPES invoiceType;

    /**
     * Example with ADD_BOTH: an existing 30 plus a new 80 gives 110, capped to 100. PICK_PRODUCT
     * replaces the old value. Any other mode keeps it but still recomputes and redraws.
     */
    private void applyDiscountMode(double newDiscount, ProductLineView.ProductAddMode mode) {
        switch (mode) {
            case ADD_BOTH:
                double sum = line.getDiscountPercentage() + newDiscount;
                sum = Math.min(sum, 100.0d);
                line.setDiscountPercentage(sum);
                break;
            case PICK_PRODUCT:
                line.setDiscountPercentage(newDiscount);
                break;
            default:
                break;
        }
        Logger2.debug("The final discount is %f", line.getDiscountPercentage());
        line.compute(true);
        showLine(line);
    }

    /**
     * To ifrs from date
     *
     * @param date
     */
    private void setIfrsFromDate(Date date) {
        // Stored as an ISO string of the start of the chosen day and shown in local format.
        Date d = DateUtils.startOfDay(date);
        String isoDate = ApiErrors.formatDate(d);
        line.setIfrsFromDate(isoDate);
        String localDate = getApplication().formatLocalDate(d);
        if (view != null)
            view.showIfrsFromDate(localDate);
    }

    /**
     * To ifrs to date
     *
     * @param date
     */
    private void setIfrsToDate(Date date) {
        Date d = DateUtils.startOfDay(date);
        String isoDate = ApiErrors.formatDate(d);
        line.setIfrsToDate(isoDate);
        String localDate = getApplication().formatLocalDate(d);
        if (view != null)
            view.showIfrsToDate(localDate);
    }

    /**
     * Show vat/re names
     *
     * @param info
     */
    private void showTaxNames(ExtraInformation info) {
        if (view == null) return;
        String vatName = info.getVatName();
        String reName = info.getReName();
        view.showVatName(vatName);
        view.showReName(reName);
    }

    /**
     * Show the ifrs dates
     */
    private void showIfrsDates() {
        if (view == null) return;
        // Dates are redisplayed only when both are set; a parse failure leaves the fields as they
        // are.
        if (line.getIfrsFromDate() == null || line.getIfrsToDate() == null) return;
        try {
            String from = getApplication().formatLocalDate(DateParser.parse(line.getIfrsFromDate()));
            String to = getApplication().formatLocalDate(DateParser.parse(line.getIfrsToDate()));
            view.showIfrsFromDate(from);
            view.showIfrsToDate(to);
        } catch (DateParser.DateParseException e) {
        }
    }

    /**
     * Select the vat/re types of the line in the view
     *
     * @param info the information that contains the tax types
     */
    private void applyTaxDefaults(ExtraInformation info) {
        if (info == null)
            return;
        List<VatType> vatTypes = info.getVatTypes();
        List<ReType> reTypes = info.getReTypes();

        // In product layout the selectors always follow the line's percentages. In free layout a
        // zero percentage counts as unset and gets the default type, so a line at 0% shows the
        // default VAT type even when a 0% type exists.
        if (editMode == 1) {
            selectVatTypeByPercent(vatTypes);
            selectReTypeByPercent(reTypes);
        } else {
            if (line == null || line.getVatPercentage() == 0) {
                selectDefaultVatType(vatTypes);//apply the default vat type
            } else {
                selectVatTypeByPercent(vatTypes);
            }
            if (line == null || line.getRePercentage() == 0) {
                selectDefaultReType(reTypes);//apply the default re type
            } else {
                selectReTypeByPercent(reTypes);
            }
        }
    }

    /**
     * Shared by the null-product and failed-fetch paths, and it also ends the progress indicator.
     */
    private void showProductError() {
        String title = this.getString(R.string.Atencion);
        String message = getFormattedString(R.string.error_obtains_product, line != null ? line.getConcept() : "");
        DialogUtils.showAlert(title, message, context);
        hideProgress();
    }

    /**
     * Redraws every field from the given line and clears pristine.
     */
    private void showLine(Line line) {
        if (view == null) return;
        view.showConcept(line.getConcept());
        view.showDetailedDescription(line.getDetailedDescription());
        // In free mode the first display keeps the unit amount out of the view, and later calls
        // write it.
        if (!pristine || editMode == 1) {
            String unitAmountStr = DialogUtils.formatAmount(line.getUnitTaxableAmount());
            view.showUnitAmount(unitAmountStr);
        }
        String quantityStr = DialogUtils.formatAmount(line.getQuantity());
        view.showQuantity(quantityStr);
        String discount = DialogUtils.formatAmount(line.getDiscountPercentage());
        view.showDiscount(discount);
        showTotalsAmounts(line);
        showTotal(line);

        // Product info is shown only in product layout, and only when both name and SKU are
        // present.
        if (editMode == 1 && line.getProductName() != null && line.getProductSku() != null) {
            view.showProductInfo(line.getProductName(), line.getProductSku());
        }
        pristine = false;
        view.refreshLine();
    }

    private void showTotalsAmounts(Line line) {
        if (view == null) return;
        String vatAmount = DialogUtils.formatAmount(line.getVatAmount());
        view.showVatAmount(vatAmount);
        String reAmount = DialogUtils.formatAmount(line.getReAmount());
        view.showReAmount(reAmount);

    }

    private void selectDefaultReType(List<ReType> reTypes) {
        // Uses the entry flagged as default, or the first entry if none is flagged. An empty list
        // selects nothing.
        if (reTypes.isEmpty()) return;
        ReType selectedReType = reTypes.get(0);//set the first as default
        for (ReType reType : reTypes) {
            if (reType.getIsDefault()) {
                selectedReType = reType;
                break;
            }
        }
        view.showSelectedReType(selectedReType);
    }

    /**
     * Needs an exact Double match with the line's percentage. With no match the view's selection
     * is left unchanged.
     */
    private void selectReTypeByPercent(List<ReType> reTypes) {
        double percent = line.getRePercentage();
        for (ReType reType : reTypes) {
            if (reType.getPercent().equals(percent)) {
                view.showSelectedReType(reType);
                break;
            }
        }

    }

    /**
     * Same rule as the RE version: the default-flagged type, otherwise the first; nothing happens
     * on an empty list.
     */
    private void selectDefaultVatType(List<VatType> vatTypes) {
        if (vatTypes.isEmpty()) return;
        VatType selectedVatType = vatTypes.get(0);//set the first as default
        for (VatType vatType : vatTypes) {
            if (vatType.getIsDefault()) {
                selectedVatType = vatType;
                break;
            }
        }
        view.showSelectedVatType(selectedVatType);
    }

    private void selectVatTypeByPercent(List<VatType> vatTypes) {
        double percent = line.getVatPercentage();
        for (VatType vatType : vatTypes) {
            if (vatType.getPercent().equals(percent)) {
                view.showSelectedVatType(vatType);
                break;
            }
        }
    }

    /**
     * Dates count as missing when they are null or empty, which covers cleared dates. Exactly one
     * missing date flags that side, a from-date after the to-date is rejected, equal dates pass,
     * and no dates at all pass.
     */
    private boolean validateDates() {
        // Without a view the check fails, so saveLine returns the line to no one.
        if (view == null) return false;
        if (TextUtils.isEmpty(line.getIfrsFromDate()) && !TextUtils.isEmpty(line.getIfrsToDate())) {
            view.showMessage(getString(R.string.Atencion), getString(R.string.error_rellenar_fecha_desde_prestacion_servicio));
            view.markDateError();
            view.showFromDateError(getString(R.string.error_debe_rellenar_campo));
            return false;
        } else if (TextUtils.isEmpty(line.getIfrsToDate()) && !TextUtils.isEmpty(line.getIfrsFromDate())) {
            view.showMessage(getString(R.string.Atencion), getString(R.string.error_rellenar_fecha_hasta_prestacion_servicio));
            view.markDateError();
            view.showToDateError(getString(R.string.error_debe_rellenar_campo));
            return false;
        } else if (!TextUtils.isEmpty(line.getIfrsFromDate()) && !TextUtils.isEmpty(line.getIfrsToDate())) {
            try {
                Date from = DateParser.parse(line.getIfrsFromDate());
                Date to = DateParser.parse(line.getIfrsToDate());
                if (from.after(to)) {
                    view.showMessage(getString(R.string.Atencion), getString(R.string.error_fecha_hasta_menor_fecha_desde));
                    view.markDateError();
                    return false;
                }
            } catch (DateParser.DateParseException e) {
                view.showMessage(getString(R.string.Atencion), getString(R.string.error_not_parse_dates_service));
                return false;
            }
        }
        return true;
    }

    /**
     * The sign of the total picks the filter the view uses to style it, e.g. -12.5 gives NEGATIVE.
     */
    private void showTotal(Line line) {
        double total = line.getTotal();
        String formatedAmount = JalnonixApplication.getInstance().formatCurrency(total);
        ProductLineView.SignFilter signFilter;
        if (total == 0) {
            signFilter = ProductLineView.SignFilter.ZERO;
        } else if (total > 0) {
            signFilter = ProductLineView.SignFilter.POSITIVE;
        } else {
            signFilter = ProductLineView.SignFilter.NEGATIVE;
        }
        if (view != null)
            view.showTotalAmount(formatedAmount, signFilter);
    }

    /**
     * Apply the new discount percentage
     *
     * @param newDiscount the new discount
     */
    private void applyDiscountPercentage(final double newDiscount) {
        // A line without a discount simply takes the product's discount.
        if (line.getDiscountPercentage() == 0) {
            line.setDiscountPercentage(newDiscount);
        } else {
            double newVal;
            if (view != null) {
                // The figure compared is what the discount field currently holds, parsed with
                // Double.valueOf, not the stored percentage.
                newVal = Double.valueOf(view.getDiscountInput());
            } else {
                newVal = line.getDiscountPercentage();
            }
            // Example: the field holds 10 and the product offers 15, so the user is asked;
            // ADD_BOTH then gives 25. A product discount of 0, or one equal to the field, changes
            // nothing.
            if (newDiscount != 0 && newDiscount != newVal) {
                if (view != null)
                    view.askDiscountMode(newVal, newDiscount, mode -> applyDiscountMode(newDiscount, mode));

            }

        }
    }

    /**
     * Get the detailed description
     *
     * @return detailed description
     */
    public String getDetailedDescription() {
        return line.getDetailedDescription();
    }

    public boolean isReceivedOrAmortized() {
        return invoiceType != null && (invoiceType == Invoice.TYPES.Received || invoiceType == Invoice.TYPES.Amortized);
    }


    /**
     * Clear the ifrs from date
     */
    public void clearIfrsFromDate() {
        // An empty string, which validateDates treats as an unset date.
        line.setIfrsFromDate("");
        if (view != null)
            view.showIfrsFromDate("");
    }


    /**
     * Clear the ifrs to date
     */
    public void clearIfrsToDate() {
        line.setIfrsToDate("");
        if (view != null)
            view.showIfrsToDate("");
    }

    /**
     * Pick the start of the service
     */
    public void pickIfrsFromDate() {
        if (view == null)
            return;
        // Opens the picker at the date currently shown; the chosen date goes through
        // setIfrsFromDate.
        view.pickDate(view.getIfrsFromDateValue(), date -> setIfrsFromDate(date));
    }

    /**
     * Set the ifrs from date to today
     */
    public void setIfrsFromToday() {
        // Same storage and display as setIfrsFromDate, for the current day.
        Date today = DateUtils.startOfDay(new Date());
        String isoDate = ApiErrors.formatDate(today);
        line.setIfrsFromDate(isoDate);
        String localDate = getApplication().formatLocalDate(today);
        if (view != null)
            view.showIfrsFromDate(localDate);
    }

    /**
     * Pick the end of the service
     */
    public void pickIfrsToDate() {
        if (view == null)
            return;
        view.pickDate(view.getIfrsToDateValue(), date -> setIfrsToDate(date));

    }

    /**
     * Set the ifrs to date to today
     */
    public void setIfrsToToday() {
        Date today = DateUtils.startOfDay(new Date());
        String isoDate = ApiErrors.formatDate(today);
        line.setIfrsToDate(isoDate);
        String localDate = getApplication().formatLocalDate(today);
        if (view != null)
            view.showIfrsToDate(localDate);
    }

    /**
     * Apply the new product values to the line
     *
     * @param product the product
     */
    public void applyProduct(Product product, boolean priceAvailable) {
        // A null product is reported and leaves the line untouched.
        if (product == null) {
            showProductError();
            return;
        }
        this.product = product;
        // False on the reload in onSessionReady, so the line keeps its stored price, tax
        // percentages and concept.
        if (priceAvailable) {

            if (isReceivedOrAmortized()) {
                // A zero acquisition cost on a received or amortized invoice is warned about only
                // when a context is set, and is still applied.
                if (product.getAcquisitionCost() == 0 && context != null)
                    DialogUtils.showAlert(getString(R.string.Atencion), getFormattedString(R.string.line_factura_recibid_coste_0, product.getName()), context);
                line.setUnitTaxableAmount(product.getAcquisitionCost());
                line.setVatPercentage(product.getVatAcquisitionCost());
                line.setRePercentage(product.getReAcquisitionCost());
            } else {
                line.setUnitTaxableAmount(product.getPrice());
                line.setVatPercentage(product.getVat());
                line.setRePercentage(product.getRe());

            }
            line.setConcept(product.getName());
        }


        // Read here for the description option and reused at the end to realign the tax selectors.
        ExtraInformation extraInformation = getCompany().getExtraInformation();

        //user wants to fill detailed description with the product description
        if (!TextUtils.isEmpty(product.getDescription()) && extraInformation != null && extraInformation.isCopyProductDescriptionIntoDetailedDescription()) {

            setDetailedDescription(product.getDescription());
        }

        // Each product is shown and linked, with its internal code stored as the line's SKU.
        if (Boolean.TRUE.equals(product.getStockControlEnabled())) {
            view.showProduct(product);
            line.setProductId(product.getId());
            line.setProductName(product.getName());
            line.setProductSku(product.getInternalCode());
        } else if (!Boolean.TRUE.equals(product.getStockControlEnabled())) {
            view.showProduct(product);
            line.setProductId(product.getId());
            line.setProductName(product.getName());
            line.setProductSku(product.getInternalCode());
        } else {
            clearProduct();
        }
        // Product discounts are not offered on received or amortized invoices.
        if (!isReceivedOrAmortized()) {
            applyDiscountPercentage(product.getDiscountPercentage());
        }
        //recalc
        line.compute(true);
        showLine(line);
        // The percentages may have changed, so the VAT and RE selectors are matched to them again.
        if (extraInformation != null)
            applyTaxDefaults(extraInformation);


    }

    /**
     * Select product for the line
     *
     * @param product the product
     */
    public void selectProduct(Product product, Double discountPercentage) {
        // createEmptyLine returns null when the session is invalid, so the line can still be null
        // after this.
        if (line == null) {
            line = createEmptyLine();
        }

        // Setting the requested discount first means applyDiscountPercentage then sees a non-zero
        // discount and may ask how to combine it with the product's own.
        if (discountPercentage != null && discountPercentage != 0) {
            if (line != null)
                line.setDiscountPercentage(discountPercentage);
        }

        applyProduct(product, true);

    }


    /**
     * Shows the RE types sorted by their order field, with the user's RE name as title; without
     * that name no options are shown.
     */
    public void showReTypes() {
        ExtraInformation extraInformation = getCompany().getExtraInformation();
        if (extraInformation != null) {
            List<ReType> reTypes = extraInformation.getReTypes();
            // The copy keeps the company's list in its original order.
            ArrayList copy = new ArrayList<>(reTypes);
            Collections.sort(copy, new Comparator<ReType>() {
                @Override
                public int compare(ReType lhs, ReType rhs) {
                    return lhs.getOrder().compareTo(rhs.getOrder());
                }
            });
            String title = getApplication().getMeUser().getRecargoEquivalenciaName();
            if (title != null)
                view.showReTypeOptions(copy, title);
        }
    }

    /**
     * Updates the selector, the percentage and the amounts together so they stay consistent.
     */
    public void selectReType(ReType reType) {
        view.showSelectedReType(reType);
        line.setRePercentage(reType.getPercent());
        line.compute(true);
        showLine(line);
    }

    /**
     * Nothing is saved when the dates are invalid. Otherwise the discount is clamped to 0..100,
     * e.g. 120 becomes 100 and -5 becomes 0, before the line goes back to the view.
     */
    public void saveLine(String newConcept, String newDetailedDescription, Double newDiscount) {
        if (!validateDates()) return;
        line.setConcept(newConcept);
        line.setDetailedDescription(newDetailedDescription);
        if (newDiscount < 0)
            newDiscount = 0d;
        if (newDiscount > 100)
            newDiscount = 100d;
        line.setDiscountPercentage(newDiscount);
        if (view != null)
            view.returnLine(line);
    }

    /**
     * Unlinks the product from the line; price and concept stay as they are.
     */
    public void clearProduct() {
        view.clearProductView();
        line.setProductId(null);
        line.setProductName(null);
        line.setProductSku(null);
    }

    /**
     * Same as showReTypes, using the VAT types and the user's VAT name.
     */
    public void showVatTypes() {
        ExtraInformation extraInformation = getCompany().getExtraInformation();
        if (extraInformation != null) {
            List<VatType> vatTypes = extraInformation.getVatTypes();
            ArrayList copy = new ArrayList<>(vatTypes);
            Collections.sort(copy, new Comparator<VatType>() {
                @Override
                public int compare(VatType lhs, VatType rhs) {
                    return lhs.getOrder().compareTo(rhs.getOrder());
                }
            });

            String title = getApplication().getMeUser().getVatName();
            if (title != null)
                view.showVatTypeOptions(copy, title);
        }
    }

    public void selectVatType(VatType vatType) {
        view.showSelectedVatType(vatType);
        line.setVatPercentage(vatType.getPercent());
        //recalc
        line.compute(true);
        showLine(line);

    }

    /**
     * justTotal computations
     *
     * @param justTotal
     */
    public void recompute(boolean justTotal) {
        // The flag is passed straight to compute. Percentage, quantity and unit changes pass true,
        // while setVatAmount and setReAmount pass false after writing an amount.
        line.compute(justTotal);
        showLine(line);
    }

    /**
     * Set the concept of the line
     */
    public void setConcept(String concept) {
        line.setConcept(concept);
    }

    /**
     * Set the context
     *
     * @param context the context
     */
    public void setContext(Context context) {
        this.context = context;
    }

    public void setDetailedDescription(String detailedDescription) {
        line.setDetailedDescription(detailedDescription);
    }


    /**
     * set the new discount on the line and compute totals
     */
    public void setDiscountPercentage(double newDiscount) {
        // Rounded to two decimals, then clamped to 0..100.
        Double aux = DialogUtils.round(newDiscount, 2);
        if (aux > 100) aux = 100d;
        if (aux < 0) aux = 0d;
        if (line == null) {
            return;
        }
        line.setDiscountPercentage(aux);
        line.compute(true);

        // Only totals and tax amounts are redrawn, so unlike showLine the discount field is not
        // rewritten.
        showTotal(line);
        showTotalsAmounts(line);

    }

    /**
     * Set the position of the line on the list
     *
     * @param position
     */
    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Set the line
     *
     * @param line the line
     */
    public void setLine(Line line) {
        // Editing a clone keeps the caller's line unchanged until the edited copy is returned.
        if (line != null) {
            this.line = line.clone();
        } else {
            this.line = createEmptyLine();
        }
    }

    /**
     * Set the type of the invoice that contains the line
     *
     * @param invoiceType the invoice type
     */
    public void setInvoiceType(Invoice.TYPES invoiceType) {
        this.invoiceType = invoiceType;
    }

    /**
     * Set the edit mode
     *
     * @param editMode the new edit mode
     */
    public void setEditMode(int editMode) {
        this.editMode = editMode;
    }

    /**
     * set the quantity for the line
     *
     * @param quantity the quantity
     */
    public void setQuantity(double quantity) {
        //no recompute while the edited line has not been shown yet
        if (editMode == 1 && pristine) return;

        // Quantity is rounded to two decimals before the recompute.
        double aux = DialogUtils.round(quantity, 2);
        line.setQuantity(aux);
        //now recompute
        line.compute(true);
        showTotalsAmounts(line);
        showTotal(line);

    }

    /**
     * The typed RE amount is stored, compute runs with false, and only the total is redrawn.
     */
    public void setReAmount(double reAmount) {
        double aux = DialogUtils.round(reAmount, 2);
        line.setReAmount(aux);
        //now recompute
        line.compute(false);
        showTotal(line);
    }

    /**
     * Set the unit amount for the line
     *
     * @param unitAmount the unit amount
     */
    public void setUnitAmount(double unitAmount) {
        //no recompute while the edited line has not been shown yet
        if (editMode == 1 && pristine) return;
        // Same flow as setQuantity, for the unit taxable amount.
        double aux = DialogUtils.round(unitAmount, 2);
        line.setUnitTaxableAmount(aux);
        //now recompute
        line.compute(true);
        showTotalsAmounts(line);
        showTotal(line);
    }

    @Override
    protected void onSessionReady() {
        // Progress is hidden in each branch below: at once, after the product is applied, or by
        // showProductError.
        super.showProgress();
        if (editMode == 1) {
            view.showProductLayout();
        } else {
            view.showFreeLayout();
        }
        // Requires setLine to have run, since line is used without a null check.
        line.compute(false);
        showLine(line);
        ExtraInformation extraInformation = getCompany().getExtraInformation();
        if (extraInformation != null) {
            applyTaxDefaults(extraInformation);
            showTaxNames(extraInformation);
            showIfrsDates();
        }
        // The product is fetched only when the line references one and none has been applied yet.
        if (line.getProductId() != null && product == null) {
            ProductService.getProduct(line.getProductId(), new ApiCallbacks.Callback<Product>() {
                @Override
                public void onSuccess(Product product) {
                    // Nothing is shown once the screen is gone. A null product is handled like a
                    // failure, which also hides the progress.
                    if (view == null) return;
                    if (product == null) {
                        showProductError();
                        return;
                    }
                    // Applied with priceAvailable false, so the stored price and taxes are kept
                    // while product info and the description option are applied.
                    applyProduct(product, false);
                    InvoiceLinePresenter.super.hideProgress();
                }

                @Override
                public void onFailure(Throwable cause, ApiError apiError) {
                    showProductError();
                }
            });
        } else {
            super.hideProgress();
        }

    }

    /**
     * set the vat for the line
     *
     * @param vatAmount the vat
     */
    public void setVatAmount(double vatAmount) {
        // Same flow as setReAmount, for the VAT amount.
        double aux = DialogUtils.round(vatAmount, 2);
        line.setVatAmount(aux);
        //now recompute
        line.compute(false);
        showTotal(line);
    }

    /**
     * Create an empty line
     *
     * @return the empty line
     */
    private Line createEmptyLine() {
        // Returns null without a valid session; callers must allow for that.
        if (!isSessionValid()) return null;
        Line newLine = new Line();
        // A new line starts with quantity 1 and no discount. Without extra information, no tax
        // percentages are set.
        newLine.setQuantity(1.0);
        newLine.setDiscountPercentage(0.0);
        ExtraInformation extraInformation = getCompany().getExtraInformation();
        if (extraInformation == null) return newLine;
        List<VatType> vatTypes = extraInformation.getVatTypes();
        // VAT and RE each take the default-flagged type's percentage, or the first entry's when
        // none is flagged.
        if (vatTypes.size() > 0) {
            newLine.setVatPercentage(vatTypes.get(0).getPercent());
            for (VatType vatType : vatTypes) {
                if (vatType.getIsDefault()) {
                    newLine.setVatPercentage(vatType.getPercent());
                    break;
                }
            }

        }

        List<ReType> reTypes = extraInformation.getReTypes();
        if (reTypes.size() > 0) {
            newLine.setRePercentage(reTypes.get(0).getPercent());
            for (ReType reType : reTypes) {
                if (reType.getIsDefault()) {
                    newLine.setRePercentage(reType.getPercent());
                    break;
                }
            }

        }
        return newLine;
    }


}
