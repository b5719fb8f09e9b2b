/*
 * Lets the user review and choose a company's VAT mode and, for an autonomo company, its IRPF
 * estimation mode. setCompany must run before onSessionReady, which returns early when no company
 * is set. onSessionReady shows or hides the IRPF section, seeds vatModes from the company's fiscal
 * region and calls loadModes. loadModes fetches the IRPF modes when an autonomo company still
 * lacks them, then applyModes obtains the VAT list through loadVatModes and checks the company's
 * stored ids against both lists. pickVatMode and pickIrpfMode open pickers over the cached lists
 * and write the chosen code, id and name back to the company and view.
 */
package app.presenter;

import com.jalnonix.core.api.models.ApiError;
import com.jalnonix.core.api.models.user.Company;
import com.jalnonix.core.api.models.user.Country;
import com.jalnonix.core.api.models.user.FiscalRegion;
import com.jalnonix.core.api.models.user.VatMode;
import com.jalnonix.core.api.models.user.configuration.IrpfEstimationMode;

import java.util.List;

import app.api2.ApiCallbacks;
import app.api2.ConfigurationService;
import app.ui.contract.CompanyTaxView;
import logging.Logger2;

public class CompanyTaxPresenter extends AuthenticatedController<CompanyTaxView> {
    /**
     * Edited in place: every mode resolution or picker choice updates its VAT and IRPF id and
     * code.
     */
    private Company company;
    /**
     * Cache of the available VAT modes, seeded in onSessionReady and set again when loadVatModes
     * has to look up the country.
     */
    private List<VatMode> vatModes;
    /**
     * Filled only by loadModes for autonomo companies, so it stays null for other companies.
     */
    private List<IrpfEstimationMode> irpfModes;


    private void applyModes() {
        loadVatModes(new ApiCallbacks.Callback<List<VatMode>>() {
            @Override
            public void onSuccess(final List<VatMode> vatModes) {
                // A stored VAT id that is not in the list is replaced by the first mode, so the
                // list must not be empty.
                VatMode vatMode;
                // Zero means the company has no VAT mode yet.
                final long vatTypeId = company.getVatTypeId();
                if (vatTypeId != 0) {
                    vatMode = null;
                    for (VatMode vatMode1 : vatModes) {
                        if (vatMode1.getId() == vatTypeId) {
                            vatMode = vatMode1;
                            break;
                        }
                    }
                    //not part of the list
                    if (vatMode == null) {
                        // Example: stored id 7 against modes with ids 3 and 5 matches nothing, so
                        // mode 3 is taken and its id and code are written to the company.
                        vatMode = vatModes.get(0);
                        company.setVatTypeId(vatMode.getId());
                        company.setVatTypeCode(vatMode.getCode());
                    }
                    if (view != null) {
                        view.setVatName(vatMode.getName());
                    }
                } else { //no default value
                    vatMode = vatModes.get(0);
                    company.setVatTypeId(vatMode.getId());
                    company.setVatTypeCode(vatMode.getCode());
                    if (view != null) {
                        view.setVatName(vatMode.getName());
                    }
                }
                //now for the IRPFMode
                if (company.isAutonomo()) {
                    // Only reached once loadModes has filled irpfModes, so the list is present
                    // here. It is resolved like the VAT mode: zero or an unknown id falls back to
                    // the first entry.
                    IrpfEstimationMode irpfMode;
                    final long irpfMode_id = company.getIrpfModeId();
                    if (irpfMode_id != 0) {
                        irpfMode = null;
                        for (IrpfEstimationMode irpfEstimationMode : irpfModes) {
                            // The boxed id is narrowed to int before it is compared with the
                            // stored long id.
                            if (irpfEstimationMode.getId().intValue() == irpfMode_id) {
                                irpfMode = irpfEstimationMode;
                                break;
                            }
                        }
                        //check it is part of the values
                        if (irpfMode == null) {
                            irpfMode = irpfModes.get(0);
                            company.setIrpfModeId(irpfMode.getId().intValue());
                            company.setIrpfModeCode(irpfMode.getCode());
                        }
                        //IrpfMode configured
                        if (view != null) {
                            view.setIrpfName(irpfMode.getName());
                        }
                    } else { //no default value
                        irpfMode = irpfModes.get(0);
                        company.setIrpfModeCode(irpfMode.getCode());
                        company.setIrpfModeId(irpfMode.getId().intValue());
                        if (view != null) {
                            view.setIrpfName(irpfMode.getName());
                        }
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, ApiError apiError) {
                // If the VAT list cannot be obtained, the screen is closed with the error message.
                Logger2.error(error);
                //couldn't obtain list of vatModes
                if (view != null) {
                    view.showErrorAndFinish(error.getMessage());
                }
            }
        });
    }

    private void loadModes() {
        if (company.isAutonomo()) { //is an autonomo?
            if (irpfModes == null) { //irpfModes not loaded yet
                view.showProgress();
                ConfigurationService.listIrpfEstimationModes(new ApiCallbacks.Callback<List<IrpfEstimationMode>>() {
                    @Override
                    public void onSuccess(List<IrpfEstimationMode> result) {
                        // A result that arrives after the view is gone is dropped and irpfModes
                        // stays null, so the next loadModes fetches again.
                        if (view != null) {
                            view.hideProgress();
                            irpfModes = result;
                            applyModes();
                        }
                    }

                    @Override
                    public void onFailure(Throwable cause, ApiError apiError) {
                        if (view != null) {
                            view.hideProgress();
                            view.showErrorAndFinish(cause.getMessage());
                        }

                    }
                });
            } else { //irpfModes are loaded
                applyModes();
            }
        } else { //not an autonomo, only the vatModes are needed
            applyModes();
        }
    }

    private void loadVatModes(final ApiCallbacks.Callback<List<VatMode>> callback) {
        // The cached list is reused only when there is a callback to receive it.
        if (vatModes != null && callback != null) { //we already have the vatModes
            callback.onSuccess(vatModes);
            return;
        }
        // A list carried by the company's fiscal region is passed on without being stored in
        // vatModes.
        List<VatMode> tmpVatModes = company.getFiscalRegion().getVatModes();
        //fiscalRegion contains the vatModes
        if (tmpVatModes != null) {
            if (callback != null)
                callback.onSuccess(tmpVatModes);
            return;
        }
        // Without a view, no request is made and the callback is never called.
        if (view != null) {
            view.showProgress();
            final long countryId = company.getCountryId();
            ConfigurationService.getCountry(countryId, new ApiCallbacks.Callback<Country>() {
                @Override
                public void onSuccess(Country result) {
                    final long region = company.getFiscalRegionId();
                    FiscalRegion fiscalRegion1 = null;
                    // Finds the company's fiscal region by id among the regions of its country.
                    for (FiscalRegion f : result.getFiscalRegions()) {
                        if (f.getId() == region) {
                            fiscalRegion1 = f;
                            break;
                        }
                    }

                    if (fiscalRegion1 != null) {
                        vatModes = fiscalRegion1.getVatModes();
                        if (view != null)
                            view.hideProgress();
                        if (callback != null)
                            callback.onSuccess(vatModes);
                    } else {
                        // Goes through this callback's own onFailure, so progress is hidden and
                        // the caller gets the exception with a null ApiError.
                        onFailure(new IllegalStateException("Could not find the fiscal region " + region), null);
                    }

                }

                @Override
                public void onFailure(Throwable cause, ApiError apiError) {
                    if (view != null)
                        view.hideProgress();
                    if (callback != null)
                        callback.onFailure(cause, apiError);
                }
            });

        }

    }

    /**
     * Shows irpfModes as loaded, which is null for a company that is not autonomo.
     */
    public void pickIrpfMode() {
        view.showIrpfModePicker(irpfModes, new CompanyTaxView.IrpfModeListener() {
            @Override
            public void onIrpfModeSelected(final IrpfEstimationMode irpfEstimationMode) {
                company.setIrpfModeCode(irpfEstimationMode.getCode());
                company.setIrpfModeId(irpfEstimationMode.getId().intValue());
                view.setIrpfName(irpfEstimationMode.getName());

            }
        });
    }

    public void pickVatMode() {
        view.showVatModePicker(vatModes, new CompanyTaxView.VatModeListener() {
            @Override
            public void onVatModeSelected(VatMode vatMode) {
                company.setVatTypeCode(vatMode.getCode());
                company.setVatTypeId(vatMode.getId());
                view.setVatName(vatMode.getName());
            }
        });

    }

    /**
     * Must be called before the session becomes ready.
     */
    public void setCompany(final Company company) {
        this.company = company;
    }

    @Override
    protected void onSessionReady() {
        // Without a company nothing is shown or loaded.
        if (company == null)
            return;

        if (company.isAutonomo()) {
            view.showIrpfSection();
            view.showAutonomoEstimationHelp();
        } else {
            view.hideIrpfSection();
            view.showSocietyEstimationHelp();
        }

        // May be null, in which case loadVatModes fetches the country to find the fiscal region's
        // modes.
        vatModes = company.getFiscalRegion().getVatModes();

        loadModes();

    }
}
