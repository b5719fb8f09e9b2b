/*
 * Lets the user edit a Company's country, fiscal region and company type through view pickers,
 * changing the Company given to setCompany in place. setCompany must run before onSessionReady,
 * which loads the Configuration to get companyTypes and then fills the labels through showCompany.
 * Countries are fetched on first use by loadCountries and cached. Each picker callback changes the
 * company, updates the labels it touches and then notifies the OnAdapterReadyListener, if one was
 * given.
 */
package app.presenter;

import com.jalnonix.core.api.models.ApiError;
import com.jalnonix.core.api.models.user.Company;
import com.jalnonix.core.api.models.user.Country;
import com.jalnonix.core.api.models.user.FiscalRegion;
import com.jalnonix.core.api.models.user.configuration.CompanyType;
import com.jalnonix.core.api.models.user.configuration.Configuration;
import com.jalnonix.core.ui.activities.CompanyConfigurationActivity;
import com.telnenix.jalnonix.alpha.R;

import java.net.SocketTimeoutException;
import java.util.List;

import app.api2.ApiCallbacks;
import app.api2.ConfigurationService;
import views.CompanyConfigView;
import logging.Logger2;

public class CompanyConfigPresenter extends AuthenticatedController<CompanyConfigView> {

    /**
     * Edited in place by every picker. It is the same object passed to setCompany, so the caller
     * sees each change.
     */
    private Company company;
    /**
     * Country cache: null until the first successful listAllCountries call, then reused by every
     * later pickCountry.
     */
    private List<Country> countries;
    /**
     * Filled from the Configuration. showCompany, pickCompanyType and the Spain branch of
     * pickCountry read it, so it must be loaded before those run.
     */
    private List<CompanyType> companyTypes;
    private CompanyConfigurationActivity.OnAdapterReadyListener listener;

    /**
     * Stores the types before calling showCompany because the Spain path of showCompany iterates
     * companyTypes.
     */
    private void onConfigurationLoaded(Configuration configuration) {
        companyTypes = configuration.getCompanyTypes();

        showCompany(company);

        if (view != null) {
            view.hideProgress();
        }
    }

    /**
     * The fiscal region and company type are shown only for Spain. That path needs companyTypes
     * already loaded; a company without fiscal region (just moved from a country without one) shows
     * an empty region name. If no type matches the company's id, the type label is left as it was.
     */
    private void showCompany(Company company) {
        if (view == null) return;
        Country country = company.getCountry();
        String countryName = country.getName();
        view.setCountryName(countryName);

        if (country.isSpain()) {
            view.showFiscalRegion();
            String fiscalRegionName = company.getFiscalRegion() != null ? company.getFiscalRegion().getName() : "";
            view.setFiscalRegionName(fiscalRegionName);

            Long companyTypeId = company.getCompanyTypeId();
            for (CompanyType companyType : companyTypes) {
                if (companyType.getId().equals(companyTypeId)) {
                    view.setCompanyTypeName(companyType.getName());
                    break;
                }
            }

        } else {
            view.hideFiscalRegion();
        }
    }

    /**
     * With countries cached, the callback runs at once and no progress is shown. Otherwise the
     * list is fetched. A failure hides progress and shows a toast without caching anything, so the
     * next call fetches again. A success is cached before being passed on.
     */
    private void loadCountries(final ApiCallbacks.Callback<List<Country>> callback) {

        if (countries != null) {
            callback.onSuccess(countries);
        } else {
            if (view != null) {
                view.showProgress();
            }

            ConfigurationService.listAllCountries(new ApiCallbacks.Callback<List<Country>>() {
                @Override
                public void onFailure(Throwable throwable, ApiError error) {
                    if (view != null) {
                        view.hideProgress();
                        view.showToast(throwable.getMessage());
                    }
                }

                @Override
                public void onSuccess(List<Country> result) {
                    countries = result;
                    if (view != null) {
                        view.hideProgress();
                    }
                    if (callback != null) {
                        callback.onSuccess(result);
                    }
                }
            });
        }
    }

    /**
     * Choosing a type whose isAutonomo is false also clears the irpf mode, setting irpfModeCode to
     * null and irpfModeId to 0.
     */
    public void pickCompanyType() {
        view.showCompanyTypes(companyTypes, new CompanyConfigView.CompanyTypeCallback() {
            @Override
            public void select(CompanyType selectedCompanyType) {
                company.setCompanyTypeId(selectedCompanyType.getId());
                view.setCompanyTypeName(selectedCompanyType.getName());
                if (!selectedCompanyType.isAutonomo()) {
                    company.setIrpfModeCode(null);
                    company.setIrpfModeId(0L);
                }

                if (listener != null) {
                    listener.onAdapterReady();
                }

            }
        });
    }

    /**
     * Choosing a country does these steps in order: it updates the company, refreshes the labels
     * through showCompany, and sets the fiscal region from the country's list. It then resets the
     * irpf and VAT type fields and sets a company type id before notifying the listener.
     */
    public void pickCountry() {
        loadCountries(new ApiCallbacks.Callback<List<Country>>() {
            @Override
            public void onFailure(Throwable throwable, ApiError error) {
                if (view != null) {
                    view.hideProgress();

                    String message = throwable.getMessage();
                    if (throwable instanceof SocketTimeoutException) {
                        message = getString(R.string.error_generic_server_down);
                    }

                    view.showErrorAndFinish(message);
                }
            }

            @Override
            public void onSuccess(List<Country> countries) {
                if (view == null) {
                    return;
                }

                view.showCountries(countries, new CompanyConfigView.CountryCallback() {
                    @Override
                    public void select(Country country) {
                        if (view == null) return;

                        company.setCountry(country);
                        company.setCountryId(country.getId());

                        // reflejar el cambio en la UI
                        showCompany(company);

                        // A null region list leaves the company's fiscal region as it was. With
                        // several regions the first is preselected, so the company holds a region
                        // until the user picks another through pickFiscalRegion.
                        List<FiscalRegion> fiscalRegions = country.getFiscalRegions();
                        if (fiscalRegions != null) {
                            int size = fiscalRegions.size();
                            if (size == 1) {
                                // EL país tiene una sola region fiscal, solo seleccionamos esa
                                FiscalRegion region = fiscalRegions.get(0);
                                company.setFiscalRegion(region);
                                company.setFiscalRegionId(region.getId());
                            } else if (size > 1) {
                                // todavía falta elegir la region fiscal
                                FiscalRegion fiscalRegion = fiscalRegions.get(0);
                                company.setFiscalRegion(fiscalRegion);
                                company.setFiscalRegionId(fiscalRegion.getId());
                                view.setFiscalRegionName(fiscalRegion.getName());
                                view.showFiscalRegion();
                            } else {
                                // Este país no requiere region fiscal. Limpiamos la selección
                                company.setFiscalRegion(null);
                                company.setFiscalRegionId(0L);
                                view.hideFiscalRegion();
                            }
                        }

                        // Changing country always resets the irpf mode and VAT type to id 0 and a
                        // null code, whatever they held before.
                        company.setIrpfModeId(0L);
                        company.setIrpfModeCode(null);

                        company.setVatTypeId(0L);
                        company.setVatTypeCode(null);

                        // Spain gets company type id 1 and every other country 2. The loop sets
                        // the label for each type whose isAutonomo is true, so with several such
                        // types the last one wins.
                        if (!country.isSpain()) {
                            company.setCompanyTypeId(2L);
                        } else {
                            company.setCompanyTypeId(1L);

                            for (CompanyType companyType : companyTypes) {
                                if (companyType.isAutonomo()) {
                                    view.setCompanyTypeName(companyType.getName());
                                }
                            }
                        }

                        if (listener != null) {
                            listener.onAdapterReady();
                        }
                    }
                });
            }
        });
    }

    /**
     * Lists the regions of the company's current country, so company and its country must already
     * be set and a view attached.
     */
    public void pickFiscalRegion() {
        // mostrar al usuario el listado de regiones fiscales para seleccionar
        List<FiscalRegion> fiscalRegions = company.getCountry().getFiscalRegions();

        view.showFiscalRegions(fiscalRegions, new CompanyConfigView.FiscalRegionCallback() {
            @Override
            public void select(FiscalRegion region) {
                Logger2.logDebug("Seleccionada region fiscal [%s]", region);

                company.setFiscalRegion(region);
                company.setFiscalRegionId(region.getId());

                if (view != null) {
                    view.setFiscalRegionName(region.getName());
                }

                if (listener != null) {
                    listener.onAdapterReady();
                }
            }
        });
    }

    /**
     * Must be called before onSessionReady. The listener may be null, in which case picks only
     * update the company and labels.
     */
    public void setCompany(Company company, CompanyConfigurationActivity.OnAdapterReadyListener adapterReadyListener) {
        this.company = company;
        this.listener = adapterReadyListener;
    }

    @Override
    protected void onSessionReady() {
        // Without a company nothing can be shown, so the view is sent to the welcome screen
        // instead.
        if (company == null) {
            Logger2.logWarning("ConfigRegionFiscalController needs the company to be set before calling init in order to work");
            if (view != null) {
                view.goToWelcome();
            }
            return;
        }

        // When the types are already loaded, for example on a later session callback, the
        // configuration request is skipped.
        if (companyTypes != null) {
            showCompany(company);
        } else {
            view.showProgress();

            ConfigurationService.getConfiguration(new ApiCallbacks.Callback<Configuration>() {
                @Override
                public void onFailure(Throwable throwable, ApiError error) {
                    if (view != null) {
                        view.hideProgress();

                        String message = throwable.getMessage();
                        // A SocketTimeoutException is replaced by the generic server-down message,
                        // and any failure ends the screen through showErrorAndFinish.
                        if (throwable instanceof SocketTimeoutException) {
                            message = getString(R.string.error_generic_server_down);
                        }

                        view.showErrorAndFinish(message);
                    }
                }

                @Override
                public void onSuccess(Configuration result) {
                    onConfigurationLoaded(result);
                }
            });
        }
    }
}
