/*
 * Edits a company's fiscal entity data and country. setCompany must be called before the session
 * is ready, because onSessionReady fills the view from the company and, when configuration is
 * still required, chooses a default country. saveEntity validates the form's entity and copies it
 * into the company's entity and name fields. The company object is changed in place.
 */
package app.presenter;

import com.jalnonix.core.api.models.ApiError;
import com.jalnonix.core.api.models.entity.Entity;
import com.jalnonix.core.api.models.user.Company;
import com.jalnonix.core.api.models.user.Country;
import com.jalnonix.core.api.models.user.ExtraInformation;
import com.telnenix.jalnonix.alpha.R;

import java.util.List;

import app.api2.ApiCallbacks;
import app.api2.ConfigurationService;
import app.ui.contract.CompanyConfigView;
import logging.Logger2;

/**
 * Controller for configuring the company's fiscal entity data and country
 */
public class CompanyConfigController extends AuthenticatedController<CompanyConfigView> {

    /**
     * Set through setCompany and held by reference, so every change made here lands on the
     * caller's object.
     */
    private Company company;

    /**
     * Stays null until the first successful download. A failed download leaves it null, so the
     * next call tries again.
     */
    private List<Country> countries;

    /**
     * Creates the extra information and the entity when they are missing. The country name and id
     * are written only into a newly created entity, so an existing entity keeps its stored country
     * while the view is still given the new name.
     */
    private void applyCountry(Country country) {

        ExtraInformation info = this.company.getExtraInformation();
        if (info == null) {
            info = new ExtraInformation();
            this.company.setExtraInformation(info);
        }

        Entity entity = info.getEntity();
        if (entity == null) {
            entity = new Entity();
            info.setEntity(entity);

            entity.setCountry(country.getName());
            entity.setCountryId(country.getId());
        }

        if (this.view != null)
            this.view.setCountry(country.getName());
    }

    // Countries are downloaded once and cached
    private void loadCountries(final ApiCallbacks.Callback<List<Country>> callback) {

        // With a cached list the callback runs at once, synchronously, and no request is made;
        // here the callback must be non-null.
        if (this.countries != null) {
            callback.onSuccess(countries);
            return;
        }

        ConfigurationService.listCountries(new ApiCallbacks.Callback<List<Country>>() {
            @Override
            public void onFailure(Throwable t, ApiError error) {
                if (callback != null) callback.onFailure(t, error);
            }

            @Override
            public void onSuccess(List<Country> result) {
                CompanyConfigController.this.countries = result;
                if (callback != null) callback.onSuccess(result);
            }
        });
    }

    /**
     * Returns false after showing the first error found, and returns true once the entity has been
     * copied. When company.isAutonomo(), name and first surname are required and the organization
     * is built from them: Ana, Ruiz and Gil give "Ana Ruiz Gil", and a blank second surname gives
     * "Ana Ruiz". Otherwise the organization is required and the three personal name fields are
     * set to null.
     */
    public boolean saveEntity(Entity entity) {

        if (entity.getNif().isEmpty()) {
            view.showNifCifError();
            return false;
        }

        if (this.company.isAutonomo()) {
            String name = entity.getName();
            String firstname = entity.getFirstname();

            if (name.isEmpty()) {
                this.view.showNameError();
                return false;
            }
            if (firstname.isEmpty()) {
                this.view.showFirstSurnameError();
                return false;
            }

            String organization = name + " " + firstname;

            String lastname = entity.getLastname();
            if (lastname != null && !lastname.isEmpty()) {
                organization += (" " + lastname);
            }

            entity.setOrganization(organization);
        } else {
            if (entity.getOrganization().isEmpty()) {
                view.showRazonSocialError();
                return false;
            }

            entity.setName(null);
            entity.setFirstname(null);
            entity.setLastname(null);
        }

        // let's sync the model
        Entity target = this.company.getExtraInformation().getEntity();
        // Copies the identity and address fields into the company's existing entity. The country
        // is not copied here; applyCountry and pickCountry set it.
        target.setNif(entity.getNif());
        target.setName(entity.getName());
        target.setFirstname(entity.getFirstname());
        target.setLastname(entity.getLastname());
        target.setOrganization(entity.getOrganization());

        target.setAddress(entity.getAddress());
        target.setPostalCode(entity.getPostalCode());
        target.setCity(entity.getCity());
        target.setProvince(entity.getProvince());

        // The company's own name fields mirror the entity, so a company that is not autonomo ends
        // up with null name, first name and last name.
        this.company.setName(entity.getName());
        this.company.setFirstname(entity.getFirstname());
        this.company.setLastname(entity.getLastname());
        this.company.setOrganizationName(entity.getOrganization());

        return true;
    }

    @Override
    protected void onSessionReady() {
        // setCompany must run first. The view is used below without null checks, so it must be
        // attached as well.
        if (company == null)
            throw new IllegalStateException("ConfigInvoicingController needs a company");

        // The fiscal region's identifier label, with " *" appended, becomes the NIF field hint. A
        // null or empty label leaves the hint as it was.
        String companyIdentifier = company.getFiscalRegion().getCompanyIdentifierName();
        if (companyIdentifier != null && !companyIdentifier.equals("")) {
            companyIdentifier = companyIdentifier + " *";
            this.view.setNifCifHint(companyIdentifier);
        }

        if (company.isAutonomo()) {
            this.view.showNameSurnamesSection();
            this.view.hideRazonSocialLayout();

        } else {
            this.view.showRazonSocialLayout();
            this.view.hideNameSurnamesSection();
        }

        this.view.setNifCif(company.getNif());
        ExtraInformation info = company.getExtraInformation();
        if (info != null) {
            Entity entity = info.getEntity();
            if (entity != null) {
                this.view.setAddress(entity.getAddress());
                this.view.setZipCodeFromSystem(entity.getPostalCode());
                this.view.setCity(entity.getCity());
                this.view.setProvincia(entity.getProvince());
                this.view.setCountry(entity.getCountry());

                if (company.isAutonomo()) {

                    this.view.setName(entity.getName());
                    this.view.setFirstSurname(entity.getFirstname());
                    this.view.setSecondSurname(entity.getLastname());
                } else {
                    this.view.setRazonSocial(entity.getOrganization());
                }
            }
        }


        // Only companies that still require configuration get a default country. A country with id
        // 999 leads to a download and a choice from the list; any other country is applied
        // directly.
        if (this.company.requiresConfiguration()) {
            Country country = company.getCountry();
            if (country.getId() == 999) {

                // 1.- DOWNLOAD countries

                loadCountries(new ApiCallbacks.Callback<List<Country>>() {
                    @Override
                    public void onFailure(Throwable t, ApiError error) {
                        if (CompanyConfigController.this.view != null)
                            CompanyConfigController.this.view.showAlert(getString(R.string.Atencion), t.getMessage());
                    }

                    @Override
                    public void onSuccess(List<Country> result) {
                        // 2.- Set spain as default

                        Country spain = null;
                        // Takes the first country flagged by isSpain(), otherwise the first one in
                        // the list. An empty list shows an unexpected-error alert instead.
                        for (Country country2 : result) {
                            if (country2.isSpain()) {
                                spain = country2;
                                break;
                            }
                        }

                        if (spain != null) {
                            applyCountry(spain);
                            return;
                        }

                        if (!result.isEmpty()) {

                            Country country = result.get(0);
                            applyCountry(country);
                        } else {
                            if (CompanyConfigController.this.view != null)
                                CompanyConfigController.this.view.showAlert(getString(R.string.Atencion), getString(R.string.error_inesperado));
                        }
                    }
                });
            } else {
                applyCountry(country);
            }
        }
    }

    public void pickCountry() {
        // Downloads the countries or reuses the cached list, then lets the view show a picker. The
        // chosen country is written into the company's entity if one exists and is shown in the
        // view.
        loadCountries(new ApiCallbacks.Callback<List<Country>>() {
            @Override
            public void onFailure(Throwable t, ApiError error) {
                CompanyConfigController.this.view.showAlert(getString(R.string.Atencion), t.getMessage());
                Logger2.error(t, "Error downloading countries");
            }

            @Override
            public void onSuccess(List<Country> result) {
                ((CompanyConfigView) CompanyConfigController.this.view).showCountryPicker(result, new CompanyConfigView.CountryListener() {
                    @Override
                    public void onCountrySelected(Country country) {

                        // Unlike applyCountry, this overwrites the country of an existing entity
                        // and creates nothing when the entity is missing.
                        Entity entity = CompanyConfigController.this.company.getExtraInformation().getEntity();
                        if (entity != null) {
                            entity.setCountryId(country.getId());
                            entity.setCountry(country.getName());
                        }

                        CompanyConfigController.this.view.setCountry(country.getName());
                    }
                });
            }
        });
    }

    /**
     * Must be called before onStart, since onSessionReady throws without a company.
     */
    public void setCompany(Company company) {
        this.company = company;
    }
}
