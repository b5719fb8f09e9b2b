/*
 * Defines both directions of a customer or provider editing form. The driver fills fields through
 * the set methods, reads typed values back through the String getters, and switches the layout
 * with configureForCustomer or configureForProvider. Tags are added, removed by position or
 * refreshed as a whole list through separate calls. The country picker and dialogs report the
 * user's choice through listeners rather than return values. The screen ends by handing over the
 * finished Entity through finishWithEntity.
 */
package app.ui.contract;

import android.content.DialogInterface;
import app.adapter.NumericFormatAdapter;
import com.jalnonix.core.api.models.cultures.LanguageCultures;
import com.jalnonix.core.api.models.cultures.NumericFormatCultures;
import com.jalnonix.core.api.models.entity.Entity;
import com.jalnonix.core.api.models.tags.Tag;
import com.jalnonix.core.api.models.user.Country;
import java.util.List;

/**
 * Contract of the customer/provider form (CreateEditEntityActivity) driven by
 * EditEntityController.
 */
public interface EntityFormView extends BaseView {

    void addTag(Tag tag);

    void refreshTags(List<Tag> tags);

    void onTagRemoveClicked(int position);

    /**
     * Each getter returns the current text of its field, so values typed by the user can be read
     * back after the setters have filled the form.
     */
    String getAddress();

    String getCity();

    String getEmail();

    String getFax();

    String getNif();

    /**
     * Returns the adapter object itself rather than a selected value, so the caller works with the
     * numeric format list the view holds.
     */
    NumericFormatAdapter getNumericFormatAdapter();

    String getPhone();

    String getPostalCode();

    String getProvince();

    String getWeb();

    void clearTagInput();

    void configureForCustomer();

    void configureForProvider();

    void finishWithEntity(Entity entity);

    void initTags(List<Tag> tags);

    /**
     * Removes a tag by its index in the tag list the view shows; refreshTags and initTags replace
     * the whole list instead.
     */
    void removeTagAt(int position);

    void setActionBarTitle(String newName);

    void setAddress(String address);

    void setCountry(String country);

    void setCity(String city);

    void setCustomField1(String customField1);

    void setCustomField1Hint(String hint);

    void setCustomField2(String customField2);

    void setCustomField2Hint(String hint);

    void setDiscountCardVisible(boolean visible);

    void setDiscountPercentage(String discountPercentage);

    void setDiscountTitleVisible(boolean visible);

    void setEmail(String email);

    void setFax(String fax);

    void setLanguageCardVisible(boolean visible);

    void setLanguageCultures(List<LanguageCultures> languageCultures);

    void setLanguageTitleVisible(boolean visible);

    void setLanguageSelection(int position);

    void setMobile(String mobile);

    void setName(String name);

    void setNameThreshold(boolean value);

    void setNif(String nif);

    void setNifThreshold(boolean value);

    void setNifHint(String hint);

    void setNotes(String notes);

    void setNumericFormatCultures(List<NumericFormatCultures> listNumericFormat);

    void setNumericFormatSelection(int position);

    void setPhone(String phone);

    void setPostalCode(String postalCode);

    void setProvince(String province);

    void setTagsVisible(boolean visible);

    void setupNameAdapter();

    void setupNifAdapter();

    void setupTagAdapter();

    void setWeb(String web);

    /**
     * The chosen country is not returned; it arrives later through the listener's single
     * onCountrySelected call.
     */
    void showCountryPicker(List<Country> countries, CountrySelectListener listener);

    /**
     * Each button takes its own label and listener; the message is a CharSequence, so styled text
     * can be passed, while the title stays a plain String.
     */
    void showDialog(String title, CharSequence message, String positive, DialogInterface.OnClickListener positiveListener, String negative, DialogInterface.OnClickListener negativeListener);

    void showError(String msg);

    /**
     * Declares a single abstract method, so a lambda or method reference can implement it.
     */
    interface CountrySelectListener {
        void onCountrySelected(Country country);
    }

    // Called by the presenter

    void setCountryFieldsEnabled(boolean enabled);

    void setNifEnabled(boolean enabled);

    String getMobile();

    void setTradeName(String name);

    void showTagError();

    /**
     * setFormEditable, setTagsEditable, setFieldsEnabled and setSaveEnabled are separate switches;
     * nothing in the interface ties them together, so a driver sets each one it needs.
     */
    void setFormEditable(boolean editable);

    void setSaveVisible(boolean visible);

    void setTagsEditable(boolean editable);

    void setFieldsEnabled(boolean enabled);

    void setSaveEnabled(boolean enabled);

    void showLoading();

    void hideLoading();
}
