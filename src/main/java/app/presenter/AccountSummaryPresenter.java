/*
 * Loads an account summary for a chosen period and turns it into a Briefing for the view.
 * onPeriodSelected normalises the selected text, then does one of three things: it opens the
 * period panel, hands the period to MainActivity.updateYear, or stores the period and calls
 * loadSummary. loadSummary asks InvoiceApi.getSummary and passes the response through
 * buildSummary. buildSummary folds the issued, received and amortized invoice lists and the
 * expenses list into counts and totals, and into per-index income and expense pairs.
 * onSessionReady does its session and permission checks only on the first call.
 */
package app.presenter;

import android.os.Build;
import android.text.TextUtils;

import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;

import com.jalnonix.core.JalnonixApplication;
import com.jalnonix.core.api.models.ApiError;
import com.jalnonix.core.api.models.expense.ExpensesSummary;
import com.jalnonix.core.api.models.invoices.summary.InvoiceSummaryResponseContent;
import com.jalnonix.core.api.models.invoices.summary.InvoicesSummary;
import com.jalnonix.core.ui.activities.MainActivity;
import com.telnenix.jalnonix.alpha.R;

import java.util.ArrayList;
import java.util.List;

import app.api2.ApiCallbacks;
import app.api2.InvoiceApi;
import app.briefing.Briefing;
import app.briefing.IncomeExpenses;
import app.ui.contract.SimpleActionView;
import app.support.HintPreferences;
import app.support.PermissionHelper;
import logging.Logger2;

public class AccountSummaryPresenter extends AuthenticatedController<SimpleActionView> {

    /**
     * Holds the period as selected, keeping any "%" marks. It is set by onPeriodSelected and
     * setPeriod and read back through getPeriod.
     */
    private String period;
    /**
     * Guards onSessionReady so its welcome redirect and notification-permission request happen
     * only once per presenter instance.
     */
    private boolean firstLoad = true;

    /**
     * The view may be detached by the time either callback fires, so each branch checks it again.
     * The loading indicator shown here is hidden on both success and failure.
     */
    private void loadSummary(String period) {
        if (view != null) {
            view.showLoading();
        }

        InvoiceApi.getSummary(period, new ApiCallbacks.Callback<InvoiceSummaryResponseContent>() {

            @Override
            public void onFailure(Throwable throwable, ApiError error) {
                Logger2.logError(throwable, "onLoadError: Error getting the account summary");

                if (view != null) {
                    view.hideLoading();
                    String title = getString(R.string.Atencion);
                    view.showAlert(title, throwable.getMessage());
                }
            }

            @Override
            public void onSuccess(InvoiceSummaryResponseContent listInvoiceSummary) {
                // The briefing is built before the view check, so the work is done even when no
                // view is attached to receive it.
                Briefing briefing = buildSummary(listInvoiceSummary);

                if (view != null) {
                    view.onBriefingLoaded(briefing);
                    view.hideLoading();

                    // The period hint appears only while HintPreferences reports it unseen. It is
                    // marked seen straight after showing, so later loads skip it.
                    if (!HintPreferences.hasPeriodBeenShown(getApplication())) {
                        view.showPeriodHint();
                        HintPreferences.markPeriodBeenShown(getApplication());
                    }
                }

            }
        });
    }

    /**
     * Each invoice list gives a count and a taxable total from sumInvoices and a VAT total from
     * sumVat. The VAT sums of issued, received and amortized invoices fill totalIncome,
     * totalExpenses and totalBalance respectively. Expenses give only a count and a total.
     */
    private Briefing buildSummary(InvoiceSummaryResponseContent listInvoiceSummary) {
        Briefing briefing = new Briefing();

        List<InvoicesSummary> issuedInvoicesSummary = listInvoiceSummary.getIssuedInvoicesSummary();
        Pair<Integer, Double> tempInvoices = sumInvoices(issuedInvoicesSummary);
        briefing.numberOfIssuedInvoices = tempInvoices.first;
        briefing.totalTaxableAmountIssuedInvoices = tempInvoices.second;
        briefing.totalIncome = sumVat(issuedInvoicesSummary);

        List<InvoicesSummary> receivedInvoicesSummary = listInvoiceSummary.getReceivedInvoicesSummary();
        Pair<Integer, Double> tempReceived = sumInvoices(receivedInvoicesSummary);
        briefing.numberOfReceivedInvoices = tempReceived.first;
        briefing.totalTaxableAmountReceivedInvoices = tempReceived.second;
        briefing.totalExpenses = sumVat(receivedInvoicesSummary);

        List<InvoicesSummary> amortizedInvoicesSummary = listInvoiceSummary.getAmortizedInvoicesSummary();
        Pair<Integer, Double> tempAmortized = sumInvoices(amortizedInvoicesSummary);
        briefing.numberOfAmortizedInvoices = tempAmortized.first;
        briefing.totalTaxableAmountAmortizedInvoices = tempAmortized.second;
        briefing.totalBalance = sumVat(amortizedInvoicesSummary);

        List<ExpensesSummary> expensesSummary = listInvoiceSummary.getExpensesSummary();
        Pair<Integer, Double> tempExpenses = sumExpenses(expensesSummary);
        briefing.numberOfExpenses = tempExpenses.first;
        briefing.totalTaxableAmountExpenses = tempExpenses.second;

        briefing.briefingIncomeExpenses = buildMonthlyTotals(issuedInvoicesSummary,
                                                             receivedInvoicesSummary,
                                                             amortizedInvoicesSummary,
                                                             expensesSummary);
        return briefing;
    }

    /**
     * Entry i combines entry i of every list, so the other three lists need at least as many items
     * as the issued list. Income uses getTotalBaseAmount rather than the computable amount used in
     * the overall totals. Example: issued base 1000.0, expenses 200.0, received 300.0 and
     * amortized 50.0 give IncomeExpenses(1000.0, 550.0).
     */
    private List<IncomeExpenses> buildMonthlyTotals(List<InvoicesSummary> issuedInvoicesSummary,
                                                    List<InvoicesSummary> receivedInvoicesSummary,
                                                    List<InvoicesSummary> amortizedInvoicesSummary,
                                                    List<ExpensesSummary> expensesSummary) {

        List<IncomeExpenses> monthlyTotals = new ArrayList<>();

        for (int i = 0; i < issuedInvoicesSummary.size(); i++) {
            InvoicesSummary issued = issuedInvoicesSummary.get(i);
            ExpensesSummary expenses = expensesSummary.get(i);

            InvoicesSummary received = receivedInvoicesSummary.get(i);
            InvoicesSummary amortized = amortizedInvoicesSummary.get(i);

            double totalIncome = issued.getTotalBaseAmount();
            double totalExpenses = expenses.getTotalComputableAmount() + received.getTotalBaseAmountComputable() + amortized.getTotalBaseAmountComputable();
            monthlyTotals.add(new IncomeExpenses(totalIncome, totalExpenses));
        }

        return monthlyTotals;
    }

    /**
     * Adds invoice counts and computable base amounts; an empty list gives (0, 0.0). Example:
     * entries with 3 invoices and 100.0, and 2 invoices and 50.5, give (5, 150.5).
     */
    private Pair<Integer, Double> sumInvoices(List<InvoicesSummary> listInvoiceSummary) {
        int quantity = 0;
        double total = 0.0;

        for (InvoicesSummary summary : listInvoiceSummary) {
            quantity += summary.getNumberOfInvoices();
            total += summary.getTotalBaseAmountComputable();
        }

        return new Pair<>(quantity, total);
    }

    /**
     * Same fold as sumInvoices, using each expense entry's count and computable amount; an empty
     * list gives (0, 0.0).
     */
    private Pair<Integer, Double> sumExpenses(List<ExpensesSummary> expenseList) {
        int quantity = 0;
        double total = 0.0;

        for (ExpensesSummary expense : expenseList) {
            quantity += expense.getNumberOfExpenses();
            total += expense.getTotalComputableAmount();
        }

        return new Pair<>(quantity, total);
    }

    /**
     * Adds each entry's computable VAT amount; an empty list gives 0.0.
     */
    private Double sumVat(List<InvoicesSummary> listInvoiceSummary) {
        double totalVat = 0.0;

        for (InvoicesSummary summary : listInvoiceSummary) {
            totalVat += summary.getTotalVatAmountComputable();
        }

        return totalVat;
    }

    /**
     * Only asks the view to refresh; no summary request is sent from here.
     */
    public void refresh() {
        if (view != null) {
            view.refreshContent();
        }
    }

    /**
     * Returns early with no view attached, so nothing is stored or loaded then. A selection
     * containing the annual prompt text has that text replaced by "%T" before any comparison.
     */
    public void onPeriodSelected(String selectedPeriod) {

        if (view == null) return;

        if (selectedPeriod.contains(getString(R.string.prompt_period_anual))) {
            selectedPeriod = selectedPeriod.replace(getString(R.string.prompt_period_anual),
                                                    "%T");
        }
        JalnonixApplication application = getApplication();

        // The "other" prompt opens the custom period panel and leaves period unchanged. A period
        // that MainActivity does not allow goes to updateYear instead, also without being stored
        // or loaded.
        if (!TextUtils.isEmpty(selectedPeriod) &&
            TextUtils.equals(selectedPeriod,
                             getContext().getString(R.string.prompt_period_application_other))) {
            view.showPeriodPanel();
        } else if (view.getHostActivity() != null &&
                   view.getHostActivity() instanceof MainActivity &&
                   !((MainActivity) view.getHostActivity()).isPeriodAllowed(
                           selectedPeriod)) {
            ((MainActivity) view.getHostActivity()).updateYear(
                    selectedPeriod);
        } else {
            // The "%" marks are kept in the current period and in the period field. Only the
            // summary request gets the stripped form, for example "%T" becomes "T".
            String period = selectedPeriod.replace("%", "");
            application.setCurrentPeriod(selectedPeriod);
            this.period = selectedPeriod;
            // The summary loads unless the current user's permissions report
            // isCompanyUserWorkHoursRegister as true. A missing application instance, user or
            // permissions object also lets it load. The period is stored in either case.
            if (JalnonixApplication.getInstance() == null ||
                JalnonixApplication.getInstance().getMeUser() == null ||
                JalnonixApplication.getInstance().getMeUser().getPermissions() == null ||
                !JalnonixApplication.getInstance().getMeUser().getPermissions().isCompanyUserWorkHoursRegister()) {
                loadSummary(period);
            }
        }
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    @Override
    protected void onSessionReady() {
        if (!firstLoad) {
            return;
        }

        firstLoad = false;

        // A session that is not logged in sends the view to the welcome screen, but the permission
        // check below still runs.
        if (!getApplication().isLoggedIn()) {
            Logger2.logWarning("init: Session not valid");
            view.navigateToWelcome();
        }
        // Notification permission is a runtime permission from Android 13 (TIRAMISU) on. The
        // request needs a Fragment, so views of any other type skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            !PermissionHelper.isNotificationPermissionGranted(getContext())) {
            if (view instanceof Fragment) {
                PermissionHelper.requestNotificationPermission((Fragment) view);
            }
        }
    }

    public String getPeriod() {
        return period;
    }
}
