/*
 * Wraps each expense endpoint of the provider's InvoiceExpenseApi in a static method: the method
 * turns its arguments into the request form, queues the call and hands the caller's callback to a
 * BaseResponseCallback. Create and edit come in two forms each, and the two differ only in whether
 * the server's duplicate check is skipped. The filtered list swaps empty filter texts for null
 * before sending them. The class keeps no state of its own, and each method asks the provider for
 * the API instance again.
 */
package app.api2;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.api.InvoiceExpenseApi;
import app.lookup.InvoiceExpenseApiProvider;
import com.jalnonix.core.api.models.expense.Expense;
import com.jalnonix.core.api.models.expense.ExpenseForCreate;
import com.jalnonix.core.api.models.expense.ExpenseForEdit;
import models.FilterExpenseModel;
import net.ixleza.BaseResponseCallback;

import java.util.List;

/**
 * Static wrappers over the expense endpoints. Each call runs asynchronously, and its result
 * reaches the caller's ApiCallbacks.Callback through BaseResponseCallback.
 */
public class ExpenseApi extends BaseApi {

    /**
     * Turns the expense into an ExpenseForCreate and queues a create that keeps the server's
     * duplicate check; the saved expense comes back through the callback.
     */
    public static void create(@NonNull String period, @NonNull Expense expense, ApiCallbacks.Callback<Expense> callback) {
        InvoiceExpenseApiProvider.getInstance().createExpense(period, ExpenseForCreate.fromExpense(expense)).enqueue(new BaseResponseCallback<>(callback));
    }

    /**
     * Sends the same ExpenseForCreate as create, but through the endpoint that skips the duplicate
     * check.
     */
    public static void createDraft(@NonNull String period, @NonNull Expense expense, ApiCallbacks.Callback<Expense> callback) {
        InvoiceExpenseApiProvider.getInstance().createExpenseSkipDuplicateCheck(period, ExpenseForCreate.fromExpense(expense)).enqueue(new BaseResponseCallback<>(callback));
    }

    /**
     * Sends only the period and the id to the received-invoice certified-attachment delete
     * endpoint; the callback gets a Boolean result.
     */
    public static void deleteCertifiedAttachments(@NonNull String period, long id, ApiCallbacks.Callback<Boolean> callback) {
        InvoiceExpenseApiProvider.getInstance().deleteReceivedInvoiceCertifiedAttachments(period, id).enqueue(new BaseResponseCallback<>(callback));
    }

    /**
     * Only the expense's id is sent, so the other fields of the object have no effect; the
     * callback receives a Long.
     */
    public static void deleteExpense(@NonNull String period, @NonNull Expense expense, ApiCallbacks.Callback<Long> callback) {
        InvoiceExpenseApiProvider.getInstance().deleteExpense(period, expense.getId()).enqueue(new BaseResponseCallback<>(callback));
    }

    /**
     * Queues the certification removal for the expense with this id in the given period.
     */
    public static void removeCertification(@NonNull String period, long id, @NonNull ApiCallbacks.Callback<Boolean> callback) {
        InvoiceExpenseApiProvider.getInstance().removeExpenseCertification(period, id).enqueue(new BaseResponseCallback<>(callback));
    }

    /**
     * Editing through this method keeps the duplicate check on.
     */
    public static void edit(@NonNull String period, @NonNull final Expense expense, boolean deleteExpenseTagsNotInList, ApiCallbacks.Callback<Expense> callback) {
        doEdit(period, expense, deleteExpenseTagsNotInList, false, callback);
    }

    /**
     * Same as edit, but doEdit is told to skip the duplicate check.
     */
    public static void editTemplate(@NonNull String period, @NonNull final Expense expense, boolean deleteExpenseTagsNotInList, ApiCallbacks.Callback<Expense> callback) {
        doEdit(period, expense, deleteExpenseTagsNotInList, true, callback);
    }

    /**
     * Holds the shared body of edit and editTemplate: it builds one ExpenseForEdit, and the skip
     * flag only picks the endpoint. The tag-deletion flag reaches both endpoints unchanged.
     */
    private static void doEdit(@NonNull String period, @NonNull final Expense expense, boolean deleteExpenseTagsNotInList, boolean skipDuplicateCheck, ApiCallbacks.Callback<Expense> callback) {
        InvoiceExpenseApi api = InvoiceExpenseApiProvider.getInstance();
        ExpenseForEdit edit = ExpenseForEdit.fromExpense(expense);
        long id = expense.getId();
        if (skipDuplicateCheck) {
            api.updateExpenseSkipDuplicateCheck(period, id, edit, deleteExpenseTagsNotInList).enqueue(new BaseResponseCallback<>(callback));
        } else {
            api.updateExpense(period, id, edit, deleteExpenseTagsNotInList).enqueue(new BaseResponseCallback<>(callback));
        }
    }

    // ============= LISTAR GASTOS =============
    public static void listByDateRange(@NonNull String period, long from, long to, ApiCallbacks.Callback<List<Expense>> callback) {
        // Sends the period and the from/to range unchanged, with no filters.
        InvoiceExpenseApiProvider.getInstance().listExpenses(period, from, to).enqueue(new BaseResponseCallback<>(callback));
    }

    /**
     * Empty text fields become null so they are left out of the filter rather than matching an
     * empty string. Numeric, type and tag fields pass through unchanged.
     */
    public static void listFiltered(@NonNull String period, long from, long to, @NonNull FilterExpenseModel filter, ApiCallbacks.Callback<List<Expense>> callback) {
        // The amount and type terms of the form x == null ? null : x hand the value on unchanged.
        // The tag id is sent just as the model holds it, with no parsing.
        InvoiceExpenseApiProvider.getInstance().listExpensesFiltered(period, from, to,
                TextUtils.isEmpty(filter.getNumber()) ? null : filter.getNumber(),
                TextUtils.isEmpty(filter.getSupplierName()) ? null : filter.getSupplierName(),
                TextUtils.isEmpty(filter.getNif()) ? null : filter.getNif(),
                TextUtils.isEmpty(filter.getConcept()) ? null : filter.getConcept(),
                filter.getAmountFrom() == null ? null : filter.getAmountFrom(),
                filter.getAmountTo() == null ? null : filter.getAmountTo(),
                TextUtils.isEmpty(filter.getDateText()) ? null : filter.getDateText(),
                TextUtils.isEmpty(filter.getToDateText()) ? null : filter.getToDateText(),
                filter.getExpenseType() == null ? null : filter.getExpenseType(),
                filter.getTagId()
        ).enqueue(new BaseResponseCallback<>(callback));
    }

    /**
     * Looks the expense up by id alone, with no period.
     */
    public static void getById(long id, ApiCallbacks.Callback<Expense> callback) {
        InvoiceExpenseApiProvider.getInstance().getExpenseById(id).enqueue(new BaseResponseCallback<>(callback));
    }

    /**
     * Scoped by period, unlike getById, and it calls a different endpoint.
     */
    public static void getExpenseById(@NonNull String period, long id, ApiCallbacks.Callback<Expense> callback) {
        InvoiceExpenseApiProvider.getInstance().getExpense(period, id).enqueue(new BaseResponseCallback<>(callback));
    }
}
