/*
 * Saves an edited Company and warns before VAT-related changes. onSaveClicked sends the company
 * through CompanyService.configureCompany. On success the user's company is replaced, the
 * application's company is set to null, and reloadCompanies refreshes the company list before the
 * view is told saving finished. checkVatChange compares the edited company with getCompany() and
 * asks the user to confirm once.
 */
package app.presenter;

import com.jalnonix.core.api.models.ApiError;
import com.jalnonix.core.api.models.company.LightWeightCompany;
import com.jalnonix.core.api.models.user.Company;

import java.util.List;

import app.api2.ApiCallbacks;
import app.api2.CompanyService;
import app.ui.contract.CompanySaveView;
import logging.Logger2;

public class CompanySavePresenter extends AuthenticatedController<CompanySaveView> {
    private Company company;
    private boolean saving = false;
    private boolean vatChanged = false;

    /**
     * Runs only after a successful save. The loading indicator from onSaveClicked stays up until
     * this finishes, and finishSaving is called only after the list is stored in the application.
     */
    private void reloadCompanies() {
        CompanyService.listCompanies(new ApiCallbacks.Callback<List<LightWeightCompany>>() {
            @Override
            public void onFailure(Throwable throwable, ApiError error) {
                Logger2.logError(throwable, "Error reloading Lightweight companies");
                if (view != null) {
                    view.hideLoading();
                    view.showError(throwable.getMessage());
                }
            }

            @Override
            public void onSuccess(List<LightWeightCompany> result) {
                getApplication().setCompanies(result);

                if (view != null) {
                    view.hideLoading();
                    view.finishSaving();
                }
            }
        });
    }

    @Override
    protected void onSessionReady() {
        if (saving) {
            return;
        }

        saving = true;
    }

    public void onSaveClicked() {
        Logger2.logDebug("onSaveClicked() called");

        view.showLoading();

        CompanyService.configureCompany(company,
                                        new ApiCallbacks.Callback<Company>() {
                                            @Override
                                            public void onFailure(Throwable throwable, ApiError error) {
                                                Logger2.logError(throwable, "Error updating company");
                                                if (view != null) {
                                                    view.hideLoading();
                                                    view.showError(throwable.getMessage());
                                                }
                                            }

                                            @Override
                                            public void onSuccess(Company result) {
                                                getApplication().getMeUser().setCompany(result);
                                                getApplication().setCompany(null);
                                                reloadCompanies();
                                            }
                                        });
    }

    public void checkVatChange() {

        if (company.requiresConfiguration()) {
            // continuar sin warnings si no tiene informados los valores base.
            return;
        }

        Company previousCompany = getCompany();

        // A warning is shown when either the VAT type or the cash criteria differ from the
        // previous company. Once the user confirms, vatChanged stops any further warnings.
        if ((previousCompany.getVatTypeId() == company.getVatTypeId() &&
             previousCompany.isInCashCriteria() == company.isInCashCriteria()) ||
            vatChanged) {
            return;
        }

        // Confirming either warning sets vatChanged, so later calls on this presenter return
        // before showing anything.
        CompanySaveView.ConfirmListener listener = new CompanySaveView.ConfirmListener() {
            @Override
            public void onConfirm() {
                vatChanged = true;
                if (view != null) {
                    view.refreshVatFields();
                }
            }
        };

        if (view != null) {
            view.clearFocus();
            // Example: a previous company in cash criteria and an edited one without it shows the
            // cash-criteria warning. The reverse change, or a VAT type change alone, shows the VAT
            // warning.
            if (previousCompany.isInCashCriteria() && !company.isInCashCriteria()) {
                view.showCashCriteriaWarning(listener);
            } else {
                view.showVatChangeWarning(listener);
            }
        }
    }

    /**
     * A null company is stored as is. Any country id other than 1 forces company type id 2, the
     * same value pickCountry in CompanyConfigPresenter gives countries other than Spain.
     */
    public void setEditedCompany(Company company) {
        if (company != null && company.getCountryId() != 1) {
            company.setCompanyTypeId(2L);
        }
        this.company = company;
    }
}
