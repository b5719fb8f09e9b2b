/*
 * Drives an expense form view to create, edit or copy one expense, then sends the result to the
 * expense API. Before onSessionReady runs, setMode, setExpense and setCadastralFlag pick the path:
 * edit and create fill the form at once, while copying first clears the id, sets today's date and
 * resolves the issuer by NIF, creating it when no match exists. populateView then loads account
 * groups and tags, and real-estate fields appear only for companies in the Spanish fiscal region.
 * save copies the real-estate switch state into the expense, validates, and calls create or edit.
 * Duplicate-invoice and reconciliation errors open confirm dialogs that set a flag and call save
 * again.
 */
package app.presenter;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.jalnonix.core.JalnonixApplication;
import com.jalnonix.core.api.models.ApiError;
import com.jalnonix.core.api.models.entity.Entity;
import com.jalnonix.core.api.models.expense.Expense;
import com.jalnonix.core.api.models.invoices.classes.AccountGroup;
import com.jalnonix.core.api.models.logbook.RealEstateLocationType;
import com.jalnonix.core.api.models.payment.PaymentMethod;
import com.jalnonix.core.api.models.tags.Tag;
import com.jalnonix.core.api.models.user.Company;
import com.telnenix.jalnonix.alpha.R;

import app.api2.ApiCallbacks;
import app.api2.ConfigurationService;
import app.api2.EntityService;
import app.api2.ExpenseApi;
import app.api2.PaymentService;
import app.api2.RealEstateLocationTypeApi;
import app.api2.TagApi;
import app.support.DateUtils;
import app.support.QuarterUtils;
import ui.DialogUtils;
import app.ui.contract.ExpenseFormView;
import network.ApiErrors;
import dialogs.DatePickerDialogFragment;
import logging.Logger2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Most view calls, and nearly every one inside an asynchronous callback, first check view for
 * null, so a response that arrives with no view attached only updates controller state.
 */
public class EditExpenseController extends AuthenticatedController<ExpenseFormView> {
    /**
     * Zero means no mode has been set; setMode ignores zero, and onSessionReady rejects zero and
     * any value other than these two.
     */
    private static final int MODE_CREATE = 1;
    private static final int MODE_EDIT = 2;

    /**
     * Holds the object returned by clone() in setExpense, so form actions change that instance,
     * and save sends it.
     */
    private Expense expense;
    /**
     * Stays -1 until locations load for an expense that has a location; it becomes 0 when that
     * location is not in the list.
     */
    private int selectedLocationIndex = -1;
    /**
     * Cleared at the end of the first populateView, so in create mode the first fill leaves the
     * amount field as the user left it.
     */
    private boolean firstLoad = true;
    /**
     * Set only by accepting the duplicate-invoice dialog and never reset here; once true, create
     * becomes createDraft and edit becomes editTemplate.
     */
    private boolean duplicateConfirmed = false;
    /**
     * Cache for fetchAccountGroups; null or empty forces a network fetch, and a successful fetch
     * fills it.
     */
    private List<AccountGroup> accountGroups;
    /**
     * Null means not loaded, which lets loadRealEstateLocations fetch; onPropertiesCheckedChanged
     * turns an empty list back into null so a later load retries.
     */
    private List<RealEstateLocationType> realEstateLocations;
    /**
     * True when a new expense is made from an existing one; save, getTitle and openIssuerEditor
     * then treat it like create mode.
     */
    private boolean copying = false;
    /**
     * Id of the expense being copied, taken before the copy's id is cleared to 0, so loadTags can
     * still fetch the source's tags.
     */
    private long sourceExpenseId;
    /**
     * Written by saveState but read back only in onStateRestored, not in restoreState.
     */
    private final String sourceIdKey = "KEY_IDEXPENSESOURCE_BUNDLE";
    private int mode;
    private boolean createByCopy;
    /**
     * Starts empty, is replaced by the server list in edit mode, and is attached to the expense on
     * save only when it holds at least one tag.
     */
    private List<Tag> tags = new ArrayList<>();
    /**
     * Last period passed to onPeriodChanged, except the "other" prompt entry, which is swapped for
     * a year and not stored.
     */
    private String period;
    /**
     * Passed to the edit calls; becomes true when the user accepts the reconciliation warning,
     * just before save runs again.
     */
    private boolean reconciliationConfirmed;
    /**
     * When true, a successful save opens the detail screen for the saved expense after the form
     * finishes.
     */
    private boolean showViewAfterInsert;

    private void refreshView() {
        if (view != null)
            view.refresh();
    }

    /**
     * Shows the current list at once, then fetches from the server only in edit mode; a copy in
     * edit mode uses sourceExpenseId, since its own id is already 0.
     */
    private void loadTags() {
        if (view == null)
            return;

        view.showTags(tags);

        if (expense == null || mode != MODE_EDIT)
            return;

        view.showProgress();
        TagApi.fetchTagsByType(TagApi.TagElementType.Expense,
                copying ? sourceExpenseId : expense.getId(),
                new ApiCallbacks.Callback<List<Tag>>() {
            @Override
            public void onFailure(Throwable throwable, ApiError apiError) {
                // Prefers the API error text and falls back to the throwable's message.
                String errorMessage = (apiError != null) ? apiError.getErrorMessage() : throwable.getMessage();
                if (view != null) {
                    view.showError(errorMessage);
                    view.hideProgress();
                }
            }

            @Override
            public void onSuccess(List<Tag> loadedTags) {
                // Replaces the whole list, so indices given later to removeTag refer to this
                // server list.
                tags = loadedTags;
                if (view != null) {
                    view.hideProgress();
                    view.updateTags(tags);
                }
            }
        });
    }

    // Shows a date picker and stores the selected date in the expense
    public void pickExpenseDate() {
        view.showDatePicker(new DatePickerDialogFragment.DatePickerListener() {
            @Override
            public void onDateSelected(Date date) {
                // Change the hour to the start of the day to persist
                Date startOfDay = DateUtils.startOfDay(date);

                // Save the date to the expense
                String expenseDateStr = ApiErrors.formatDate(startOfDay);
                expense.setExpenseDate(expenseDateStr);

                // Update view to show the date in local format
                String shownDate = getApplication().formatLocalDate(startOfDay);
                view.setExpenseDate(shownDate);
            }
        });
    }

    public Expense getExpense() { return expense; }

    /**
     * Gives the real-estate section only to companies in the Spanish fiscal region: the switch
     * becomes visible, location loading starts, and the switch is checked when the expense already
     * has a location. Any other company gets the section hidden.
     */
    private void updateRealEstateFields() {
        if (view == null) return;
        Company em = getApplication().getCompany();
        if(em!=null && em.getFiscalRegion().isFiscalRegionEspaña()) {
            // Real State values (only visible for spanish expenses)
            loadRealEstateLocations();
            view.setPropertiesSwitchVisible(true);

            // Show location as selected if we are loading an existing expense with real state data
            boolean isLocationSet = !TextUtils.isEmpty(expense.getRealEstateLocation());
            // Turns the switch on when an existing expense has real-estate data; its change
            // handler then shows the fields.
            view.setPropertiesSwitchChecked(isLocationSet);

            // Fills the cadastral reference only when the expense already has one, so an empty
            // value never overwrites what the field holds.
            if (expense!=null && !TextUtils.isEmpty(expense.getRealEstateCadastralReference())) {
                view.setCadastralReference(expense.getRealEstateCadastralReference());
            }
        } else {
            // Hide expandable section entirely
            view.setPropertiesSwitchVisible(false);
        }
    }

    /**
     * Checks mode in a fixed order: zero first, then edit without an expense, then any other
     * unknown value; a mode of 3 fails only the third check. populateView reads the expense on
     * every path, so create mode needs one as well.
     */
    @Override
    protected void onSessionReady() {

        if (mode==0)
            throw new IllegalStateException("EditExpenseController.init has been called without setting its mode");
        else if (mode==MODE_EDIT && expense==null)
            throw new IllegalStateException("EditExpenseController.mode has been set to EDIT without setting an Expense");
        else if (!(mode==MODE_EDIT || mode==MODE_CREATE))
            throw new IllegalStateException("EditExpenseController.mode has been set to an unkwown mode. Must be set to MODE_EDIT or MODE_CREATE");

        updateRealEstateFields();

        if (copying) {

            // After a recreate the copy's id is already 0, so a nonzero id restored by
            // onStateRestored must be kept and not overwritten.
            if (sourceExpenseId == 0)
                sourceExpenseId = expense.getId();

            // Id 0 marks the copy as new; save sends it through submitExpense because copying is
            // set.
            expense.setId(0);

            // Set current date
            setExpenseDateToToday();

            // Verify provider
            final Entity issuer = expense.getIssuer();

            // Looks the copied issuer up by NIF so the copy points at an existing provider, or at
            // one created for it.
            if (issuer != null) {
                String nif = issuer.getNif();
                view.showProgress();

                EntityService.searchProviders(nif, new ApiCallbacks.Callback<List<Entity>>() {

                            @Override
                            public void onFailure(Throwable e, ApiError error) {

                                // Could not load. Hide progress...
                                if (view != null)
                                    view.hideProgress();

                                // An IOException shows a generic error and stops, leaving the form
                                // unfilled; any other failure is treated as "not found" and
                                // creates the provider.
                                if (e instanceof IOException) {
                                    if (view != null)
                                        view.showError(getString(R.string.error_inesperado));
                                }
                                else {
                                    // Doesn't exist, create it
                                    createIssuerAndSave(issuer);
                                }
                            }

                            @Override
                            public void onSuccess(List<Entity> entities) {
                                //contacts loaded
                                if (view != null) {
                                    view.hideProgress();

                                    // Set provider if it exists
                                    boolean providerExists = (entities != null && !entities.isEmpty());

                                    Entity provider = null;

                                    if(providerExists)
                                        provider = entities.get(0);

                                    // The found provider replaces the copied issuer before the
                                    // form is filled; with no match, createIssuerAndSave creates
                                    // one and fills the form in its success callback.
                                    if (provider != null) {
                                        expense.setIssuer(provider);
                                        populateView(expense);
                                    } else {
                                        // Create New Contact if doesn't exist
                                        createIssuerAndSave(issuer);
                                    }
                                }
                            }
                        });

            } else {
                expense.setIssuer(null);

                populateView(expense);
            }
        } else {
            populateView(expense);
        }
    }

    /**
     * Selects the form's class in this order: the expense's class searched through all groups and
     * subgroups, then a top-level group numbered 600, then the first group. For example, class 629
     * missing from a list that holds 600 selects 600.
     */
    private void setupAccountGroups() {
        // Load account groups first
        fetchAccountGroups(new ApiCallbacks.Callback<List<AccountGroup>>() {
            @Override
            public void onFailure(Throwable throwable, ApiError apiError) {

                // The fixed text goes only to the log; the user sees the throwable's message, and
                // the screen closes, because the form cannot run without classes.
                final String errorMsg = "Error loading the Received invoice classes";
                Logger2.logError(throwable, errorMsg);
                final String errorMsgToDisplay = throwable.getMessage();

                if (view != null)
                    view.showErrorAndClose(errorMsgToDisplay);
            }

            @Override
            public void onSuccess(List<AccountGroup> accountGroups) {

                AccountGroup defaultAccountGroup = accountGroups.get(0);

                final long expenseClass = expense.getExpenseClass();
                AccountGroup selectedClass = findAccountGroup(accountGroups, expenseClass);

                // If the Expense class cannot be found, set the default to 600 if available
                if (selectedClass==null) {
                    for (AccountGroup
                            ag : accountGroups) {
                        // This fallback looks only at the top-level list, not at sub-items.
                        if (ag.getAccountNumberAsNumber()==600) {
                            selectedClass = ag;
                            break;
                        }
                    }
                }

                // Default to the first class available if the Expense class cannot be found
                if (selectedClass==null) {
                    selectedClass = accountGroups.get(0);
                }

                if (view != null)
                    view.setExpenseClasses(accountGroups, selectedClass);
            }
        });
    }

    /**
     * The message comes from the server; accepting sets reconciliationConfirmed and saves again,
     * and cancelling leaves every flag unchanged.
     */
    private void showReconciliationWarning(boolean showViewExpenseAfterInsert, String errorMessage) {
        String title = getString(R.string.Atencion);
        String accept = getString(R.string.Aceptar);
        DialogInterface.OnClickListener acceptAction = this::onReconciliationConfirmed;
        String cancel = getString(R.string.Cancelar);
        DialogInterface.OnClickListener cancelAction = EditExpenseController::onDialogDismissed;
        String message = errorMessage;
        view.showConfirmDialog(title, message, accept, acceptAction, cancel, cancelAction);
    }

    /**
     * Accepting sets duplicateConfirmed and calls save again, so the retry goes through
     * createDraft or editTemplate; cancelling does nothing.
     */
    private void showDuplicateWarning(final boolean showViewExpenseAfterInsert) {
        String title = getString(R.string.Atencion);
        // The period is put into the duplicate message through the string resource's format
        // arguments.
        String message = getFormattedString(R.string.message_dialog_duplicate_gasto, expense.getPeriod());
        String accept = getString(R.string.Aceptar);
        DialogInterface.OnClickListener acceptAction = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                duplicateConfirmed = true;
                save();
            }
        };
        String cancel = getString(R.string.Cancelar);
        DialogInterface.OnClickListener cancelAction = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        };

        view.showConfirmDialog(title, message, accept, acceptAction, cancel, cancelAction);
    }

    // Creates or edits the expense if valid
    public void save() {
        // Runs before validation so the cadastral check sees the switch state; with the switch
        // off, the location is cleared and that check cannot fail.
        prepareExpense(expense);

        // validateForm returns true when there are errors, so true means stop here without a
        // request.
        if (validateForm()) return;

        view.showProgress();

        ApiCallbacks.Callback<Expense> saveCallback = new ApiCallbacks.Callback<Expense>() {
            @Override
            public void onSuccess(final Expense result) {
                // Send broadcast message to update Top entities
                if (mode == MODE_CREATE || copying)
                    sendTopListUpdateBroadcast();
                if (view == null)
                    return;
                view.hideProgress();
                if (mode == MODE_CREATE || copying) {
                    // Show created message
                    view.showExpenseCreated();
                }
                else {
                    view.showExpenseModified();
                }

                // Notifies the view of the saved expense and finishes the form before the optional
                // detail screen opens.
                view.notifyExpenseChanged(result);
                view.finish();

                // Launch View Expense Activity
                if (showViewAfterInsert)
                    view.showExpenseDetail(result);
            }

            @Override
            public void onFailure(Throwable throwable, ApiError apiError) {
                final String errorMsg = "Error creating/editing expense. Mode: [%d]";
                Logger2.logFormattedError(throwable, errorMsg, mode);
                if (view == null)
                    return;
                view.hideProgress();

                handleSaveError(throwable, apiError, showViewAfterInsert);
            }
        };

        // An empty list is not sent, so the expense keeps whatever tags it already carries.
        if (tags != null && tags.size() > 0) {
            expense.setTags(tags);
        }

        // Create and copy go to the create calls; true edits go to the edit calls, which also
        // carry reconciliationConfirmed.
        if (mode == MODE_CREATE || copying) {
            submitExpense(saveCallback);
        } else {
            submitExpenseWithWarnings(saveCallback);
        }
    }

    /**
     * Picks the first case that applies: a duplicate-invoice code opens the duplicate dialog, one
     * of three reconciliation codes opens the reconciliation dialog, then the API message, the
     * throwable message, and last a generic error.
     */
    private void handleSaveError(Throwable throwable, ApiError apiError, boolean showViewAfterInsert) {
        if (apiError != null &&
                apiError.getApiErrorCode()==ApiError.ApiErrorCode.API_ERROR_CODE_EXPENSE_INVOICE_DUPLICATE) {
            // The expense we are editing has a DUPLICATE INVOICE NUMBER. Warn the user
            showDuplicateWarning(showViewAfterInsert);
        }
        else if (apiError != null &&
                (apiError.getApiErrorCode()==ApiError.ApiErrorCode.API_ERROR_CODE_EXPENSE_RECONCILED_AMPUNTPAYMENTCHANGED_RECONCILIATIONWILLDELETED ||
                        apiError.getApiErrorCode()==ApiError.ApiErrorCode.API_ERROR_CODE_EXPENSE_RECONCILED_AMOUNTCHANGED_RECONCILIATIONWILLDELETED ||
                        apiError.getApiErrorCode()==ApiError.ApiErrorCode.API_ERROR_CODE_EXPENSE_RECONCILENDOPAYMENT_PAYMENTMETHODCHANGED_RECONCILIATIONWILLDELETE)) {
            showReconciliationWarning(showViewAfterInsert, apiError.getErrorMessage());
        }
        else if (apiError!=null && apiError.getErrorMessage()!=null) {
            view.showError(apiError.getErrorMessage());
        }
        else if (throwable!=null && throwable.getMessage()!=null) {
            view.showError(throwable.getMessage());
        }
        else {
            view.showError(getString(R.string.error_inesperado));
        }
    }

    /**
     * Shows the cadastral reference field only if the selected location requires it
     */
    private void updateCadastralVisibility() {

        // With no location selected, the reference field keeps whatever visibility it had.
        if (TextUtils.isEmpty(expense.getRealEstateLocation())) {
            // Nothing to do if no location is selected
            return;
        }

        // Only the three location codes listed in isCadastralLocation show the reference field.
        if (isCadastralLocation(expense.getRealEstateLocation())) {
            if (view != null)
                view.setCadastralReferenceVisible(true);
        } else {
            // Make it invisible when the location is not a cadastral one
            if (view != null)
                view.setCadastralReferenceVisible(false);
        }
    }

    /**
     * Both calls take the expense's period along with the expense.
     */
    private void submitExpense(ApiCallbacks.Callback<Expense> saveCallback) {

        // Create the expense, using the duplicate-confirmed call once the user accepted the warning
        if (duplicateConfirmed) {
            ExpenseApi.createDraft(expense.getPeriod(), expense, saveCallback);
        }
        else {
            ExpenseApi.create(expense.getPeriod(), expense, saveCallback);
        }
    }

    /**
     * Both calls also pass reconciliationConfirmed, which becomes true after the user accepts the
     * reconciliation warning.
     */
    private void submitExpenseWithWarnings(ApiCallbacks.Callback<Expense> saveCallback) {

        // Edit the expense, using the duplicate-confirmed call once the user accepted the warning
        if (duplicateConfirmed) {
            ExpenseApi.editTemplate(expense.getPeriod(), expense, reconciliationConfirmed, saveCallback);
        }
        else {
            ExpenseApi.edit(expense.getPeriod(), expense, reconciliationConfirmed, saveCallback);
        }
    }

    /**
     * Loads cached AccountGroups, or loads them from the network if they are not cached,
     * retrieving them into the given callback.
     */
    private void fetchAccountGroups(final ApiCallbacks.Callback<List<AccountGroup>> callback) {
        // An empty cached list is treated like no cache and fetched again.
        if (accountGroups==null || accountGroups.isEmpty()) {
            if (view != null)
                view.showProgress();
            // Load values from network
            ConfigurationService.listAccountGroupsByType(new ApiCallbacks.Callback<List<AccountGroup>>() {
                @Override
                public void onFailure(Throwable throwable, ApiError apiError) {

                    if (view != null)
                        view.hideProgress();

                    if (callback!=null)
                        callback.onFailure(throwable, apiError);
                }

                @Override
                public void onSuccess(List<AccountGroup> accountGroupList) {
                    if (view != null)
                        view.hideProgress();

                    // Cached before the callback runs, so later calls on this controller skip the
                    // network.
                    accountGroups = accountGroupList;

                    if (callback!=null)
                        callback.onSuccess(accountGroupList);
                }
            });

        } else {

            if (callback!=null)
                callback.onSuccess(accountGroups);
        }
    }

    /**
     * Compares tag text with exact, case-sensitive string equality against the controller's list.
     */
    private boolean containsTag(String tagText) {
        for (Tag t : tags) {
            if (t.getText().equals(tagText))
                return true;
        }

        return false;
    }

    // Returns the AccountGroup with the accountNumber specified among the list of
    // AccountGroups and its subgroups, or null if it cannot be found.
    private AccountGroup findAccountGroup(List<AccountGroup> accountGroupCollection, long accountNumber) {

        // Depth-first search in list order: a group is tested before its sub-items, and the first
        // match wins. In [A(600, subs [B(629)])], a search for 629 misses A, recurses into A's
        // sub-items and returns B.
        AccountGroup accountGroup = null;

        if (accountGroupCollection != null && !accountGroupCollection.isEmpty()) {
            for (AccountGroup groupCandidate : accountGroupCollection) {
                if (groupCandidate.getAccountNumberAsNumber() == accountNumber) {
                    accountGroup = groupCandidate;
                    break;
                }
                else {
                    // Search recursively
                    accountGroup = findAccountGroup(groupCandidate.getSubItems(), accountNumber);

                    if (accountGroup != null)
                        break;
                }
            }
        }

        return accountGroup;
    }

    /**
     * Does nothing without a view, since the real-estate values are read from view widgets.
     */
    private void prepareExpense(Expense expense) {

        if (view == null)
            return;

        // Real estate
        applyRealEstateData(expense);
    }


    /**
     * Creates the copied issuer as a new entity. An IOException closes the screen; other failures
     * show a "not found" alert; on success the new entity becomes the issuer, the user is told it
     * was created, and the form is filled.
     */
    private void createIssuerAndSave(Entity issuer) {
        EntityService.createEntity(issuer,
                new ApiCallbacks.Callback<Entity>() {
            @Override
            public void onFailure(Throwable e, ApiError error) {
                if (view != null) {
                    // Show error
                    if (e instanceof IOException) {
                        view.hideProgress();
                        view.showErrorAndClose(getString(R.string.error_inesperado));
                    }
                    else {
                        view.showAlert(getString(R.string.Atencion),
                                getString(R.string.El_proveedor_no_se_ha_encontrado));
                    }
                }
            }

            @Override
            public void onSuccess(Entity newIssuer) {
                expense.setIssuer(newIssuer);

                if(view!=null)
                    view.showAlert(getString(R.string.Atencion),
                            getString(R.string.El_proveedor_no_existia_se_ha_creado));

                // Populate view with expense
                populateView(expense);
            }
        });
    }

    // Returns true if the form has errors, false if it is valid
    private boolean validateForm() {
        // Both checks run even when the first fails, so the user sees every error at once.
        boolean err = false;

        // Validate issuer
        Entity i = expense.getIssuer();
        if (i == null) {
            if (view != null)
                view.showError(getString(R.string.error_debes_seleccionar_un_proveedor));
            err = true;
        }

        // Real State location validator (for spanish expenses)
        if (!TextUtils.isEmpty(expense.getRealEstateLocation()) &&
                isCadastralLocation(expense.getRealEstateLocation()) &&
                TextUtils.isEmpty(expense.getRealEstateCadastralReference())
                ) {
            err = true;
            view.showCadastralReferenceError(getString(R.string.Debes_introducir_un_valor));
            view.showError(getString(R.string.error_generic_form));
        }

        return err;
    }

    /**
     * Null leaves the earlier value in place, for example one restored from a bundle.
     */
    public void setAutoSelect(Boolean showViewAfterInsert) {
        if (showViewAfterInsert != null)
            this.showViewAfterInsert = showViewAfterInsert;
    }

    // return true if the Location code is cadastral
    private boolean isCadastralLocation(String location) {
        // The argument must be non-null, since equals is called on it.
        return location.equals("PropertySpanishTerritoryExceptBasqueCountryAndNavarra") ||
                location.equals("PropertyBasqueCountry") ||
                location.equals("PropertyNavarra");
    }

    /**
     * Reached from onSessionReady, from the provider search, and after creating an issuer. It
     * fills the fields, then starts account groups and tags and refreshes the view.
     */
    private void populateView(Expense expense) {
        if (view == null)
            return;

        // Fill in form data with expense data
        view.setExpenseNumber(expense.getNumber());
        view.setConcept(expense.getConcept());
        view.setNotes(expense.getNotes());
        view.setComputablePercentage(expense.getComputablePercentage());
        // The date is stored in API format and shown in the device's local format.
        Date date = ApiErrors.parseDate(expense.getExpenseDate());
        String shownDate = getApplication().formatLocalDate(date);
        view.setExpenseDate(shownDate);


        // Manage Entity
        Entity issuer = expense.getIssuer();
        if (issuer==null) {
            view.clearProvider();
        } else {
            view.setProvider(issuer.getOrganization());
        }

        // In create mode the first fill skips the amount; a later fill, such as after issuer
        // creation, or any fill in edit mode, shows it. A null amount becomes an empty field.
        if (!firstLoad || mode == MODE_EDIT) {
            Double totalAmount = expense.getAmount();
            String rawAmountStr = totalAmount == null ? "" : DialogUtils.formatAmount(totalAmount);
            view.setAmount(rawAmountStr);
        }

        // Only an active payment method is selected; in edit mode a missing or inactive one raises
        // an alert instead, while create mode stays silent.
        if (expense.getExpensePayment() != null && expense.getExpensePayment().getPaymentMethod() != null
                && expense.getExpensePayment().getPaymentMethod().isActive())
            view.selectPaymentMethod(expense.getExpensePayment().getPaymentMethod().getId());
        else if (mode==MODE_EDIT) {
            view.showAlert(getString(R.string.Atencion), getString(R.string.Alert_metodo_pago_eliminado_en_gasto));
        }

        firstLoad = false;

        setupAccountGroups();
        loadTags();
        refreshView();
    }

    /**
     * Rounds to two decimals with DialogUtils.roundAmount before storing; nothing is stored when
     * no expense is set.
     */
    public void setAmount(double amount) {

        double totalAmount = DialogUtils.roundAmount(amount, 2);

        if (expense != null) {
            expense.setAmount(totalAmount);
        }
    }

    private void onReconciliationConfirmed(DialogInterface dialog, int which) {
        reconciliationConfirmed = true;
        save();
    }

    private static void onDialogDismissed(DialogInterface dialog, int which) {}

    /**
     * Fetches only while the list is null; a failure leaves it null so a later call retries.
     */
    private void loadRealEstateLocations() {

        // Load locations on the fly
        if (realEstateLocations == null) {
            if (view != null)
                view.showProgress();

            RealEstateLocationTypeApi.fetchLocationTypes(new ApiCallbacks.Callback<List<RealEstateLocationType>>() {
                @Override
                public void onFailure(Throwable e, ApiError error) {

                    if (view != null)
                        view.hideProgress();
                }

                @Override
                public void onSuccess(List<RealEstateLocationType> result) {
                    realEstateLocations = result;
                    if (view != null)
                        view.setLocationTypes(realEstateLocations);

                    // Select the location, if the expense has it
                    if (expense != null && !TextUtils.isEmpty(expense.getRealEstateLocation())) {

                        // Find the index and select it if exists
                        int index = realEstateLocations.indexOf(new RealEstateLocationType("", expense.getRealEstateLocation()));

                        // A missing value falls back to 0, and only indices above 0 are sent to
                        // the view, so both a miss and a match at 0 keep the spinner's default. A
                        // match at 3 selects position 3.
                        if (index>-1)
                            selectedLocationIndex = index;
                        else
                            selectedLocationIndex = 0;

                        if (selectedLocationIndex > 0)
                            view.selectLocationType(selectedLocationIndex);
                    }

                    if (view != null)
                        view.hideProgress();
                }
            });
        }
    }

    /**
     * The update-top-list broadcast is sent through the application object.
     */
    private void sendTopListUpdateBroadcast() {
        // Refresh request to the UI
        Intent intent = new Intent("INTENT_UPDATE_TOP_LIST");
        getApplication().sendBroadcast(intent);
    }

    /**
     * With the switch off, both fields are cleared. With it on, the location already stored by
     * onLocationTypeSelected is kept, and the reference is read from the view only for cadastral
     * locations; other locations send an empty reference.
     */
    private void applyRealEstateData(Expense destination) {
        if (view == null)
            return;

        if (!view.isPropertiesSwitchChecked()) {
            destination.setRealEstateCadastralReference(null);
            destination.setRealEstateLocation(null);
        } else {
            // Enabled

            Expense source = destination;

            // Check if we must send the reference data
            boolean includeRef = isCadastralLocation(source.getRealEstateLocation());

            if (includeRef) {
                destination.setRealEstateCadastralReference(view.getCadastralReference());
            } else {
                // Send empty String instead
                destination.setRealEstateCadastralReference("");
            }
        }
    }

    /**
     * Ignoring zero keeps a mode restored from a bundle from being erased; any other value is
     * stored and checked later in onSessionReady.
     */
    public void setMode(int mode) {
        // Ignore if unset
        if (mode==0)
            return;

        this.mode = mode;
    }

    /**
     * A copy opened in edit mode still gets the "new expense" title.
     */
    public int getTitle() {

        // Title changes when using the screen for copying
        if (mode == MODE_EDIT && !copying)
            return R.string.Editar_gasto;
        else
            return R.string.Nuevo_gasto;
    }

    /**
     * Returns false with no view. Amount text is trimmed first, so "  " counts as empty and shows
     * the amount error; then the period must be non-empty and allowed by the view.
     */
    public boolean validate() {
        if (view == null) {
            return false;
        }

        String rawAmountStr = view.getAmountText();

        rawAmountStr = rawAmountStr.trim();

        if (TextUtils.isEmpty(rawAmountStr)) {
            view.showAmountError(getString(R.string.error_debes_introducir_un_importe));

            return false;
        }

        String periodStr = view.getSelectedPeriod();

        return !TextUtils.isEmpty(periodStr) && view.isPeriodAllowed(periodStr);
    }

    /**
     * Reads each key only when present and expects a non-null bundle; sourceExpenseId is read
     * separately in onStateRestored.
     */
    public void restoreState(Bundle bundle) {
        if (bundle.containsKey("bundleKey:mode"))
            mode = bundle.getInt("bundleKey:mode");

        if (bundle.containsKey("bundleKey:createByCopy"))
            copying = bundle.getBoolean("bundleKey:createByCopy");

        if (bundle.containsKey("bundleKey:expense"))
            expense = (Expense) bundle.getSerializable("bundleKey:expense");

        if (bundle.containsKey("bundleKey:showViewExpenseAfterInsert"))
            showViewAfterInsert = bundle.getBoolean("bundleKey:showViewExpenseAfterInsert");
    }

    public void saveState(Bundle outState) {
        if (outState != null) {
            // Written only when nonzero, so onStateRestored's containsKey check leaves the field
            // at 0 otherwise.
            if (sourceExpenseId!=0)
                outState.putLong(sourceIdKey, sourceExpenseId);

            outState.putBoolean("bundleKey:createByCopy", copying);

            outState.putInt("bundleKey:mode", mode);

            outState.putSerializable("bundleKey:expense", expense);

            outState.putBoolean("bundleKey:showViewExpenseAfterInsert", showViewAfterInsert);
        }
    }

    /**
     * On success the methods are stored on the application singleton; success and failure both set
     * up the spinners and call onStart, so the screen still starts when the fetch fails.
     */
    public void loadPaymentMethods() {
        showProgress();
        PaymentService.fetchPaymentMethods(new ApiCallbacks.Callback<List<PaymentMethod>>() {
            @Override
            public void onSuccess(List<PaymentMethod> result) {
                JalnonixApplication.getInstance().setPaymentMethods(result);

                if (view!=null)
                    view.setupSpinners();

                EditExpenseController.this.onStart();
                hideProgress();
            }

            @Override
            public void onFailure(Throwable e, ApiError error) {

                if (view!=null)
                    view.setupSpinners();

                EditExpenseController.this.onStart();
                hideProgress();
            }
        });
    }

    /**
     * Uses the start of the current day; needs both expense and view set, since neither is checked
     * here.
     */
    public void setExpenseDateToToday() {
        Date date = DateUtils.startOfDay(new Date());

        // Save raw date
        String expenseDateStr = ApiErrors.formatDate(date);
        expense.setExpenseDate(expenseDateStr);

        // Update view to show locally formatted date
        String shownDate = getApplication().formatLocalDate(date);
        view.setExpenseDate(shownDate);
    }

    public void onStateRestored(Bundle bundle) {
        if (bundle != null && bundle.containsKey(sourceIdKey)) {
            sourceExpenseId = bundle.getLong(sourceIdKey);
        }
    }

    /**
     * Replaces the typed text with the stored amount formatted by DialogUtils, or with an empty
     * field when the amount is null.
     */
    public void onAmountFocusLost() {
        Double totalAmount = expense.getAmount();
        String rawAmountStr = totalAmount == null ? "" : DialogUtils.formatAmount(totalAmount);

        view.setAmount(rawAmountStr);
    }

    public void selectProvider() {
        view.openSupplierSelection();
    }

    /**
     * Rejects empty text and text already in the controller's list, then looks the tag up by name.
     * A found tag joins the application-wide list if absent and is shown, but it is not added to
     * the controller's list here.
     */
    public void addTag(String tag) {
        if (TextUtils.isEmpty(tag) || containsTag(tag)) {
            if (view != null)
                view.showInvalidTag();

            return;
        }

        if (view != null)
            view.showProgress();

        TagApi.fetchTagByName(tag, new ApiCallbacks.Callback<Tag>() {
            @Override
            public void onFailure(Throwable throwable, ApiError apiError) {
                String errorMessage = (apiError != null) ? apiError.getErrorMessage() : throwable.getMessage();
                if (view != null) {
                    view.hideProgress();
                    view.showError(errorMessage);
                }
            }

            @Override
            public void onSuccess(Tag result) {
                if (result != null) {
                    if (!JalnonixApplication.getInstance().getTags().contains(result)) {
                        JalnonixApplication.getInstance().addTag(result);
                    }

                    if (view != null)
                        view.showAddedTag(result);
                }

                if (view != null)
                    view.hideProgress();
            }
        });
    }

    public void showEmptyTags() {
        if (view != null)
            view.showNoTags();
    }

    // Remove the tag at the given position
    public void removeTag(int index) {
        // An index at or past the end is ignored; the view is told to remove the same position.
        if (index < tags.size() && tags.size() != 0) {
            tags.remove(index);

            if (view != null)
                view.removeTagAt(index);
        }
    }

    public void onLocationTypeSelected(int arg2) {
        // Save selected index to save it to a new Expense data only if it is valid
        if (realEstateLocations != null && arg2 <= realEstateLocations.size()) {
            RealEstateLocationType loc = realEstateLocations.get(arg2);
            // Stores the chosen type's value; updateCadastralVisibility then shows the reference
            // field only for cadastral codes.
            expense.setRealEstateLocation(loc.getValue());

            updateCadastralVisibility();
        }
        // Recorded even when the list is not loaded.
        selectedLocationIndex = arg2;
    }

    /**
     * A tag equal to one in the list is rejected; a null tag is ignored with no message.
     */
    public void selectTag(Tag tag) {
        if (tags.contains(tag)) {
            if (view != null)
                view.showInvalidTag();
        } else if (tag != null) {
            if (view != null)
                view.showAddedTag(tag);
        }
    }

    public void addPaymentMethod() {
        if (view != null) {
            view.showNewPaymentMethodDialog();
        }
    }

    /**
     * Choosing the "other" prompt stores nothing; instead the view gets the part of the
     * application's current period before the first dash, or the calendar year when there is no
     * dash. For "X-Y" the view gets "X".
     */
    public void onPeriodChanged(String period) {
        if (view == null)
            return;

        // Convert other period to a valid looking one
        if (!TextUtils.isEmpty(period) &&
                TextUtils.equals(period, getContext().getString(R.string.prompt_period_application_other))) {
            String currentPeriodId = JalnonixApplication.getInstance().getCurrentPeriod();
            String currentPeriod;

            // Extract actual period to assign
            int dashPos = currentPeriodId.indexOf("-");

            currentPeriod = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));

            if (dashPos > -1) {
                currentPeriod = currentPeriodId.substring(0, dashPos);
            }

            // Assign an actual period instead of 'other'
            view.setPeriodYear(currentPeriod);
            return;
        }

        this.period = period;
    }

    /**
     * Needs a valid session. It uses the expense's period outside create mode, or when a new
     * expense already has one; otherwise it uses the application's current period. A period
     * containing "%" becomes its part before the dash plus the current quarter, and is saved back
     * to the application.
     */
    public void initPeriod() {
        if (!isSessionValid()) return;

        String period;

        // Not in create mode but we have expense, or a new expense whose form kept its period
        // over a turn
        if (expense != null && (mode != MODE_CREATE || expense.getPeriod() != null)) {
            period = expense.getPeriod();
        } else {
            period = getApplication().getCurrentPeriod();

            if (period.contains("%")) {
                String quarter = QuarterUtils.getCurrentQuarter();
                period = String.format("%s-%s", period.split("-")[0], quarter);

                getApplication().setCurrentPeriod(period);
            }
        }

        view.showPeriod(period);
    }

    /**
     * Turning on shows both fields, then updateCadastralVisibility hides the reference for a
     * non-cadastral location. An empty location list is reset to null with an error, so a later
     * load can fetch again.
     */
    public void onPropertiesCheckedChanged(boolean enabled) {
        if (view == null)
            return;

        // Enable or disable the real estate fields
        if (!enabled) {
            view.setLocationPropertyVisible(false);
            view.setCadastralPropertyVisible(false);
        } else {
            view.setLocationPropertyVisible(true);
            view.setCadastralPropertyVisible(true);

            // Make the cadastral reference field visible only if needed
            updateCadastralVisibility();

            if (realEstateLocations != null && realEstateLocations.isEmpty()) {
                realEstateLocations = null;
                view.showError(getString(R.string.message_error_cant_get_locations_cadastral));
            }
        }
    }

    /**
     * Only a true edit with an issuer opens the entity editor; create and copy always go to
     * supplier selection.
     */
    public void openIssuerEditor() {
        if (mode != MODE_CREATE && !copying) {
            Entity issuer = expense.getIssuer();
            if (issuer != null) {
                view.openEntityEditor(issuer);
            } else {
                view.openSupplierSelection();
            }
        } else {
            view.openSupplierSelection();
        }
    }

    /**
     * A null issuer clears the provider field and leaves the expense without an issuer, which
     * validateForm then rejects.
     */
    public void onProviderSelected(Entity issuer) {
        expense.setIssuer(issuer);
        if (issuer == null) {
            view.clearProvider();
        } else {
            view.setProvider(issuer.getOrganization());
        }
    }

    /**
     * Sets copying; null keeps the current value.
     */
    public void setCadastralFlag(Boolean copying) {
        if (copying != null)
            this.copying = copying;
    }

    /**
     * Null is ignored, so an expense set earlier or restored from a bundle stays in place.
     */
    public void setExpense(Expense expense) {
        if (expense != null) {
            this.expense = expense.clone();
        }
    }
}
