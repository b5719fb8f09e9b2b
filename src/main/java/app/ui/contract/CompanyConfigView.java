/*
 * Calls the controller makes on the company fiscal data screen: field errors, showing one of two
 * sections (name and surnames, or the razon social field), filling fields, and opening a country
 * picker.
 */
package app.ui.contract;

import com.jalnonix.core.api.models.user.Country;
import java.util.List;

/**
 * Contract of the company fiscal data screen (ConfigInvoicingFragment) driven by
 * CompanyConfigController.
 */
public interface CompanyConfigView extends BaseView {

    void showNameError();

    void showNifCifError();

    void showRazonSocialError();

    void showFirstSurnameError();

    void hideNameSurnamesSection();

    void hideRazonSocialLayout();

    void showNameSurnamesSection();

    void showRazonSocialLayout();

    void setName(String name);

    void setFirstSurname(String firstSurname);

    void setNifCif(String nifCif);

    void setNifCifHint(String hint);

    void setRazonSocial(String razonSocial);

    void setAddress(String address);

    void setZipCodeFromSystem(String zipCode);

    void setCity(String city);

    void setProvincia(String province);

    void setCountry(String country);

    void setSecondSurname(String secondSurname);

    /**
     * The view shows the countries and reports the user's choice through the given listener's
     * onCountrySelected.
     */
    void showCountryPicker(List<Country> countries, CountryListener countryListener);

    /**
     * Implemented by the caller of showCountryPicker, not by the view.
     */
    interface CountryListener {
        void onCountrySelected(Country country);
    }
}
