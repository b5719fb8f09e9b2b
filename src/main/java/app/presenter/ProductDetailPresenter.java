/*
 * Presents one product's detail screen in three modes (read-only, edit and create), keeping a
 * Product model in step with a ProductDetailView and with remote product, tag, unit type and
 * configuration services. Setters called from the view parse user text into the product, and
 * focus-loss handlers recompute discount, VAT and re amounts for both the sale price and the
 * acquisition cost. refreshView sets editability and button visibility for the current mode, and
 * bindProductToView copies product values into the fields. Both wait for asynchronous loads of
 * category families, unit types or stock settings, then call themselves again once that data
 * arrives. Saving validates the form, may ask before turning stock control off, copies stock
 * settings from the view, and creates or updates the product remotely; success returns the screen
 * to read-only mode. The product, cached lists and mode flags survive recreation through a Bundle.
 */
package app.presenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.jalnonix.core.JalnonixApplication;
import com.jalnonix.core.adapters.TagsAdapter;
import com.jalnonix.core.api.models.ApiError;
import com.jalnonix.core.api.models.auth.AutologinToken;
import com.jalnonix.core.api.models.configuration.StockControlConfiguration;
import com.jalnonix.core.api.models.product.CategoryFamilyProduct;
import com.jalnonix.core.api.models.product.Product;
import com.jalnonix.core.api.models.product.UnitType;
import com.jalnonix.core.api.models.tags.Tag;
import com.jalnonix.core.api.models.user.ExtraInformation;
import com.jalnonix.core.api.models.user.MeUser;
import com.jalnonix.core.api.models.user.Module;
import com.jalnonix.core.api.models.user.ReType;
import com.jalnonix.core.api.models.user.VatType;
import com.telnenix.jalnonix.alpha.R;

import app.api2.ApiCallbacks;
import app.api2.ConfigurationService;
import app.api2.LoginFlow;
import app.api2.ProductService;
import app.api2.TagApi;
import app.api2.UnitTypeLoader;
import ui.DialogUtils;
import app.ui.contract.ProductDetailView;
import app.support.IntentFactory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/**
 * Presenter control class for products detail screen
 *
 */

public class ProductDetailPresenter extends BaseController<ProductDetailView> implements Serializable {
    /**
     * These keys are used by saveState and restoreState. requestCode selects the results handled
     * in onActivityResult.
     */
    private final int requestCode = 10;
    /**
     * Each key guards one optional entry. restoreState reads a value only when its key is present,
     * so a renamed key makes the matching entry silently absent on restore instead of failing.
     */
    private final String productKey = "KEY_BUNDLE_PRODUCT";
    private final String createModeKey = "KEY_MODE_CREATE";
    private final String editModeKey = "KEY_MODE_EDIT";
    private final String categoryFamiliesKey = "KEY_LIST_CATEGORY_FAMILY";
    private final String unitTypesKey = "KEY_UNIT_TYPES";
    private final String stockControlConfigKey = "KEY_STOCK_CONTROL_CONFIG";
    /**
     * Category families used to turn the product's category id into a name. Null means not loaded
     * yet, which makes bindProductToView fetch them. After a failed fetch this becomes an empty
     * list, which stops further fetches and leaves the name at the not-defined prompt.
     */
    private List<CategoryFamilyProduct> categoryFamilies;
    private ExtraInformation extraInformation;
    /**
     * Unit types cached after the first successful load. While this is null, loadUnitTypes
     * requests them again, so a failed load is retried on the next refreshView.
     */
    private List<UnitType> unitTypes;
    /**
     * Together with createMode this selects the mode; both false is read-only. saveProduct checks
     * editMode first, so if both were true an update would be sent rather than a create.
     */
    private boolean editMode;
    private boolean createMode;
    private Product product;
    /**
     * The VAT and ReType selections for the sale side, with the acquisition pair below covering
     * the cost side. Each starts null and is set only by onVatTypeSelected or onReTypeSelected. A
     * zero-percent choice resets it to null. checkRelatedVatConsistency compares new choices only
     * against non-null selections, and saveState does not store them.
     */
    private VatType vatType;
    private ReType reType;
    private VatType acquisitionVatType;
    private ReType acquisitionReType;
    /**
     * Stock defaults from the remote configuration. While this is null, refreshView in edit or
     * create mode fetches it and renders nothing else. A failed fetch stores a default-constructed
     * instance so rendering can go on.
     */
    private StockControlConfiguration stockControlConfig;

    /**
     * Create mode is tested first. Edit mode puts the product name into the edit title, and
     * read-only mode shows the bare name. Both fall back to a fixed string when there is no
     * product or its name is null or empty.
     */
    public String getTitle() {
        if (createMode) {
            return getString(R.string.title_detail_product_create);
        } else if (editMode) {
            return product != null && !TextUtils.isEmpty(product.getName()) ? getFormattedString(R.string.title_detail_product_edit, product.getName()) : getString(R.string.title_detail_product_edit_not_product);
        } else {
            return product != null && !TextUtils.isEmpty(product.getName()) ? product.getName() : getString(R.string.title_detail_product_not_product);
        }
    }

    /**
     * Set product model to edit
     *
     * @param product {@link Product}
     */
    public void setProduct(Product product) {
        // Only stores the reference; the screen does not change until bindProductToView and
        // refreshView run.
        this.product = product;
    }

    /**
     * Set flag to let know the presenter it is in edit mode
     */
    public void enterEditMode() {
        // The flag must be set before refreshView, which reads it to make every field editable and
        // to start the stock configuration fetch. updateActionBar runs afterwards so it sees the
        // new mode. Field values are not rebound here.
        editMode = true;
        refreshView();

        if (view != null)
            view.updateActionBar();
    }

    /**
     * Update view on each mode
     */
    public void refreshView() {
        // With no view, nothing is rendered. The asynchronous callbacks below also end here when
        // they call back after the view has gone.
        if (view == null) {
            return;
        }

        // Unit types are requested on every refresh; once cached, the call only hands the list to
        // the view. This runs before the stock configuration check, so a first refresh in edit
        // mode can start both loads.
        loadUnitTypes();
        // The tag list is reset to empty on each refresh and is editable only in edit or create
        // mode. In read-only mode, loadTags refills it from the server further down.
        view.setupTags(new ArrayList<Tag>(), createMode || editMode);

        // Read-only branch. Every input is locked and the stock form and save button are hidden,
        // while the duplicate, edit, delete and regularize actions are shown.
        if (!createMode && !editMode) {
            view.setTagInputVisible(false);
            view.setAddTagVisible(false);
            view.setTagHintVisible(false);
            view.setFamilyEditable(false);
            view.setNameEditable(false);
            view.setDescriptionEditable(false);
            view.setNotesEditable(false);
            view.setUnitTypeEnabled(false);
            view.setVisibleCheckEnabled(false);
            view.setProductCodeEditable(false);
            view.setSupplierReferenceEditable(false);
            view.setPriceEditable(false);
            view.setDiscountEditable(false);
            view.setVatEditable(false);
            view.setReEditable(false);
            view.setAcquisitionCostEditable(false);
            view.setVatCostEditable(false);
            view.setReCostEditable(false);
            view.setCustomField1Editable(false);
            view.setCustomField2Editable(false);
            view.setCustomField3Editable(false);
            view.setCustomField4Editable(false);
            view.setStockControlClickable(false);
            view.setSellWithoutStockEditable(false);
            view.setStockAlarmEditable(false);
            view.setStockSectionVisible(false);
            view.setInitialStockEditable(false);

            view.setStockTitle(getString(R.string.title_stock_inicial));
            view.setDuplicateButtonVisible(true);
            view.setEditButtonVisible(true);
            view.setDeleteButtonVisible(true);
            view.setRegularizeIconVisible(true);
            view.setSaveButtonVisible(false);
            view.setStockActualVisible(true);
            view.setStockFormVisible(false);

            loadTags();
        } else {
            // Edit and create mode need the stock defaults before anything else is drawn. The
            // method returns early here, and each callback stores a configuration and calls
            // refreshView again, which then gets past this check. Once a value is stored, later
            // refreshes skip the fetch.
            if (null == stockControlConfig) {
                view.showProgressView();

                ConfigurationService.getStockControlConfiguration(new ApiCallbacks.Callback<StockControlConfiguration>() {
                    @Override
                    public void onSuccess(StockControlConfiguration stockControlConfiguration) {
                        stockControlConfig = stockControlConfiguration;

                        if (view != null) {
                            view.hideProgressView();
                        }
                        // Re-entering refreshView draws the edit or create form now that the
                        // configuration is known; that pass also requests unit types again.
                        refreshView();
                    }

                    @Override
                    public void onFailure(Throwable throwable, ApiError apiError) {
                        if (view != null) {
                            view.hideProgressView();
                            view.showMessage(getString(R.string.error_cant_load_default_stock_configuration));
                        }
                        // The fallback instance ends the wait: the next refreshView sees a
                        // non-null configuration and uses whatever defaults the empty object
                        // reports.
                        stockControlConfig = new StockControlConfiguration();
                        refreshView();
                    }
                });
                return;
            }

            view.setFamilyEditable(true);

            // The unit type selector is offered only once the product's category resolves to a
            // real name, as decided by updateUnitTypeVisibility.
            updateUnitTypeVisibility(getCategoryName());

            view.setNameEditable(true);
            view.setDescriptionEditable(true);
            view.setNotesEditable(true);
            view.setUnitTypeEnabled(true);
            view.setStockFormVisible(true);
            view.setVisibleCheckEnabled(true);
            view.setProductCodeEditable(true);
            view.setSupplierReferenceEditable(true);
            view.setPriceEditable(true);
            view.setDiscountEditable(true);
            view.setVatEditable(true);
            view.setReEditable(true);
            view.setAcquisitionCostEditable(true);
            view.setVatCostEditable(true);
            view.setReCostEditable(true);
            view.setCustomField1Editable(true);
            view.setCustomField2Editable(true);
            view.setCustomField3Editable(true);
            view.setCustomField4Editable(true);
            view.setStockControlClickable(true);
            view.setSellWithoutStockEditable(true);
            view.setStockAlarmEditable(true);
            view.setInitialStockEditable(true);

            // In edit mode the stock field shows the product's current stock under the
            // current-stock title and stays editable. Create mode does not set a title in this
            // branch.
            if (editMode) {
                view.setStockTitle(getString(R.string.title_stock_actual));
                view.setCurrentStockEditable(true);
                view.setInitialStockText(String.valueOf(product.getCurrentStock()));
            }

            // A product without stock control gets the company stock defaults prefilled, so
            // turning the toggle on starts from them. A product with stock control shows its own
            // saved settings, and only then is the stock section made visible.
            if (!isStockControlEnabled()) { //then apply default values
                applyDefaultStockConfig();
            } else {
                view.setStockSectionVisible(true);
                view.setStockControlChecked(isStockControlEnabled());
                view.setSellWithoutStockChecked(allowsSellWithoutStock());
                view.setAlarmCreateChecked(product.getStockNotificationEnabled());
                view.setAdviceBeforeText(toStringOrEmpty(product.getMinUnitsTriggerAlarm()));
                view.setNotifyDashboardChecked(product.getStockNotificationDisplayOnDashboardEnabled());
                view.setSendNotificationsChecked(isStockCompanyNotificationEnabled());
                view.setSendEmailChecked(product.getStockEmailNotificationEnabled());
            }

            view.setDuplicateButtonVisible(false);
            view.setEditButtonVisible(false);
            view.setDeleteButtonVisible(false);
            view.setRegularizeIconVisible(false);
            view.setSaveButtonVisible(true);
            view.setStockActualVisible(false);
            view.setTagsVisible(true);
            view.setAddTagVisible(true);
            view.setTagInputVisible(true);
            view.setTagHintVisible(true);

            // Both edit and create mode use the CREATE tag type; updateProductAndBind switches it
            // back to VISUALIZE after a save.
            view.setTagViewType(TagsAdapter.TagViewType.CREATE);
        }

        // Reached only after drawing has finished; the early return above skips making the content
        // visible until the stock configuration is known.
        hideLoading();
        view.setContentVisible(true);
    }

    /**
     * Init texts and values on each field
     */
    public void bindProductToView() {
        // The custom field labels come from the company's extra information. It is read again on
        // every bind, and with no company no custom hints are set below.
        if (null == getCompany()) {
            extraInformation = null;
        } else {
            extraInformation = getCompany().getExtraInformation();
        }

        if (view == null || product == null) {
            return;
        }

        // Category families are needed to show the category name. The method returns early, and
        // both callbacks call bindProductToView again. The failure path stores an empty list, so
        // the second pass does not fetch again and shows the not-defined prompt.
        if (null == categoryFamilies) {
            view.showProgressView();

            ProductService.listFamilyProducts(new ApiCallbacks.Callback<List<CategoryFamilyProduct>>() {
                @Override
                public void onSuccess(List<CategoryFamilyProduct> categoryFamilyProducts) {
                    if (view != null) {
                        view.hideProgressView();
                    }

                    ProductDetailPresenter.this.categoryFamilies = categoryFamilyProducts;
                    bindProductToView();
                }

                @Override
                public void onFailure(Throwable throwable, ApiError apiError) {
                    // An ApiError message is preferred. Otherwise the throwable's own message is
                    // shown, and Throwable.getMessage may return null.
                    String message = apiError != null ? apiError.getErrorMessage() : throwable.getMessage();

                    if (view != null) {
                        view.hideProgressView();
                        view.showMessage(message);
                    }

                    ProductDetailPresenter.this.categoryFamilies = new ArrayList<>();
                    bindProductToView();
                }
            });

            return;
        }

        view.setFamilyText(getCategoryName());
        view.setNameText(product.getName());
        view.setDescriptionText(product.getDescription());
        view.setNotesText(product.getNotes());
        view.setUnitTypeSelection(getUnitTypeIndex());
        // In create mode, a product with no active flag yet starts checked; in every other case
        // the stored flag is shown as it is.
        view.setVisibleChecked(createMode && product.isActive() == null ? true : product.isActive());

        view.setProductCodeText(product.getInternalCode());
        view.setSupplierReferenceText(product.getExternalReference());
        // The price and all derived amounts go through the application's currency formatter.
        // getTotalPriceText and getTotalAcquisitionText show how the totals are built.
        view.setPriceText(formatCurrency(product.getPrice()));
        view.setDiscountText(getDiscountText());
        view.setDiscountedPriceText(getPriceAfterDiscountText());
        view.setVatText(getVatText());
        view.setReText(getReText());
        view.setPvpText(getTotalPriceText());
        view.setAcquisitionCostText(getFormattedAcquisitionCost());
        view.setVatCostText(getVatAcquisitionText());
        view.setReCostText(getReAcquisitionText());
        view.setPvpCostText(getTotalAcquisitionText());

        // Each custom field hint is replaced only when the company has named that field; an empty
        // name keeps the layout's own hint.
        if (extraInformation != null) {
            if (!TextUtils.isEmpty(extraInformation.getCustomCatalogField1Name())) {
                view.setCustomField1Hint(extraInformation.getCustomCatalogField1Name());
            }

            if (!TextUtils.isEmpty(extraInformation.getCustomCatalogField2Name())) {
                view.setCustomField2Hint(extraInformation.getCustomCatalogField2Name());
            }

            if (!TextUtils.isEmpty(extraInformation.getCustomCatalogField3Name())) {
                view.setCustomField3Hint(extraInformation.getCustomCatalogField3Name());
            }

            if (!TextUtils.isEmpty(extraInformation.getCustomCatalogField4Name())) {
                view.setCustomField4Hint(extraInformation.getCustomCatalogField4Name());
            }
        }
        view.setCustomField1Text(product.getCustomField1());
        view.setCustomField2Text(product.getCustomField2());
        view.setCustomField3Text(product.getCustomField3());
        view.setCustomField4Text(product.getCustomField4());

        // In edit mode each of these helpers sets a switch. In any other mode, create included,
        // each one hides the switch and writes a read-only label instead.
        updateStockControlView();
        updateSellWithoutStockView();
        updateStockAlarmView();
        view.setStockText(getStockText());
        view.setStockControlChecked(isStockControlEnabled());

        // Edit mode puts the current stock into the stock input, with zero shown as a hyphen, and
        // sets the sell-without-stock and alarm checks from the product.
        if (editMode) {
            view.setInitialStockText(getCurrentStockText());
            view.setSellWithoutStockChecked(isSellingWithoutStockAllowed());
            view.setAlarmCreateChecked(isStockCompanyNotificationEnabled());
        }
    }

    /**
     * Retrieve category name for product. In case product has no category a default text will be shown.
     *
     * @return current category name
     */
    private String getCategoryName() {
        // Starts from the not-defined prompt, which updateUnitTypeVisibility also compares
        // against. A probe holding only the product's category id is found with indexOf, so a
        // match depends on how CategoryFamilyProduct defines equals. A null id, an empty list or
        // no match keeps the prompt.
        String categoryName = getString(R.string.prompt_tipo_unidad_not_defined);

        if (categoryFamilies != null && categoryFamilies.size() > 0) {
            if (product.getCategoryId() != null) {
                final CategoryFamilyProduct familyProduct = new CategoryFamilyProduct();
                familyProduct.setId(product.getCategoryId());

                final int index = categoryFamilies.indexOf(familyProduct);
                if (index > -1) {
                    categoryName = categoryFamilies.get(index).getName();
                }
            }
        }
        return categoryName;
    }

    /**
     * Hide keyboard on activity
     */
    public void dismissKeyboard() {
        if (view != null) {
            view.hideKeyboard();
        }
    }

    /**
     * Duplicate current product to save data entry when it is needed to create a new one
     * that shares many details with current one
     */
    public void duplicateProduct() {
        // Whatever the clone carries over is kept; only the name, id and internal code are
        // overwritten. The new name is formatted from the original name through a copy template,
        // and the id of 0 marks the copy as not yet saved.
        Product duplicatedProduct = product.clone();

        duplicatedProduct.setName(getFormattedString(R.string.name_copy_product, product.getName()));
        duplicatedProduct.setId(0L);
        duplicatedProduct.setInternalCode("");

        product = duplicatedProduct;

        // createMode is set before updateActionBar and refreshView so both see create mode, and
        // the next save then goes through createProduct. bindProductToView then fills the fields
        // from the copy.
        createMode = true;
        view.updateActionBar();
        refreshView();
        bindProductToView();
    }

    /**
     * Load the tags of current product
     */
    private void loadTags() {
        // Called from the read-only branch of refreshView. Tags are fetched by the product's id;
        // an empty result hides the tag section, and a null product hides it without sending a
        // request.
        if (view == null) {
            return;
        }

        if (product != null) {
            view.showProgressView();

            TagApi.fetchTagsByType(
                    TagApi.TagElementType.Product,
                    product.getId(),
                    new ApiCallbacks.Callback<List<Tag>>() {
                        @Override
                        public void onSuccess(List<Tag> tags) {
                            if (view != null) {
                                view.hideProgressView();

                                if (tags.isEmpty()) {
                                    view.setTagsVisible(false);
                                } else {
                                    view.setTagsVisible(true);
                                    view.updateTags(tags);
                                }
                            }
                        }

                        @Override
                        public void onFailure(Throwable throwable, ApiError apiError) {
                            if (view != null) {
                                view.hideProgressView();
                                String message = apiError != null ? apiError.getErrorMessage() : throwable.getMessage();
                                view.showMessage(message);
                            }
                        }
                    });
        } else if (view != null) {
            view.setTagsVisible(false);
        }
    }

    /**
     * Create product in remote repository
     */
    private void createProduct() {
        // Sends the whole current product. createMode is cleared before updateProductAndBind so
        // the rebind and refresh that follow draw read-only mode. On failure the product and mode
        // are kept so the user can try again.
        ProductService.saveProduct(product, new ApiCallbacks.Callback<Product>() {
            @Override
            public void onSuccess(Product product) {
                createMode = false;
                updateProductAndBind(product);
            }

            @Override
            public void onFailure(Throwable throwable, ApiError apiError) {
                if (view != null) {
                    view.hideProgressView();
                    String message = apiError != null ? apiError.getErrorMessage() : throwable.getMessage();
                    view.showMessage(message);
                }
            }
        });
    }

    /**
     * Update product in remote repository
     */
    private void updateProduct() {
        // editMode is cleared before updateProductAndBind for the same reason as in createProduct:
        // refreshView must see read-only mode. A failure keeps the user's edits and edit mode.
        ProductService.updateProduct(product, new ApiCallbacks.Callback<Product>() {
            @Override
            public void onSuccess(Product product) {
                editMode = false;

                updateProductAndBind(product);
            }

            @Override
            public void onFailure(Throwable throwable, ApiError apiError) {
                if (view != null) {
                    view.hideProgressView();
                    String message = apiError != null ? apiError.getErrorMessage() : throwable.getMessage();
                    view.showMessage(message);
                }
            }
        });
    }

    /**
     * Update product and binding action on view
     *
     * @param product current product
     */
    private void updateProductAndBind(Product product) {
        // The returned product replaces the edited one, so the read-only screen shows what the
        // server sent back. Binding runs before refreshView. After that the view gets the saved
        // message, tags go back to VISUALIZE, focus is reset and the action bar is redrawn.
        this.product = product;

        bindProductToView();
        refreshView();

        if (view != null) {
            view.showMessage(getString(R.string.guardado_correctamente));
            view.setTagViewType(TagsAdapter.TagViewType.VISUALIZE);
            view.hideProgressView();
            view.resetFocus();
            view.updateActionBar();
        }
    }

    /**
     * Update current stock text on view
     */
    public void updateCurrentStockView() {
        // Zero is shown as a hyphen, the same placeholder that setCurrentStock and saveProduct
        // skip when they read stock input.
        if (view != null && product != null) {
            view.setStockText(getCurrentStockText());
        }
    }

    /**
     * Update {@link Product#minUnitsTriggerAlarm} from dialog view before user saves product
     */
    public void updateMinUnitsAlarm() {
        // An empty threshold field clears the product's threshold to null. readMinUnitsAlarm reads
        // the view without a null check, so a view must be attached.
        if (product != null) {
            product.setMinUnitsTriggerAlarm(readMinUnitsAlarm());
        }
    }

    /**
     * Read the minimum units alarm entered by user
     *
     * @return entered value or null if empty
     */
    private Double readMinUnitsAlarm() {
        // Double.valueOf accepts only a dot, so a comma separator is turned into a dot first.
        // Empty input means no alarm threshold. A view must be attached.
        String minUnits = view.getAdviceBeforeText();
        if (TextUtils.isEmpty(minUnits)) {
            return null;
        }

        // For example, "2,5" becomes "2.5" and gives 2.5. Text that is still not a number makes
        // Double.valueOf throw NumberFormatException, which is not caught here.
        return Double.valueOf(minUnits.replace(",", "."));
    }

    /**
     * Send category id. This method is only useful when it is needed to show
     * category selection window
     */
    public void sendCategoryId() {
        // Passes 0 when there is no product or no category, so the picker opens with nothing
        // preselected by id.
        view.showNewCategoryFamily(product != null && product.getCategoryId() != null ? product.getCategoryId() : 0);
    }

    /**
     * Set {@code createMode} state
     *
     * @param createMode true if product is in create mode, false otherwise
     */
    public void setCreateMode(boolean createMode) {
        // Create mode needs a product to write into. A blank Product is made only when none is
        // set, so a product that is already present, for example one from restoreState, is kept.
        this.createMode = createMode;

        if (createMode && product == null) {
            product = new Product();
        }
    }

    /**
     * Store category changes in product
     *
     * @param categoryFamilyProduct {@link com.jalnonix.core.api.models.product.CategoryFamilyProduct}
     * @param familyProducts        current list of category families
     */
    public void onCategorySelected(CategoryFamilyProduct categoryFamilyProduct, List<CategoryFamilyProduct> familyProducts) {
        // The picker's list replaces the cached one, so getCategoryName can resolve a category
        // that was just created there. The family label is not redrawn here.
        categoryFamilies = familyProducts;
        if (product != null) {
            product.setCategoryId(categoryFamilyProduct.getId());
        }
    }

    /**
     * Remove category for current product
     */
    public void clearCategory() {
        // Needs a product. Clearing the id makes getCategoryName fall back to the not-defined
        // prompt, which the label then shows.
        product.setCategoryId(null);

        if (view != null) {
            view.setFamilyText(getCategoryName());
        }
    }

    /**
     * Delete current product
     */
    public void deleteProduct() {
        if (view != null) {
            view.showProgressView();
        }

        // The returned count is not used. Success shows the deleted message and asks the view to
        // leave the screen; failure keeps the screen open and shows the error.
        ProductService.deleteProduct(product.getId(), new ApiCallbacks.Callback<Long>() {
            @Override
            public void onSuccess(Long count) {
                if (view != null) {
                    view.hideProgressView();
                    view.showMessage(getString(R.string.eliminado_correctamente));
                    view.onNavigationRequested();
                }
            }

            @Override
            public void onFailure(Throwable throwable, ApiError apiError) {
                if (view != null) {
                    view.hideProgressView();
                    String message = apiError != null ? apiError.getErrorMessage() : throwable.getMessage();
                    view.showMessage(message);
                }
            }
        });
    }

    /**
     * Close the detail screen
     */
    public void onCloseRequested() {
        if (view != null) {
            view.onNavigationRequested();
        }
    }

    /**
     * Ask the user to confirm product deletion
     */
    public void onDeleteClick() {
        if (view != null) {
            view.showDeleteConfirmDialog();
        }
    }

    /**
     * Set active state for current product
     *
     * @param selected true if product is selected, false otherwise
     */
    public void setActive(boolean selected) {
        if (product != null) {
            product.setActive(selected);
        }
    }

    /**
     * Open the product selection page
     */
    public void onSelectProductsClick() {
        openProductSelectionPage();
    }

    /**
     * Set {@link Product#vat} information
     *
     * @param s vat value selected by user
     */
    public void setVat(String s) {
        // Empty text or a missing product leaves the stored VAT unchanged.
        if (!TextUtils.isEmpty(s) && product != null) {
            // Only the text before the first hyphen is parsed, so a label in the "21 % - amount"
            // form shown by the VAT field yields 21, and "10.5 % - amount" yields 10.5.
            final String aux = s.split("-")[0];
            final double vat = parseDecimal(aux);
            product.setVat(vat);
        }
    }

    /**
     * Set {@link Product#discountPercentage} information
     *
     * @param s discount entered by user
     */
    public void setDiscountPercentage(String s) {
        if (!TextUtils.isEmpty(s) && product != null) {
            // parseDecimal strips what surrounds the number, so "15 %" stores 15, and text with no
            // digits stores 0.
            final double discountPercentage = parseDecimal(s);
            product.setDiscountPercentage(discountPercentage);
        }
    }

    /**
     * Set {@link Product#acquisitionCost} information
     *
     * @param s cost value entered by user
     */
    public void setAcquisitionCost(String s) {
        if (!TextUtils.isEmpty(s)) {
            if (product != null) {
                product.setAcquisitionCost(parseDecimal(s));
            }
        }
    }

    /**
     * Set {@link Product#price} information
     *
     * @param s price value selected by user
     */
    public void setPrice(String s) {
        // s only decides whether anything is stored. The number itself is parsed from the view's
        // current price text, so an attached view is needed.
        if (!TextUtils.isEmpty(s)) {
            if (product != null) {
                product.setPrice(parseDecimal(view.getPriceText()));
            }
        }
    }

    /**
     * Set {@link Product#description} information
     *
     * @param s description value entered by user
     */
    public void setDescription(String s) {
        if (product != null) {
            product.setDescription(s);
        }
    }

    /**
     * Set {@link Product#notes} information
     *
     * @param s notes value entered by user
     */
    public void setNotes(String s) {
        if (product != null) {
            product.setNotes(s);
        }
    }

    /**
     * Set {@link Product#name} information
     *
     * @param s reference value entered by user
     */
    public void setName(String s) {
        if (product != null) {
            product.setName(s);
        }
    }

    /**
     * Set {@link Product#externalReference} information
     *
     * @param s reference value entered by user
     */
    public void setExternalReference(String s) {
        if (product != null) {
            product.setExternalReference(s);
        }
    }

    /**
     * Set {@link Product#internalCode} information
     *
     * @param s internal code value entered by user
     */
    public void setInternalCode(String s) {
        if (product != null) {
            product.setInternalCode(s);
        }
    }

    /**
     * Set {@link Product#customField1} information
     *
     * @param s custom value entered by user
     */
    public void setCustomField1(String s) {
        if (product != null) {
            product.setCustomField1(s);
        }
    }

    /**
     * Set {@link Product#customField2} information
     *
     * @param s other custom value entered by user
     */
    public void setCustomField2(String s) {
        if (product != null) {
            product.setCustomField2(s);
        }
    }

    /**
     * Set {@link Product#customField3} information
     *
     * @param s other custom value entered by user
     */
    public void setCustomField3(String s) {
        if (product != null) {
            product.setCustomField3(s);
        }
    }

    /**
     * Set {@link Product#customField4} information
     *
     * @param s other custom value entered by user
     */
    public void setCustomField4(String s) {
        if (product != null) {
            product.setCustomField4(s);
        }
    }

    /**
     * Set unit type for given product
     *
     * @param unitType unit type selected by user
     */
    public void onUnitTypeSelected(UnitType unitType) {
        if (product != null) {
            // A unit type with id 0 is stored as no unit type, so picking that entry clears the
            // product's unit; getUnitTypeIndex then returns 0.
            product.setUnitTypeId(unitType.getId() == 0 ? null : unitType.getId());
        }
    }

    /**
     * This alteration will be thrown if user confirms the action
     */
    public void disableStockControlAndSave() {
        // Turning the flag off first makes shouldBlockStockControlDisable return false on this
        // second pass, since it needs the product's stored flag to still be true. Without this
        // step the confirmation would appear again and the save would never run.
        product.setStockControlEnabled(false);

        // save product with stock control disabled
        saveProduct();
    }

    /**
     * Set {@link Product#currentStock} information
     * This field is the current stock the product has in company
     *
     * @param currentStock current stock on warehouse
     */
    public void setCurrentStock(String currentStock) {
        // The hyphen is what getCurrentStockText shows for zero, so it is ignored rather than
        // parsed; empty text also leaves the stock unchanged.
        if (product != null && !TextUtils.isEmpty(currentStock) && !TextUtils.equals(currentStock, "-")) {
            product.setCurrentStock(parseDecimal(currentStock));
        }
    }

    /**
     * Toggle availability to sell when there is no stock in warehouse.
     * Default state will be stored in slot {@link Product#allowProductSellWhenNoStock}
     *
     * @param status result of stock control toggle
     */
    public void setAllowProductSellWhenNoStock(boolean status) {
        if (product != null) {
            product.setAllowProductSellWhenNoStock(status);
        }
    }

    /**
     * Toggle state for displaying stock notifications in dashboard
     *
     * @param selected result of stock control toggle
     */
    public void setStockNotificationDisplayOnDashboard(boolean selected) {
        if (product != null) {
            product.setStockNotificationDisplayOnDashboardEnabled(selected);
        }
    }

    /**
     * Toggle state for alarms in stock. If user wants to receive external alarms or not
     *
     * @param selected result of stock control toggle
     */
    public void setStockEmailNotification(boolean selected) {
        if (product != null) {
            product.setStockEmailNotificationEnabled(selected);
        }
    }

    /**
     * Toggle state for alarms in stock. If user wants to be notified by the system or not
     *
     * @param selected result of stock company control toggle
     */
    public void setStockCompanyNotification(boolean selected) {
        if (product != null) {
            product.setStockCompanyNotificationEnabled(selected);
        }
    }

    /**
     * Toggle state for alarms in stock. If user wants to receive external alarms or not
     *
     * @param status result of stock control toggle
     */
    public void setStockNotificationEnabled(boolean status) {
        if (product != null) {
            product.setStockNotificationEnabled(status);
        }
    }

    /**
     * Toggle state for stock control. If stock is enabled for current product {@code status} will be true
     * or false other way.
     * Default state will be stored in slot {@link Product#stockControlEnabled}
     *
     * @param status result of stock control toggle
     */
    public void setStockControlEnabled(boolean status) {
        // Only the model changes here. saveProduct later overwrites this flag with the toggle's
        // state, and checkStockModule decides whether the stock options are shown.
        if (product != null) {
            product.setStockControlEnabled(status);
        }
    }

    /**
     * Toggle status for a given product
     *
     * @param status current product status
     */
    public void setActiveStatus(boolean status) {
        if (product != null) {
            product.setActive(status);
        }
    }

    /**
     * Set current vat type selection into product and refresh action
     *
     * @param vatType
     */
    public void onVatTypeSelected(VatType vatType, View v) {
        // The view that opened the dialog decides which side is updated: the acquisition VAT field
        // selects the cost side, and any other view selects the sale side.
        boolean isAcquisiton = v.getId() == R.id.editTextPorcentajeVATCoste;
        // The check runs before any state changes, so a rejected choice leaves the stored type and
        // the product as they were; the check itself redraws the field text.
        boolean shouldCancel = checkRelatedVatConsistency(null, vatType, isAcquisiton);

        if (shouldCancel) {
            return;
        }

        // A zero-percent choice is remembered as null, meaning no VAT type, so it can never block
        // a later ReType choice.
        if (isAcquisiton) {
            acquisitionVatType = vatType.getPercent() > 0 ? vatType : null;
        } else {
            this.vatType = vatType.getPercent() > 0 ? vatType : null;
        }

        // The product always receives the chosen percent, zero included, and only the matching
        // percent text and total are redrawn. For example, with price 100, discount 10 and a 21
        // choice, the text becomes "21 % - " followed by 18.9 formatted as currency.
        if (isAcquisiton) {
            product.setVatAcquisitionCost(vatType.getPercent());
            view.setVatCostText(getVatAcquisitionText());
            view.setPvpCostText(getTotalAcquisitionText());
        } else {
            product.setVat(vatType.getPercent());
            view.setVatText(getVatText());
            view.setPvpText(getTotalPriceText());
        }
    }

    /**
     * Set current re type selection into product and refresh action
     *
     * @param reType
     */
    public void onReTypeSelected(ReType reType, View v) {
        // Mirrors onVatTypeSelected for ReType. The acquisition re field selects the cost side, a
        // zero-percent type is kept as null, and the product gets the percent with the matching
        // text and total redrawn.
        boolean isAcquisiton = v.getId() == R.id.editTextPorcentajeRECoste;

        boolean shouldCancel = checkRelatedVatConsistency(reType, null, isAcquisiton);

        if (shouldCancel) {
            return;
        }

        if (isAcquisiton) {
            this.acquisitionReType = reType.getPercent() > 0 ? reType : null;
        } else {
            this.reType = reType.getPercent() > 0 ? reType : null;
        }

        if (isAcquisiton) {
            product.setReAcquisitionCost(reType.getPercent());
            view.setReCostText(getReAcquisitionText());
            view.setPvpCostText(getTotalAcquisitionText());
        } else {
            product.setRe(reType.getPercent());
            view.setReText(getReText());
            view.setPvpText(getTotalPriceText());
        }
    }

    /**
     * Set selected categories in dialog
     * @param familyProducts List of {@link CategoryFamilyProduct}
     */
    public void setCategories(List<CategoryFamilyProduct> familyProducts) {
        // Set equality ignores order and duplicates, and it follows CategoryFamilyProduct
        // equality, so a reordered list counts as unchanged. Only a changed list with a non-zero
        // product category triggers the lookup. If that category is gone, it is cleared and the
        // label falls back to the not-defined prompt.
        final boolean isCategoryListSame = new HashSet<>(familyProducts).equals(new HashSet<>(categoryFamilies));

        if (!isCategoryListSame) {
            if (product.getCategoryId() != null && product.getCategoryId() != 0) {
                final boolean containsCategory = containsCategory(familyProducts);

                if (!containsCategory) {
                    product.setCategoryId(null);
                    if (view != null) {
                        view.setFamilyText(getCategoryName());
                    }
                }
            }
        }

        // The new list is cached in every case, so later name lookups use it.
        categoryFamilies = familyProducts;
    }

    /**
     * Send to add a new tag
     */
    public void addTag(String tag) {
        // Matching is by exact, case-sensitive text against the tags already in the view. An empty
        // or duplicate entry only clears the input, and no request is sent. getTags is called
        // before the view null check, so a view must be attached.
        if (TextUtils.isEmpty(tag) || containsTagWithText(tag, view.getTags())) {
            if (view != null) {
                view.clearTagInput();
            }

            return;
        }

        if (view != null) {
            view.showProgressView();
        }

        TagApi.fetchTagByName(tag, new ApiCallbacks.Callback<Tag>() {
            @Override
            public void onSuccess(Tag tag) {
                // A non-null result is added to the application-wide tag list when that list does
                // not already contain it, and is then passed to the view. A null result only hides
                // the progress.
                if (tag != null) {
                    if (!JalnonixApplication.getInstance().getTags().contains(tag)) {
                        JalnonixApplication.getInstance().addTag(tag);
                    }

                    if (view != null) {
                        view.onTagAdded(tag);
                    }
                }
                if (view != null) {
                    view.hideProgressView();
                }
            }

            @Override
            public void onFailure(Throwable throwable, ApiError apiError) {
                String message = apiError != null ? apiError.getErrorMessage() : throwable.getMessage();

                if (view != null) {
                    view.hideProgressView();
                    view.showMessage(message);
                }
            }
        });
    }

    /**
     * Add an existing tag to the product unless it is already selected
     *
     * @param tag tag chosen by user
     */
    public void onTagSelected(Tag tag) {
        if (view == null) {
            return;
        }

        // Unlike addTag, this compares whole Tag objects with contains, so duplicates are found
        // through Tag equality rather than by text.
        if (view.getTags().contains(tag)) {
            view.clearTagInput();
            return;
        }

        view.onTagAdded(tag);
    }

    /**
     * Send a request to remove given tag in corresponding index
     * @param index where tag is located
     */
    public void removeTag(int index) {
        if (view == null) {
            return;
        }

        // Returns early for an empty list or an index beyond its size. Otherwise the entry is
        // removed from the list the view returned, and the view is asked to drop the same row.
        final List<Tag> tagSet = view.getTags();

        if (index > tagSet.size() || tagSet.size() == 0) {
            return;
        }

        tagSet.remove(index);

        if (view != null) {
            view.removeTagItem(index);
        }
    }

    /**
     * Save product into repository
     */
    public void saveProduct() {
        if (view == null) {
            return;
        }

        // The order matters. Form validation runs first, then the stock control confirmation, and
        // only after both is progress shown and the product changed. Either check returning true
        // stops the save with no change to the model; the confirmation path resumes through
        // disableStockControlAndSave.
        boolean shouldCancel = validateForm();

        if (shouldCancel) {
            return;
        }

        shouldCancel = shouldBlockStockControlDisable();

        if (shouldCancel) {
            return;
        }

        view.showProgressView();

        if (product != null) {
            // The toggle decides at save time. Turning stock control off clears every stock
            // setting, so no alarm or notification stays on a product without stock control.
            product.setStockControlEnabled(view.isStockControlChecked());
            if (!product.getStockControlEnabled()) {
                product.setAllowProductSellWhenNoStock(false);
                product.setMinUnitsTriggerAlarm(null);
                product.setStockCompanyNotificationEnabled(false);
                product.setStockNotificationDisplayOnDashboardEnabled(false);
                product.setStockNotificationEnabled(false);
                product.setStockEmailNotificationEnabled(false);
            } else {
                // The stock input is parsed only when it holds something other than the hyphen
                // placeholder; otherwise the previous stock is kept.
                String currentStock = view.getInitialStockText();
                if (!TextUtils.isEmpty(currentStock) && !TextUtils.equals(currentStock, "-")) {
                    final double stock = parseDecimal(currentStock);
                    product.setCurrentStock(stock);
                }

                product.setAllowProductSellWhenNoStock(view.isSellWithoutStockCreateChecked());

                // With the alarm on, the threshold and the three notification channels come from
                // the view. With it off, all of them are reset, as in the disabled case.
                if (view.isAlarmCreateChecked()) {
                    product.setStockNotificationEnabled(view.isAlarmCreateChecked());
                    product.setMinUnitsTriggerAlarm(readMinUnitsAlarm());
                    product.setStockNotificationDisplayOnDashboardEnabled(view.isNotifyDashboardChecked());
                    product.setStockCompanyNotificationEnabled(view.isSendNotificationsChecked());
                    product.setStockEmailNotificationEnabled(view.isSendEmailChecked());
                } else {
                    product.setStockCompanyNotificationEnabled(false);
                    product.setMinUnitsTriggerAlarm(null);
                    product.setStockNotificationDisplayOnDashboardEnabled(false);
                    product.setStockNotificationEnabled(false);
                    product.setStockEmailNotificationEnabled(false);
                }
            }

            // Tags and the selected tag ids are copied only when the view holds at least one tag;
            // with none, the product's tag fields are left as they were.
            if (view.getTags().size() > 0) {
                product.setTags(view.getTags());
                product.setSelectedTags(product.getIdTags());
            }

            // editMode is checked before createMode. With neither set, the progress is hidden and
            // nothing is sent.
            if (editMode) {
                updateProduct();
            } else if (createMode) {
                createProduct();
            } else {
                view.hideProgressView();
            }
        }
    }

    /**
     * Close the screen or ask for exit confirmation, depending on the mode it is in.
     */
    public void onBackPressed() {
        if (view != null) {
            // In edit or create mode, leaving would drop unsaved input, so a confirmation dialog
            // is shown first.
            if (editMode || createMode) {
                view.showConfirmDialog(getString(R.string.message_exit_create_edit));
            } else {
                view.onNavigationRequested();
            }
        }
    }

    /**
     * Recover reference to selected product
     *
     * @return current product
     */
    public Product getProduct() {
        return product;
    }

    /**
     * Restore various models at activity life cycle
     *
     * @param savedState bundle state
     */
    public void restoreState(Bundle savedState) {
        // Each value is restored only when its key is present. The list and configuration casts
        // are unchecked and rely on saveState having stored the same types under these keys. The
        // VAT and ReType selections are not part of this state and start as null again.
        if (savedState != null) {
            if (savedState.containsKey(productKey)) {
                product = (Product) savedState.getSerializable(productKey);
            }

            if (savedState.containsKey(createModeKey)) {
                createMode = savedState.getBoolean(createModeKey);
            }

            if (savedState.containsKey(editModeKey)) {
                editMode = savedState.getBoolean(editModeKey);
            }

            if (savedState.containsKey(categoryFamiliesKey)) {
                categoryFamilies = (List<CategoryFamilyProduct>) savedState.getSerializable(categoryFamiliesKey);
            }

            if (savedState.containsKey(unitTypesKey)) {
                unitTypes = (List<UnitType>) savedState.getSerializable(unitTypesKey);
            }

            if (savedState.containsKey(stockControlConfigKey)) {
                stockControlConfig = (StockControlConfiguration) savedState.getSerializable(stockControlConfigKey);
            }
        }
    }

    /**
     * Store various models for activity life cycle
     *
     * @param savedState bundle state
     */
    public void saveState(Bundle savedState) {
        // Lists are copied into ArrayList because Bundle.putSerializable needs a Serializable
        // value, which the List interface is not. A missing product, list or configuration is not
        // stored, while both mode flags always are.
        if (savedState != null) {
            if (product != null) {
                savedState.putSerializable(productKey, product);
            }

            savedState.putBoolean(createModeKey, createMode);
            savedState.putBoolean(editModeKey, editMode);

            if (categoryFamilies != null) {
                ArrayList<CategoryFamilyProduct> categories = new ArrayList<>(categoryFamilies);
                savedState.putSerializable(categoryFamiliesKey, categories);
            }

            if (unitTypes != null) {
                ArrayList<UnitType> unitTypeList = new ArrayList<>(unitTypes);
                savedState.putSerializable(unitTypesKey, unitTypeList);
            }

            if (null != stockControlConfig) {
                savedState.putSerializable(stockControlConfigKey, stockControlConfig);
            }
        }
    }

    /**
     * Layout to inflate depending on current mode
     *
     */
    public int getLayoutResId() {
        // The layout follows the mode flags at the time of the call, so they must be set or
        // restored before the view is inflated.
        return editMode || createMode ? R.layout.fragment_detail_product_create_edit : R.layout.fragment_detail_product;
    }

    /**
     * Ask for confirmation when stock control is being disabled on a product in edit mode
     */
    private boolean shouldBlockStockControlDisable() {
        // A missing view returns true, which saveProduct treats as cancel. Otherwise the save is
        // held back only in edit mode when the toggle is off and the product's stored flag is
        // true; for example, a product saved with stock control whose switch was turned off while
        // editing.
        if (view == null) {
            return true;
        }

        final boolean result = editMode && !view.isStockControlChecked() && product.getStockControlEnabled() != null && product.getStockControlEnabled();

        if (result) {
            view.showDisableStockConfirmation(getString(R.string.message_disable_stock_product));
        }

        return result;
    }

    /**
     * Perform stock control module check to know if this feature is contracted or not and remove view state in case it is not.
     *
     * @param selected current stock control status.
     */
    public void checkStockModule(boolean selected) {
        // Turning the toggle on is allowed only when the account's module list holds the stock
        // control module. If it doesn't, the toggle is forced back off and a web-setup dialog
        // opens, while an empty or missing list gives an alert instead. Turning it off just hides
        // the stock options. The found-list branch uses view without a null check.
        if (view != null) {
            view.showProgressView();
        }

        if (selected) {
            List<Module> modules = JalnonixApplication.getInstance().getModules2();

            if (modules != null && modules.size() > 0) {
                Module module = findStockControlModule(modules);

                view.hideProgressView();

                if (module == null) {
                    view.setStockControlToggle(false);
                    view.showGoToWebStockDialog();
                } else {
                    if (editMode || createMode) {
                        view.showStockOptions(true);
                    }
                }
            } else {
                if (view != null) {
                    view.setStockControlToggle(false);
                    view.hideProgressView();
                    view.showAlert(getString(R.string.Atencion), getString(R.string.error_not_found_modules));
                }
            }
        } else {
            if (view != null) {
                view.hideProgressView();
                view.showStockOptions(false);
            }
        }
    }

    /**
     * Loop through module list to see if customer has activated the stock control module.
     *
     * @param modules list of modules the user account contains
     * @return stock control module or null if not found
     */
    private Module findStockControlModule(List<Module> modules) {
        // Returns the first module whose feature name equals "StockControl" exactly. Modules with
        // no feature are skipped, and null comes back when nothing matches.
        Module module = null;

        for (Module mod : modules) {
            if (mod.getModuleFeature() != null && TextUtils.equals(mod.getModuleFeature().getFeatureName(), "StockControl")) {
                module = mod;
                break;
            }
        }

        return module;
    }

    /**
     * Send a request to load all possible unit types for current product. If there is a problem
     * during that operation a message will be shown to the user
     */
    public void loadUnitTypes() {
        // Cached unit types go straight to the view, and this path uses view without a null check,
        // so an attached view is needed. A failed load leaves the cache null, so the next call
        // tries again.
        if (null != unitTypes) {
            view.setUnitTypes(unitTypes);
            return;
        }

        if (view != null) {
            view.showProgressView();
        }

        UnitTypeLoader.loadUnitTypes(getContext(), new ApiCallbacks.Callback<List<UnitType>>() {
            @Override
            public void onSuccess(List<UnitType> unitTypeList) {
                unitTypes = unitTypeList;

                if (view != null) {
                    view.hideProgressView();
                    view.setUnitTypes(unitTypeList);
                }
            }

            @Override
            public void onFailure(Throwable throwable, ApiError apiError) {
                if (view != null) {
                    view.hideProgressView();
                    String message = apiError != null ? apiError.getErrorMessage() : throwable.getMessage();
                    view.showMessage(message);
                }
            }
        });
    }

    /**
     * Send the visibility of unit type for a given product.
     *
     * @param categoryName category retrieved for a product
     */
    public void updateUnitTypeVisibility(String categoryName) {
        // The unit type is shown only in edit or create mode, and only when the name differs from
        // the not-defined prompt, meaning getCategoryName found the category. The check compares
        // display text, so a category whose name equals the prompt would also hide it.
        if (view != null) {
            if (editMode || createMode) {
                if (!TextUtils.equals(categoryName, getString(R.string.prompt_tipo_unidad_not_defined))) {
                    view.setUnitTypeVisible(true);
                } else {
                    view.setUnitTypeVisible(false);
                }
            } else {
                view.setUnitTypeVisible(false);
            }
        }
    }

    /**
     * Open product selection page. If no auto login token can be obtained, the page is opened without it
     */
    private void openProductSelectionPage() {
        // Both callbacks open the product selection page through a view-URL intent. On success the
        // address carries the autologin token and the company id as query parameters, or neither
        // when there is no current user. On failure the page opens without them.
        if (view != null) {
            view.showProgressView();
        }

        LoginFlow.loadAutologinToken(new ApiCallbacks.Callback<AutologinToken>() {
            @Override
            public void onSuccess(AutologinToken autologinToken) {
                if (view != null) {
                    view.hideProgressView();
                }

                final String token = autologinToken.getToken();
                final MeUser meUser = JalnonixApplication.getInstance().getMeUser();
                final String selectProductsUrl;

                if (meUser != null) {
                    selectProductsUrl = String.format("%s%s?token=%s&action_cmpSet=%d", "https://app.example", "/Modulos/Pasarela/SeleccionProductos.aspx", token, meUser.getCompany().getId());
                } else {
                    selectProductsUrl = String.format("%s%s", "https://app.example", "/Modulos/Pasarela/SeleccionProductos.aspx");
                }

                if (view != null) {
                    view.startActivity(IntentFactory.createViewUrlIntent(selectProductsUrl));
                }
            }

            @Override
            public void onFailure(Throwable throwable, ApiError apiError) {
                if (view != null) {
                    view.hideProgressView();
                }

                final String selectProductsUrl = String.format("%s%s", "https://app.example", "/Modulos/Pasarela/SeleccionProductos.aspx");

                if (view != null) {
                    view.startActivity(IntentFactory.createViewUrlIntent(selectProductsUrl));
                }
            }
        });
    }

    /**
     * Stock can not be regularized when stock control is disabled for current product
     */
    public void onRegularizeStockClick() {
        // Regularization needs stock control on the product; otherwise an alert is shown and the
        // regularization screen does not open.
        if (!isStockControlEnabled()) {
            view.showAlert(getString(R.string.Atencion), getString(R.string.error_select_product_razon_regularizacion_no_stock));
            return;
        }

        view.showRegularizacion(product);
    }

    /**
     * Show vat type selection sorted by order
     */
    public void onVatTypeClick(View v) {
        // Sorting works on a copy, so the company's own list keeps its order, and types are sorted
        // by their order value. The dialog is skipped when the user has no VAT name, and
        // getCompany must return a company here.
        final ExtraInformation extraInformation = getCompany().getExtraInformation();
        if (extraInformation != null) {
            final List<VatType> vatTypeList = extraInformation.getVatTypes();
            final List<VatType> vatList = new ArrayList<>(vatTypeList);

            Collections.sort(vatList, (vatType, t1) -> compareVatTypesByOrder(vatType, t1));

            final String vatName = getApplication().getMeUser().getVatName();

            if (vatName != null) {
                view.showVatDialog(vatList, vatName, v);
            }
        }
    }

    /**
     * Same flow as onVatTypeClick for ReType: copy the list, sort it by order, and show the dialog
     * only when the user has a name for this type.
     */
    public void onReTypeClick(View v) {
        final ExtraInformation extraInformation = getCompany().getExtraInformation();
        if (extraInformation != null) {
            final List<ReType> reTypeList = extraInformation.getReTypes();
            final List<ReType> reList = new ArrayList<>(reTypeList);

            Collections.sort(reList, (reType, t1) -> compareReTypesByOrder(reType, t1));

            final String reName = getApplication().getMeUser().getRecargoEquivalenciaName();

            if (reName != null) {
                view.showReTypeDialog(reList, reName, v);
            }
        }
    }

    /**
     * Both order values must be non-null, because compareTo is called on the first and is passed
     * the second.
     */
    private static int compareVatTypesByOrder(VatType vatType, VatType t1) {
        return vatType.getOrder().compareTo(t1.getOrder());
    }

    private static int compareReTypesByOrder(ReType reType, ReType t1) {
        return reType.getOrder().compareTo(t1.getOrder());
    }

    /**
     * The acquisition total is the cost plus re and VAT, both taken on the raw cost with no
     * discount. For example, cost 50 with 21 VAT and 5.2 re gives 50 + 2.6 + 10.5 = 63.1 before
     * currency formatting.
     */
    public String getTotalAcquisitionText() {
        return JalnonixApplication.getInstance().formatCurrency(product.getAcquisitionCost() + getAcquisitionPercentAmount(product.getReAcquisitionCost()) + getVatAcquisitionAmount(product.getVatAcquisitionCost()));
    }

    /**
     * The sale total is the discounted price plus VAT and re, both taken on the discounted price.
     * Price 100, discount 10, VAT 21 and re 5.2 give 90 + 18.9 + 4.68 = 113.58 before formatting.
     */
    public String getTotalPriceText() {
        return JalnonixApplication.getInstance().formatCurrency(getPriceAfterDiscount() + getVatAmount(product.getVat()) + getPricePercentAmount(product.getRe()));
    }

    private String getCurrentStockText() {
        // Zero becomes the hyphen placeholder that setCurrentStock and saveProduct skip; other
        // values use the default number text, so 3 shows as "3.0".
        return product.getCurrentStock() == 0 ? "-" : String.valueOf(product.getCurrentStock());
    }

    /**
     * Finds the product's unit type in the cached list through UnitType equality on a probe that
     * holds only the id. The result is -1 when the id is not in the list, and 0 when there is no
     * product, unit id or list.
     */
    public int getUnitTypeIndex() {
        if (product != null && product.getUnitTypeId() != null && unitTypes != null) {
            final UnitType unitType = new UnitType();
            unitType.setId(product.getUnitTypeId());

            return unitTypes.indexOf(unitType);
        }

        return 0;
    }

    private String getDiscountText() {
        // Uses the default double text, so a 10 percent discount shows as "10.0 %".
        return product.getDiscountPercentage() + " %";
    }

    /**
     * Whole percents lose their decimal part: 21.0 gives "21 % - " plus the formatted amount,
     * while 10.5 keeps "10.5". The three text builders below follow the same pattern.
     */
    private String getVatAcquisitionText() {
        double vatPercent = product.getVatAcquisitionCost();
        if (vatPercent % 1 == 0) {
            return (int) vatPercent + " % - " + getVatAcquisitionAmount(vatPercent);
        }

        return vatPercent + " % - " + getVatAcquisitionAmount(vatPercent);
    }

    private String getReAcquisitionText() {
        double reAcquisitionCostPercent = product.getReAcquisitionCost();
        if (reAcquisitionCostPercent % 1 == 0) {
            return (int) reAcquisitionCostPercent + " % - " + getReAcquisitionAmountText(reAcquisitionCostPercent);
        }

        return reAcquisitionCostPercent + " % - " + getReAcquisitionAmountText(reAcquisitionCostPercent);
    }

    /**
     * On the sale side the amount is taken on the discounted price, while the acquisition texts
     * above use the raw cost.
     */
    private String getVatText() {
        double vatPercent = product.getVat();
        if (vatPercent % 1 == 0) {
            return (int) vatPercent + " % - " + getVatAmountText(vatPercent);
        }

        return vatPercent + " % - " + getVatAmountText(vatPercent);
    }

    private String getReText() {
        double rePercent = product.getRe();
        if (rePercent % 1 == 0) {
            return (int) rePercent + " % - " + getReAmountText(rePercent);
        }

        return rePercent + " % - " + getReAmountText(rePercent);
    }

    /**
     * The title includes the current user's VAT name, so getMeUser must return a user.
     */
    public String getVatPercentTitle() {
        return getFormattedString(R.string.title_porcentaje, getApplication().getMeUser().getVatName());
    }

    public String getRecargoPercentTitle() {
        return getFormattedString(R.string.title_porcentaje, getApplication().getMeUser().getRecargoEquivalenciaName());
    }

    /**
     * Exact, case-sensitive text match. Each tag needs non-null text, because equals is called on
     * it.
     */
    private boolean containsTagWithText(String text, List<Tag> tagList) {
        for (Tag tag : tagList) {
            if (tag.getText().equals(text)) {
                return true;
            }
        }

        return false;
    }

    /**
     * A probe with only the current category id is found with indexOf, so presence follows
     * CategoryFamilyProduct equality.
     */
    private boolean containsCategory(List<CategoryFamilyProduct> familyProducts) {
        final CategoryFamilyProduct categoryFamilyProduct = new CategoryFamilyProduct();
        categoryFamilyProduct.setId(product.getCategoryId());

        return familyProducts.indexOf(categoryFamilyProduct) > -1;
    }

    private int parseInteger(String value) {
        final String filterValue = value.replace(",", ".");
        final String subcross;

        final int index = filterValue.indexOf(".");
        if (index > -1) {
            subcross = filterValue.replace(filterValue.replaceAll("\\d+\\.\\d+", ""), "").substring(0, index);
        } else {
            subcross = filterValue.replace(filterValue.replaceAll("\\d+", ""), "");
        }

        if (TextUtils.isEmpty(subcross)) {
            return 0;
        }

        return Integer.parseInt(subcross);
    }

    /**
     * Turns a comma into a dot, then deletes the number pattern to find the surrounding text and
     * removes that text from the input. For example, "12,50 €" becomes "12.50 €", the leftover "
     * €" is removed, and 12.5 is returned. Text with no digits leaves nothing behind and returns
     * 0.
     */
    private double parseDecimal(String value) {
        final String filterValue = value.replace(",", ".");
        final String test;

        if (filterValue.contains(".")) {
            final String entirePart = filterValue.replaceAll("-?\\d+\\.\\d+", "");
            test = filterValue.replace(entirePart, "");
        } else {
            final String entirePart = filterValue.replaceAll("-?\\d+", "");
            test = filterValue.replace(entirePart, "");
        }

        if (TextUtils.isEmpty(test)) {
            return 0;
        }

        return Double.valueOf(test);
    }

    /**
     * Percent amounts divide by 100: a cost of 50 at 5.2 gives 2.6.
     */
    private Double getAcquisitionPercentAmount(double acquisitionPercent) {
        final double acquisitionCost = product.getAcquisitionCost();
        return acquisitionCost * acquisitionPercent / 100;
    }

    private Double getVatAcquisitionAmount(double vatPercent) {
        final double acquisitionCost = product.getAcquisitionCost();
        return acquisitionCost * (vatPercent / 100);
    }

    /**
     * VAT, like re below, is taken on the discounted price, not the list price.
     */
    private Double getVatAmount(double vatPercent) {
        final Double pricePercent = getPriceAfterDiscount();
        return pricePercent * (vatPercent / 100);
    }

    private Double getPricePercentAmount(double rePercent) {
        final double price = getPriceAfterDiscount();
        return price * rePercent / 100;
    }

    /**
     * The discount works as a percentage: price 100 with discount 10 gives 100 × 90 / 100 = 90,
     * and a discount above 100 gives a negative price.
     */
    private Double getPriceAfterDiscount() {
        final double price = product.getPrice();
        final double discountPercentage = product.getDiscountPercentage();

        return price * ((100 - discountPercentage) / 100);
    }

    private String getPriceAfterDiscountText() {
        return JalnonixApplication.getInstance().formatCurrency(getPriceAfterDiscount());
    }

    private String getReAmountText(double rePercent) {
        return JalnonixApplication.getInstance().formatCurrency(getPricePercentAmount(rePercent));
    }

    private String getVatAmountText(double vatPercent) {
        return JalnonixApplication.getInstance().formatCurrency(getVatAmount(vatPercent));
    }

    private String getFormattedAcquisitionCost() {
        // A zero cost is shown as empty text, so the field is blank rather than a formatted zero.
        if (product.getAcquisitionCost() == 0d) {
            return "";
        } else {
            return JalnonixApplication.getInstance().formatCurrency(product.getAcquisitionCost());
        }
    }

    private String getReAcquisitionAmountText(double reAcquisitionCostPercent) {
        return JalnonixApplication.getInstance().formatCurrency(getAcquisitionPercentAmount(reAcquisitionCostPercent));
    }

    /**
     * Null flags count as false, here and in the three checks below.
     */
    private boolean isSellingWithoutStockAllowed() {
        return product.getAllowProductSellWhenNoStock() != null && product.getAllowProductSellWhenNoStock();
    }

    private boolean allowsSellWithoutStock() {
        return product.getAllowProductSellWhenNoStock() != null && product.getAllowProductSellWhenNoStock();
    }

    private boolean isStockControlEnabled() {
        return product.getStockControlEnabled() != null && product.getStockControlEnabled();
    }

    private boolean isStockCompanyNotificationEnabled() {
        return product.getStockCompanyNotificationEnabled() != null && product.getStockCompanyNotificationEnabled();
    }

    private String formatCurrency(double value) {
        return JalnonixApplication.getInstance().formatCurrency(value);
    }

    /**
     * Whole quantities print without decimals, so 3.0 becomes "3 " plus the unit short name;
     * fractions go through the application's number formatter. With no short name, the generic
     * units string is used.
     */
    private String getStockText() {
        if (product == null) {
            return "";
        }

        String unitText;

        if (TextUtils.isEmpty(product.getUnitTypeShortName())) {
            unitText = getString(R.string.Catalogo_unidades);
        } else {
            unitText = product.getUnitTypeShortName();
        }

        double quantity = product.getCurrentStock();

        String result;
        if (quantity % 1 == 0) {
            result = (int) quantity + " " + unitText;
        } else {
            result = JalnonixApplication.formatNumber(quantity) + " " + unitText;
        }

        return result;
    }

    /**
     * Edit mode only sets the switch. Any other mode, create included, hides the switch and writes
     * the title, " - " and one of two strings chosen by the flag.
     */
    private void updateStockControlView() {
        if (editMode) {
            view.setStockControlChecked(isStockControlEnabled());
        } else {
            view.setStockControlEnableVisible(false);
            view.setStockControlText(getString(R.string.title_control_stock_activo) + " - " + getString(isStockControlEnabled() ? R.string.Si : R.string.No));
        }
    }

    /**
     * Same edit and read-only split as updateStockControlView, for selling without stock.
     */
    private void updateSellWithoutStockView() {
        if (editMode) {
            view.setSellWithoutStockChecked(isSellingWithoutStockAllowed());
        } else {
            view.setSellWithoutStockSwitchVisible(false);
            view.setSellWithoutStockText(getString(R.string.title_permitir_vender_sin_stock) + " - " + getString(isSellingWithoutStockAllowed() ? R.string.Si : R.string.No));
        }
    }

    /**
     * Same split again for the alarm, driven by the company notification flag.
     */
    private void updateStockAlarmView() {
        if (editMode) {
            view.setAlarmChecked(isStockCompanyNotificationEnabled());
        } else {
            view.setAlarmSwitchVisible(false);
            view.setAlarmText(getString(R.string.title_alarma_stock) + " - " + getString(isStockCompanyNotificationEnabled() ? R.string.Si : R.string.No));
        }
    }

    /**
     * Apply default stock configuration values on view
     */
    private void applyDefaultStockConfig() {
        // Needs both a view and a loaded configuration; otherwise the form keeps its current
        // values.
        if (view != null && stockControlConfig != null) {
            view.setSellWithoutStockChecked(stockControlConfig.isDefaultAllowProductSellWhenNoStock());
            view.setAlarmCreateChecked(stockControlConfig.isDefaultIsStockNotificationEnabled());
            view.setAdviceBeforeText(toStringOrEmpty(stockControlConfig.getDefaultMinUnitsTriggerAlarm()));
            view.setNotifyDashboardChecked(stockControlConfig.isDefaultIsStockNotificationDisplayOnDashboardEnabled());
            view.setSendNotificationsChecked(stockControlConfig.isDefaultIsStockCompanyNotificationEnabled());
            view.setSendEmailChecked(stockControlConfig.isDefaultIsStockEmailNotificationEnabled());
        }
    }

    private String toStringOrEmpty(Double value) {
        // A threshold of 5 appears as "5.0", the default double text; null gives an empty field.
        return value != null ? String.valueOf(value) : "";
    }

    /**
     * Returns true when the save must stop, and a missing view also stops it. Every check runs
     * even after one fails, so all field errors appear at once, followed by a single general
     * message.
     */
    private boolean validateForm() {
        if (view == null) {
            return true;
        }

        boolean errorFound = false;

        if (TextUtils.isEmpty(view.getPriceText())) {
            view.setPriceError(getContext().getResources().getString(R.string.message_error_precio_unitario_obligatory));
            errorFound = true;
        }

        if (TextUtils.isEmpty(view.getNameText())) {
            view.setNameError(getContext().getResources().getString(R.string.message_error_nombre_obligatory));
            errorFound = true;
        }


        // The product code and stock become required when the product already has stock control,
        // or when a new product is being created with the toggle on.
        if (isStockControlEnabled() || ((createMode && view.isStockControlChecked()))) {
            if (TextUtils.isEmpty(view.getProductCode())) {
                view.setProductCodeError(getString(R.string.error_codigo_producto_empty_stock_activated));
                errorFound = true;
            }

            if (TextUtils.isEmpty(view.getInitialStockText())) {
                view.setInitialStockError(getString(R.string.error_stock_empty));
                errorFound = true;
            }
        }

        // A lone comma, dot or hyphen counts as empty, so a price of "." is rejected even though
        // it is not blank.
        if (isEmptyNumber(view.getPriceText())) {
            view.setPriceError(getString(R.string.error_formato_no_valido));
            errorFound = true;
        }

        if (isEmptyNumber(view.getDiscountText())) {
            view.setDiscountError(getString(R.string.error_formato_no_valido));
            errorFound = true;
        }

        if (errorFound) {
            view.resetFocus();
            view.showMessage(getString(R.string.error_generic_form));
        }

        return errorFound;
    }

    private boolean isEmptyNumber(final String number) {
        return TextUtils.isEmpty(number) || TextUtils.equals(number, ",") || TextUtils.equals(number, ".") || TextUtils.equals(number, "-");
    }

    private void hideLoading() {
        if (view != null) {
            view.hideProgressView();
        }
    }

    /**
     * Acts only when the field loses focus. Invalid text sets an error and keeps the old cost.
     * Otherwise the cost is parsed, the VAT, re and total cost texts are recomputed, and the field
     * is rewritten as formatted currency.
     */
    public void onAcquisitionCostChanged(boolean hasFocus, String s) {
        if (!hasFocus) {
            if (isEmptyNumber(s)) {
                view.setAcquisitionCostError(getString(R.string.error_formato_no_valido));
            } else {
                product.setAcquisitionCost(parseDecimal(s));
                view.setVatCostText(getVatAcquisitionText());
                view.setReCostText(getReAcquisitionText());
                view.setPvpCostText(getTotalAcquisitionText());
                view.setAcquisitionCostText(formatCurrency(product.getAcquisitionCost()));
            }
        }
    }

    /**
     * In read-only mode the action button hides while scrolling down (scrollY above the last
     * position) and comes back when scrolling up; in edit and create mode it stays hidden.
     */
    public void onScrolled(int scrollY, int mLastScrollY) {
        if (view == null) {
            return;
        }

        if (!editMode && !createMode) {
            if (scrollY > mLastScrollY) {
                view.hideActionButton();
            } else {
                view.showActionButton();
            }
        } else {
            view.hideActionButton();
        }

    }

    /**
     * Same focus-loss pattern for the price. Every sale-side value depends on the price, so VAT,
     * re, total, discounted price and discount text are all redrawn.
     */
    public void onPriceChanged(boolean hasFocus, String s) {
        if (!hasFocus) {
            if (isEmptyNumber(s)) {
                view.setPriceError(getString(R.string.error_formato_no_valido));
            } else {
                product.setPrice(parseDecimal(s));
                view.setVatText(getVatText());
                view.setReText(getReText());
                view.setPvpText(getTotalPriceText());
                view.setPriceText(formatCurrency(product.getPrice()));
                view.setDiscountedPriceText(getPriceAfterDiscountText());
                view.setDiscountText(getDiscountText());
            }
        }
    }

    /**
     * Only the discount text and the discounted price are redrawn here; the VAT, re and total
     * texts are not updated by this handler.
     */
    public void onDiscountChanged(boolean hasFocus, String s) {
        if (!hasFocus) {
            if (isEmptyNumber(s)) {
                view.setDiscountError(getString(R.string.error_formato_no_valido));
            } else {
                product.setDiscountPercentage(parseDecimal(s));
                view.setDiscountText(getDiscountText());
                view.setDiscountedPriceText(getPriceAfterDiscountText());
            }
        }
    }

    /**
     * Check for related vat type and re type to ensure data consistency
     *
     * @param reType
     * @param vatType
     * @param isAcquisition
     * @return true if operation should be cancelled, false otherwise
     */
    private boolean checkRelatedVatConsistency(ReType reType, VatType vatType, boolean isAcquisition) {
        // Compares the new choice with the remembered selection on the same side. A new VAT type
        // is rejected when the remembered ReType is tied to a different VAT type id and the new
        // percent is not zero. For example, a ReType related to VAT id 3 blocks id 5 at 21 but
        // allows a zero-percent type. The field text is then redrawn from the unchanged product.
        VatType myVatType = isAcquisition ? acquisitionVatType : this.vatType;
        ReType myReType = isAcquisition ? acquisitionReType : this.reType;

        if (null == myVatType && null == myReType) {
            return false; // no check needed
        }

        if (null != myReType && null != vatType) {
            if (null != myReType.getRelatedVatTypeId() && !myReType.getRelatedVatTypeId().equals(vatType.getId()) && vatType.getPercent() != 0f) { // re, vat do not match
                if (view != null) {
                    view.showAlert(getString(R.string.Atencion), getFormattedString(R.string.error_message_vat_re_not_valid, getMeUser().getVatName(), DialogUtils.formatDecimal(vatType.getPercent()) + "%", getMeUser().getRecargoEquivalenciaName()));

                    if (isAcquisition) {
                        view.setVatCostText(getVatAcquisitionText());
                    } else {
                        view.setVatText(getVatText());
                    }
                }

                return true;
            }
        }

        // The reverse case: a new ReType tied to a VAT type other than the remembered one is
        // rejected unless its own percent is zero.
        if (null != myVatType && null != reType) {
            if (null != reType.getRelatedVatTypeId() && !reType.getRelatedVatTypeId().equals(myVatType.getId()) && reType.getPercent() != 0f) {
                if (view != null) {
                    view.showAlert(getString(R.string.Atencion), getFormattedString(R.string.error_message_re_vat_not_valid, getMeUser().getRecargoEquivalenciaName(), DialogUtils.formatDecimal(reType.getPercent()) + "%", getApplication().getMeUser().getVatName()));

                    if (isAcquisition) {
                        view.setReCostText(getReAcquisitionText());
                    } else {
                        view.setReText(getReText());
                    }
                }

                return true;
            }
        }

        return false;
    }

    /**
     * Reload current product from remote repository
     */
    public void reloadProduct() {
        // Only replaces the stored product with the server's copy. Nothing is rebound or refreshed
        // here, and a failed request keeps the old product.
        ProductService.getProduct(product.getId(), new ApiCallbacks.Callback<Product>() {
            @Override
            public void onSuccess(Product product) {
                ProductDetailPresenter.this.product = product;
            }

            @Override
            public void onFailure(Throwable throwable, ApiError apiError) {
            }
        });
    }

    public void setProgressVisible(boolean display) {
        if (view != null) {
            view.setProgressVisible(display);
        }
    }

    /**
     * Reload current user data when returning from the product selection page
     */
    public void onActivityResult(int request, int result) {
        // Other request codes are ignored and the result code is not checked. Progress is shown
        // while the user loads and hidden by either callback.
        if (request == requestCode) {
            if (view != null) {
                view.showProgressView();
            }

            LoginFlow.loadCurrentUser(new LoginFlow.LoginCallback() {
                @Override
                public void onFailure(Throwable throwable) {
                    if (view != null) {
                        view.hideProgressView();
                    }
                }

                @Override
                public void onComplete() {
                    if (view != null) {
                        view.hideProgressView();
                    }
                }
            }, false);
        }
    }
}
