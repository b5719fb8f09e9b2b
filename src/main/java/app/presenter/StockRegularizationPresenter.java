/*
 * Builds and submits a stock regularization. loadView creates the operation if none exists,
 * configures the view depending on whether a product is set, and pushes the reason labels. Text
 * callbacks copy the amount and comments into the operation, so they only take effect after
 * loadView or a restore has supplied it. saveStockOperation validates, maps the selected reason to
 * an operation type and sends it through StockOperationService. On success it writes the returned
 * stock back onto the product and closes the screen.
 */
package app.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.jalnonix.core.JalnonixApplication;
import com.jalnonix.core.api.models.ApiError;
import com.jalnonix.core.api.models.product.Product;
import com.jalnonix.core.api.models.product.StockOperation;
import com.jalnonix.core.api.models.product.StockOperationCreate;
import com.telnenix.jalnonix.alpha.R;

import java.util.ArrayList;
import java.util.List;

import app.api2.ApiCallbacks;
import app.api2.StockOperationService;
import app.ui.contract.TagListView;

/**
 * Presenter for the stock regularization form. It holds the operation being built, the reason
 * labels and the chosen product. saveState and restoreFormState carry these across recreation.
 */
public class StockRegularizationPresenter extends BaseController<TagListView> {

    private final String keyLoadedWithProduct = "KEY_LOADED_WITH_PRODUCT";
    private final String keyStockOperation = "KEY_STOCK_OPERATION_CREATE";
    private final String keyReasons = "KEY_RAZONES_REGULARIZACION";
    private final String keyProduct = "KEY_PRODUCT";
    private final String keySpinnerPosition = "KEY_POSITION_RAZON_SPINNER";

    private StockOperationCreate stockOperation;
    private List<String> reasons;
    private boolean loadedWithProduct;
    private Product product;
    /**
     * Held only for the view to read back; saved only when above zero, so a missing key restores
     * the default 0.
     */
    private int spinnerPosition = 0;

    public void onViewCreated() {
    }

    public void setSpinnerPosition(int position) {
        this.spinnerPosition = position;
    }

    // Spinner positions follow the order of the reasons list
    private void applyStockOperationType() {
        // Reads the selection from the view, not from spinnerPosition; index 2 gives "Found", and
        // an index outside 0 to 5 leaves the type unchanged.
        switch (view.getSelectedReasonIndex()) {
            case 0:
                stockOperation.setType("Other");
                break;
            case 1:
                stockOperation.setType("Lost");
                break;
            case 2:
                stockOperation.setType("Found");
                break;
            case 3:
                stockOperation.setType("Buy");
                break;
            case 4:
                stockOperation.setType("Sell");
                break;
            case 5:
                stockOperation.setType("ProviderReturn");
                break;
        }
    }

    private void populateReasons() {
        // Built once, so a list restored from state is reused rather than rebuilt.
        if (reasons == null) {
            reasons = new ArrayList<>();
            reasons.add(getString(R.string.prompt_tipo_unidad_not_defined));
            reasons.add(getString(R.string.value_lost));
            reasons.add(getString(R.string.value_found));
            reasons.add(getString(R.string.value_buy));
            reasons.add(getString(R.string.value_sell));
            reasons.add(getString(R.string.error_productreturn));
        }
        if (view != null) {
            view.setReasons(reasons);
        }
    }

    public void setLoadedWithProduct(boolean loadedWithProduct) {
        this.loadedWithProduct = loadedWithProduct;
    }

    public void setProduct(Product product) {
        this.product = product;
    }

    public int getSpinnerPosition() {
        return spinnerPosition;
    }

    public String getTitle() {
        return getString(R.string.title_regularizacion_stock);
    }

    private String getCurrentStockLabel() {
        if (product == null) {
            return "";
        }
        // Falls back to a generic units label when the product has no short unit name.
        String officialUnitShortName = TextUtils.isEmpty(product.getUnitTypeShortName()) ? getString(R.string.Catalogo_unidades) : product.getUnitTypeShortName();
        // Whole numbers print without decimals, so 12.0 gives "12 kg" for unit "kg", while 12.5
        // goes through formatNumber.
        String currentStock = product.getCurrentStock() % 1 == 0 ? String.valueOf((int) product.getCurrentStock()) : JalnonixApplication.formatNumber(product.getCurrentStock());
        return currentStock + " " + officialUnitShortName;
    }

    public void loadView() {
        // Keeps an operation restored from state so amounts and comments already typed survive
        // recreation.
        if (stockOperation == null) {
            stockOperation = new StockOperationCreate();
        }

        if (view != null) {
            if (product != null) {
                view.setProductSectionVisible(true);
                view.setCurrentStockText(getCurrentStockLabel());
                if (!TextUtils.isEmpty(product.getInternalCode())) {
                    view.setProductName(product.getName() + " (SKU " + product.getInternalCode() + ")");
                } else {
                    view.setProductName(product.getName());
                }
                // When the screen opened with a product preselected, the new-stock field is hidden
                // and disabled.
                if (loadedWithProduct) {
                    view.setNewStockVisible(false);
                    view.setNewStockTitle(getString(R.string.title_product_selected_new_stock));
                    view.setNewStockEnabled(false);
                }
            } else {
                view.setNewStockVisible(true);
                view.setNewStockEnabled(true);
            }
            view.setFormEnabled(true);
            view.setReasonsEnabled(true);
            view.setProductSelectorEnabled(true);
        }
        populateReasons();
    }

    public void openProductSelector() {
        if (view != null) {
            view.showProductSelector();
        }
    }

    public void saveStockOperation() {
        // validateForm returns true when there are errors, so returning here aborts the save.
        if (validateForm()) {
            return;
        }
        if (view != null) {
            view.showSaving();
        }
        // The type is taken from the view's current selection at save time, not when the reason
        // changes.
        applyStockOperationType();
        // Safe to dereference because validateForm fails when product is null.
        stockOperation.setProductId(product.getId());
        StockOperationService.createStockOperation(stockOperation, new ApiCallbacks.Callback<StockOperation>() {
            @Override
            public void onFailure(Throwable throwable, ApiError apiError) {
                // Prefers the API's message and falls back to the throwable's message.
                String errorMessage = apiError != null ? apiError.getErrorMessage() : throwable.getMessage();
                if (view != null) {
                    view.showAlert(getString(R.string.Atencion), errorMessage);
                    view.hideSaving();
                }
            }

            @Override
            public void onSuccess(StockOperation stockOperation) {
                // Updates the held product with the server's stock after the operation, so a later
                // label shows the new figure.
                product.setCurrentStock(stockOperation.getProductStockAfterOperation());
                if (view != null) {
                    view.hideSaving();
                    view.setAmountText("");
                    view.clearForm();
                    view.showMessage(getString(R.string.guardado_correctamente));
                    view.finishScreen();
                }
            }
        });
    }

    // Returns true when the form has errors
    private boolean validateForm() {
        boolean hasError = false;

        // Every check runs even after an earlier failure, so all applicable errors reach the view
        // at once.
        if (product == null) {
            hasError = true;
            view.showError(getString(R.string.error_have_select_product));
        }

        String amount = view.getAmountText();
        if (TextUtils.isEmpty(amount)) {
            hasError = true;
            view.showFieldError(getString(R.string.Debes_introducir_un_valor));
        }
        // An empty amount also matches here, so showFieldError is called twice and the format
        // message comes last.
        if (isInvalidNumber(amount)) {
            hasError = true;
            view.showFieldError(getString(R.string.error_formato_no_valido));
        }

        if (hasError) {
            view.showFormError(getString(R.string.error_generic_form));
        }

        return hasError;
    }

    private boolean isInvalidNumber(String value) {
        // Treats empty text or a lone separator or minus sign as not a number.
        return TextUtils.isEmpty(value) || TextUtils.equals(value, ",") || TextUtils.equals(value, ".") || TextUtils.equals(value, "-");
    }

    public void onAmountTextChanged(CharSequence amountInput) {
        // Skips partial inputs such as "-" or "," so Double.valueOf is not given them; the
        // operation keeps the last parsed amount.
        if (!TextUtils.isEmpty(amountInput)
                && stockOperation != null
                && !TextUtils.equals("-", amountInput.toString())
                && !TextUtils.equals(".", amountInput.toString())
                && !TextUtils.equals("+", amountInput.toString())
                && !TextUtils.equals(",", amountInput.toString())) {
            // Accepts a comma decimal separator, so "3,5" is stored as 3.5.
            double amount = Double.valueOf(amountInput.toString().replace(',', '.'));
            stockOperation.setAmount(amount);
        }
    }

    public void onCommentsChanged(CharSequence concept) {
        // Input arriving before loadView has created the operation is dropped.
        if (stockOperation == null) {
            return;
        }
        stockOperation.setComments(concept.toString());
    }

    public void saveState(Bundle bundle) {
        if (bundle != null) {
            bundle.putBoolean(keyLoadedWithProduct, loadedWithProduct);
            if (stockOperation != null) {
                bundle.putSerializable(keyStockOperation, stockOperation);
            }
            if (reasons != null) {
                // Copied into an ArrayList because putSerializable needs a Serializable type and
                // the field is declared as a List.
                bundle.putSerializable(keyReasons, new ArrayList<>(reasons));
            }
            if (product != null) {
                bundle.putSerializable(keyProduct, product);
            }
            if (spinnerPosition > 0) {
                bundle.putInt(keySpinnerPosition, spinnerPosition);
            }
        }
    }

    public void restoreFormState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(keyLoadedWithProduct)) {
                this.loadedWithProduct = savedInstanceState.getBoolean(keyLoadedWithProduct);
            }
            // Restored values must be in place before loadView so it reuses them rather than
            // creating a new operation.
            if (savedInstanceState.containsKey(keyStockOperation)) {
                this.stockOperation = (StockOperationCreate) savedInstanceState.getSerializable(keyStockOperation);
            }
            if (savedInstanceState.containsKey(keyReasons)) {
                this.reasons = (List<String>) savedInstanceState.getSerializable(keyReasons);
            }
            if (savedInstanceState.containsKey(keyProduct)) {
                this.product = (Product) savedInstanceState.getSerializable(keyProduct);
            }
            if (savedInstanceState.containsKey(keySpinnerPosition)) {
                this.spinnerPosition = savedInstanceState.getInt(keySpinnerPosition);
            }
        }
    }
}
