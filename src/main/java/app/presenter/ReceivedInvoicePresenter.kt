/*
 * Drives an OCR invoice view by loading invalid-received-invoice rules and a default economical
 * activity from remote services, and by checking the chosen expense type against those rules.
 * init() starts the rule fetch, and its asynchronous result is cached in invoiceRules.
 * validateExpenseType reads that cache, so a call made before the fetch succeeds only sees
 * default-constructed rules. updateEconomicalActivityField fetches the company's active activities
 * and fills in the lowest-ordered one while the OCR item has none, and onEconomicalActivityResult
 * overwrites it with the user's pick. Failures of both fetches are silently ignored.
 */
package app.presenter

import android.content.Intent
import android.text.TextUtils
import app.api2.ApiCallbacks
import app.api2.ConfigurationService
import app.api2.EconomicalActivityApi
import app.ui.contract.OcrView
import com.jalnonix.core.JalnonixApplication
import com.jalnonix.core.api.models.ApiError
import com.jalnonix.core.api.models.configuration.ReceivedInvoiceInvalid
import com.jalnonix.core.api.models.economicalactivity.EconomicalActivity
import com.jalnonix.core.api.models.economicalactivity.EconomicalActivityActive
import com.jalnonix.core.ui.activities.EconomicalActivitiesActivity
import com.telnenix.jalnonix.alpha.R

class ReceivedInvoicePresenter : BaseController<OcrView?>() {
    private var invoiceRules: List<ReceivedInvoiceInvalid> = emptyList()

    private fun loadEconomicalActivity() {
        if (JalnonixApplication.instance != null && JalnonixApplication.instance!!.getCompany() != null) {
            EconomicalActivityApi.fetchEconomicalActivities(JalnonixApplication.instance!!.getCompany()!!.id,
                object : ApiCallbacks.Callback<List<EconomicalActivityActive>> {
                    // Copies the active record's fields into an EconomicalActivity, passing -1 as
                    // the fourth constructor argument because the active record does not supply
                    // it.
                    private fun toEconomicalActivity(active: EconomicalActivityActive): EconomicalActivity {
                        return EconomicalActivity(active.activityCode, active.economicalActivityId,
                            active.activityType, -1, active.description,
                            active.groupOrEpigraph)
                    }

                    override fun onSuccess(response: List<EconomicalActivityActive>) {
                        if (!response.isEmpty()) {
                            // Sorting by activityOrder and taking index 0 picks the lowest-ordered
                            // activity as the default; the empty check above keeps sorted[0] in
                            // range.
                            val sorted = response.sortedWith(EconomicalActivityOrderComparator())
                            val economicalActivity = toEconomicalActivity(sorted[0])
                            // Fills in the default only when the OCR item carries no activity, so
                            // an extracted or already chosen value is kept; a null item counts as
                            // empty.
                            if (view != null && TextUtils.isEmpty(view!!.getOcrItem()?.getEconomicalActivity())) {
                                view!!.setEconomicalActivityText(economicalActivity.displayText())
                                view!!.setEconomicalActivityId(economicalActivity.id.toString())
                            }
                        }
                    }

                    override fun onFailure(throwable: Throwable?, error: ApiError?) {}
                })
        }
    }

    private fun loadInvoiceRules() {
        // Fetches at most once per successful non-empty load; an empty response leaves the list
        // empty, so the next call fetches again.
        if (invoiceRules.isEmpty()) {
            ConfigurationService.listInvalidReceivedInvoices(object :
                ApiCallbacks.Callback<List<ReceivedInvoiceInvalid>> {
                override fun onSuccess(response: List<ReceivedInvoiceInvalid>) {
                    invoiceRules = response
                }

                override fun onFailure(throwable: Throwable?, error: ApiError?) {}
            })
        }
    }

    /**
     * Returns the first rule whose validDocumentType equals type, or a fresh default
     * ReceivedInvoiceInvalid when none matches, so callers never get null.
     */
    private fun findRuleFor(type: String): ReceivedInvoiceInvalid {
        for (invalid in invoiceRules) {
            if (invalid.validDocumentType == type) {
                return invalid
            }
            if (invalid.validDocumentType == type) {
                return invalid
            }
        }
        return ReceivedInvoiceInvalid()
    }

    /**
     * Applies the activity picked in EconomicalActivitiesActivity, replacing any prefilled
     * default; an intent without the extra changes nothing.
     */
    fun onEconomicalActivityResult(data: Intent) {
        if (data.hasExtra(EconomicalActivitiesActivity.KEY_EXTRA_ECONOMICAL_ACTIVITY_SELECTED)) {
            val economicalActivity =
                data.getSerializableExtra(EconomicalActivitiesActivity.KEY_EXTRA_ECONOMICAL_ACTIVITY_SELECTED) as EconomicalActivity?
            if (view != null) {
                view!!.setEconomicalActivityText(economicalActivity!!.displayText())
                view!!.setEconomicalActivityId(economicalActivity.id.toString())
            }
        }
    }

    fun init() {
        loadInvoiceRules()
    }

    fun hideProgress() {
        view?.hideProgress()
    }

    /**
     * Reads the domain configuration to decide whether the view asks for an economical activity,
     * and fetches the default only in that case. It does nothing without a view, and a missing
     * application instance counts as not asking.
     */
    fun updateEconomicalActivityField() {
        if (view == null) {
            return
        }
        if (JalnonixApplication.instance != null
            && JalnonixApplication.instance!!.getDomainConfiguration().isOcrRequiresToAskForEconomicalActivity) {
            loadEconomicalActivity()
            view!!.setAskEconomicalActivity(true)
        } else {
            view!!.setAskEconomicalActivity(false)
        }
    }

    /**
     * Follows the same pattern for the expense class: the view loads its classes and shows the
     * field only when the configuration requires it.
     */
    fun updateInvoiceClassField() {
        if (view == null) {
            return
        }
        if (JalnonixApplication.instance != null
            && JalnonixApplication.instance!!.getDomainConfiguration().isOcrRequiresToAskForInvoiceClass) {
            view!!.loadExpenseClasses()
            view!!.setAskExpenseClass(true)
        } else {
            view!!.setAskExpenseClass(false)
        }
    }

    /**
     * Returns false and shows an alert when the selected account number is listed by the
     * InvestmentGood rule or, failing that, by the Expense rule; otherwise it returns true.
     * tipoGastoSelected must parse as an Int or toInt throws. Example: if the InvestmentGood rule
     * lists 5 and "5" is selected, that rule's errorMessage is shown (or "ERROR" when it is null)
     * and false is returned.
     */
    fun validateExpenseType(tipoGastoSelected: String): Boolean {
        val investmentRule = findRuleFor("InvestmentGood")
        val expenseRule = findRuleFor("Expense")
        var errorMessage = "ERROR"
        if (investmentRule.accountNumbersRelatedToValidDocumentType
                .contains(tipoGastoSelected.toInt())) {
            errorMessage = investmentRule.errorMessage ?: errorMessage
        } else if (expenseRule.accountNumbersRelatedToValidDocumentType.contains(
                tipoGastoSelected.toInt())) {
            errorMessage = expenseRule.errorMessage ?: errorMessage
        } else {
            // An empty message means no rule matched, which marks the selection as valid.
            errorMessage = ""
        }
        if (!TextUtils.isEmpty(errorMessage)) {
            view!!.showAlert(getString(R.string.Atencion), errorMessage)
            return false
        }
        return true
    }
}
