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
 * Entity form contract
 */
public interface EntityFormView extends BaseView {

    /**
     * The chosen country comes back through the listener passed with this call. This contract
     * declares no other country-selection callback.
     */
    void showCountries(List<Country> countries, CountrySelectListener listener);

    /**
     * The message is a CharSequence here, so formatted text can be passed. The estimate and
     * invoice forms take a plain String.
     */
    void showConfirmDialog(String title, CharSequence message, String positiveLabel,
            DialogInterface.OnClickListener positiveListener, String negativeLabel,
                           DialogInterface.OnClickListener negativeListener);

    void showLoading();
    void hideLoading();

    /**
     * Errors can be shown for name, email, tax id and zip code. Clearing is declared only for name
     * and address.
     */
    void setName(String name);
    String getName();
    void showNameError(String msg);
    void clearNameError();
    void setPhone(String phone);
    String getPhone();
    void setEmail(String email);
    String getEmail();
    void showEmailError(String msg);
    void setWebsite(String url);
    String getWebsite();
    void setTaxId(String taxId);
    String getTaxId();
    void setTaxIdRequired(boolean required);
    void showTaxIdError(String msg);
    void setAddress(String address);
    String getAddress();
    void clearAddressError();
    /**
     * The country is set both by code and by name, and getCountryCode reads the code back.
     */
    void setCountryCode(String code);
    void setProvince(String province);
    void setCity(String city);
    String getCity();
    void setZipCode(String zipCode);
    String getZipCode();
    void showZipCodeError(String msg);
    void setCountryName(String name);
    void setExtraInfo(String extraInfo);
    void setLanguage(String language);
    void setNotes(String notes);
    void setCurrency(String currency);
    void setReceivableAccountingCode(String code);
    void setPayableAccountingCode(String code);
    void setStampTax(boolean tax);

    void setLanguages(List<LanguageCultures> languageCultures);
    void setNumericFormats(List<NumericFormatCultures> numericFormatCultures);
    void setTags(List<Tag> tags);
    void clearTags();
    void addTag(Tag tag);
    void showTags(List<Tag> tags);

    void setEntity(Entity entity);


    void setTitleRes(int resId);
    void setMessageRes(int resId);
    void setIconRes(int resId);
    void setAddressEnabled(boolean enabled);
    void setCountryEnabled(boolean enabled);
    void setEditable(boolean editable);

    void setTaxIdEnabled(boolean enabled);

    void clearFields();

    void setSaveEnabled(boolean enabled);

    void showSaveSuccess();

    void close();
    /**
     * The adapter itself is returned, so callers read the numeric format from it rather than
     * through a getter here.
     */
    NumericFormatAdapter getNumericFormatAdapter();
    String getCountryCode();

    /**
     * Implemented by the caller of showCountries, not by the view.
     */
    interface CountrySelectListener {
        void onCountrySelected(Country country);
    }
}
