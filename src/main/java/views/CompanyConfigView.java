package views;

import com.jalnonix.core.api.models.user.Country;
import com.jalnonix.core.api.models.user.FiscalRegion;
import com.jalnonix.core.api.models.user.configuration.CompanyType;

import java.util.List;

import app.ui.contract.BaseView;

/**
 * Contract of the company country / fiscal region / company type screen (ConfigRegionFiscalFragment)
 * driven by CompanyConfigPresenter.
 */
public interface CompanyConfigView extends BaseView {

    void showProgress();

    void hideProgress();

    void setCountryName(String countryName);

    void setFiscalRegionName(String fiscalRegionName);

    void setCompanyTypeName(String companyTypeName);

    void showFiscalRegion();

    void hideFiscalRegion();

    void showCompanyType();

    void hideCompanyType();

    void showCountries(List<Country> countries, CountryCallback callback);

    void showFiscalRegions(List<FiscalRegion> fiscalRegions, FiscalRegionCallback callback);

    void showCompanyTypes(List<CompanyType> companyTypes, CompanyTypeCallback callback);

    /**
     * The configuration can not be loaded: the message is shown and the screen closes.
     */
    void showErrorAndFinish(String message);

    interface CountryCallback {
        void select(Country country);
    }

    interface FiscalRegionCallback {
        void select(FiscalRegion fiscalRegion);
    }

    interface CompanyTypeCallback {
        void select(CompanyType companyType);
    }
}
