/*
 * Declares everything the product detail form must offer its presenter. Setters push text, checked
 * states, error messages, visibility and editability into the form. Getters read the user's raw
 * input back. Further calls open dialogs, start navigation and manage tags and categories. From
 * BaseView it also inherits toast, alert, finish, startActivity and the welcome-screen call. No
 * member declared here has a default body, so an implementing screen must supply every one.
 */
package app.ui.contract;

import android.content.Intent;
import android.view.View;
import com.jalnonix.core.adapters.TagsAdapter;
import com.jalnonix.core.api.models.product.CategoryFamilyProduct;
import com.jalnonix.core.api.models.product.Product;
import com.jalnonix.core.api.models.product.UnitType;
import com.jalnonix.core.api.models.tags.Tag;
import com.jalnonix.core.api.models.user.ReType;
import com.jalnonix.core.api.models.user.VatType;
import java.util.List;

/**
 * Contract of the product detail form (DetailProductFragment) driven by ProductDetailPresenter.
 */
public interface ProductDetailView extends BaseView {

    /**
     * This is one of two ways to show progress; the other is setProgressVisible. hideProgressView
     * undoes this call.
     */
    void showProgressView();

    void hideProgressView();

    void onNavigationRequested();

    /**
     * The signature matches the platform's own startActivityForResult, so an activity or fragment
     * satisfies it with its inherited method. The requestCode identifies the result when it comes
     * back.
     */
    void startActivityForResult(Intent intent, int requestCode);

    void showMessage(String message);

    void scrollToTop();

    void showRegularizacion(Product product);

    void showGoToWebStockDialog();

    void showConfirmDialog(String message);

    void openSpeedDial();

    void closeSpeedDial();

    void setSpeedDialVisible(boolean visible);

    void updateActionBar();

    void setNameText(String name);

    /**
     * Returns the name as the user has edited it, which can differ from what setNameText last set.
     */
    String getNameText();

    void setDescriptionText(String description);

    void setNameEditable(boolean editable);

    void setNameError(String error);

    void setDescriptionEditable(boolean editable);

    void setProductCodeText(String productCode);

    void setFamilyText(String text);

    void setFamilyEndIconVisible(boolean visible);

    void setFamilyIconVisible(boolean visible);

    void setFamilyEditable(boolean editable);

    void setProductCodeEditable(boolean editable);

    /**
     * Returns the code field's current text as the user left it.
     */
    String getProductCode();

    void setProductCodeError(String error);

    void setPvpText(String pvp);

    void setPriceText(String price);

    void setAcquisitionCostText(String cost);

    /**
     * Price comes back as raw text, as does the discount from getDiscountText, so the caller does
     * any parsing. Problems are reported through setPriceError and setDiscountError.
     */
    String getPriceText();

    String getDiscountText();

    void setPriceError(String error);

    void setPriceEditable(boolean editable);

    void setAcquisitionCostError(String error);

    void setAcquisitionCostEditable(boolean editable);

    void setPvpCostText(String pvp);

    void setVatText(String text);

    void setVatTypeText(String text);

    void setVatCostText(String text);

    void setReText(String text);

    void setReCostText(String text);

    void setDiscountText(String discount);

    void setDiscountedPriceText(String discounted);

    void setVatEditable(boolean editable);

    void setVatCostEditable(boolean editable);

    void setReEditable(boolean editable);

    void setReCostEditable(boolean editable);

    void setDiscountEditable(boolean editable);

    void setSupplierReferenceText(String ref);

    void setNotesText(String text);

    void setInitialStockText(String stock);

    void setCurrentStockText(String stock);

    void setNotesEditable(boolean editable);

    void setSupplierReferenceEditable(boolean editable);

    void setInitialStockEditable(boolean editable);

    void setDiscountError(String error);

    void setInitialStockError(String error);

    /**
     * Raw text of the initial stock field; setInitialStockError is the matching error setter.
     */
    String getInitialStockText();

    /**
     * Counterpart of setAdviceBeforeText further down; the text is returned unparsed.
     */
    String getAdviceBeforeText();

    void setUnitTypes(List<UnitType> units);

    /**
     * Selection takes an int position rather than a UnitType, so the caller needs the index within
     * the list it gave to setUnitTypes.
     */
    void setUnitTypeSelection(int position);

    /**
     * Returns the tags the form currently holds, including any the user has added or removed.
     */
    List<Tag> getTags();

    void setVisibleChecked(boolean checked);

    void setVisibleCheckEnabled(boolean enabled);

    void clearTagInput();

    void setAlarmText(String text);

    void setSellWithoutStockText(String text);

    void setStockControlText(String text);

    void setSellWithoutStockChecked(boolean checked);

    /**
     * The create variant has its own getter, isSellWithoutStockCreateChecked. The plain
     * setSellWithoutStockChecked has no getter in this interface.
     */
    void setSellWithoutStockCreateChecked(boolean checked);

    boolean isSellWithoutStockCreateChecked();

    void setStockControlActiveChecked(boolean checked);

    /**
     * Of the several stock-control setters here (Active, Enabled, Toggle and this one), only this
     * state can be read back, through isStockControlChecked.
     */
    void setStockControlChecked(boolean checked);

    boolean isStockControlChecked();

    /**
     * Only the create variant of the alarm switch can be read back, through isAlarmCreateChecked.
     */
    void setAlarmChecked(boolean checked);

    void setAlarmCreateChecked(boolean checked);

    boolean isAlarmCreateChecked();

    /**
     * The dashboard, notification and e-mail switches each come as a set/is pair, so the presenter
     * can write them and read them back.
     */
    void setNotifyDashboardChecked(boolean checked);

    boolean isNotifyDashboardChecked();

    void setSendNotificationsChecked(boolean checked);

    boolean isSendNotificationsChecked();

    void setSendEmailChecked(boolean checked);

    boolean isSendEmailChecked();

    void setTagsVisible(boolean visible);

    void setSellWithoutStockVisible(boolean visible);

    void setStockControlVisible(boolean visible);

    void setStockControlEnableVisible(boolean visible);

    void setAlarmVisible(boolean visible);

    void setAdviceBeforeText(String adviceBefore);

    void setAlarmSwitchVisible(boolean visible);

    void setAddTagVisible(boolean visible);

    void setAlarmCardVisible(boolean visible);

    void setCustomField1Text(String text);

    void setCustomField2Text(String text);

    void setCustomField3Text(String text);

    void setCustomField4Text(String text);

    void setCustomField1Editable(boolean editable);

    void setCustomField2Editable(boolean editable);

    void setCustomField3Editable(boolean editable);

    void setCustomField4Editable(boolean editable);

    /**
     * The four custom-field hints receive a field name, kept separate from the text set by
     * setCustomField1Text to setCustomField4Text.
     */
    void setCustomField1Hint(String fieldName);

    void setCustomField2Hint(String fieldName);

    void setCustomField3Hint(String fieldName);

    void setCustomField4Hint(String fieldName);

    void setInitialStockHint(String fieldName);

    void setStockControlActiveVisible(boolean visible);

    void setSellWithoutStockSwitchVisible(boolean visible);

    void setTagInputVisible(boolean visible);

    void setStockSectionVisible(boolean visible);

    void setStockContainerVisible(boolean visible);

    void setRegularizeIconVisible(boolean visible);

    void setSaveButtonVisible(boolean visible);

    void showErrorConfirmDialog(String message);

    void reloadProductData();

    void showCategories(List<CategoryFamilyProduct> categories);

    void showNewCategoryFamily(long companyId);

    void createNewCategory();

    /**
     * Takes a list of options, the current text and a View, in the same shape as showReTypeDialog.
     */
    void showVatDialog(List<VatType> vatTypes, String text, View view);

    void showReTypeDialog(List<ReType> reTypes, String text, View view);

    void setTagsAddVisible(boolean visible);

    void setupTagAdapter();

    void setupTags(List<Tag> tags, boolean add);

    void updateTags(List<Tag> tags);

    void setTagViewType(TagsAdapter.TagViewType viewType);

    /**
     * Tags can be removed by position through two calls, this one and onTagRemoved.
     */
    void removeTagItem(int position);

    void onTagAdded(Tag tag);

    void setProductVisibleLayoutVisible(boolean visible);

    void setStockActualVisible(boolean visible);

    void setUnitTypeVisible(boolean visible);

    void setStockControlEnabledChecked(boolean checked);

    void setStockControlClickable(boolean clickable);

    void setUnitTypeEnabled(boolean enabler);

    void showDeleteConfirmDialog();

    void onTagRemoved(int position);

    void onCategorySelected(CategoryFamilyProduct category, List<CategoryFamilyProduct> reloadListCategories);

    // Called by the presenter

    void setTagHintVisible(boolean visible);

    /**
     * Receives the message text to show; the dialog itself belongs to the screen.
     */
    void showDisableStockConfirmation(String text);

    void setStockControlToggle(boolean value);

    void showStockOptions(boolean value);

    void setSellWithoutStockEditable(boolean editable);

    void setStockAlarmEditable(boolean editable);

    void setStockTitle(String title);

    void setDuplicateButtonVisible(boolean visible);

    void setEditButtonVisible(boolean visible);

    void setDeleteButtonVisible(boolean visible);

    void setStockFormVisible(boolean visible);

    void resetFocus();

    void hideActionButton();

    void showActionButton();

    /**
     * A boolean form of progress display, alongside showProgressView and hideProgressView.
     */
    void setProgressVisible(boolean visible);

    void setCurrentStockEditable(boolean editable);

    void setContentVisible(boolean visible);

    void setStockText(String text);

    /**
     * Closes the soft keyboard; it pairs naturally with resetFocus when the form changes mode.
     */
    void hideKeyboard();

}
