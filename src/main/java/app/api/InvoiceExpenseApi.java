/*
 * Declares the Retrofit client for period-scoped accounting work: issued, received and amortized
 * invoices, expenses, certification and attachment removal, and lookups such as operation types
 * and investment-good tables. Each method only describes an HTTP request. Retrofit's create builds
 * the implementation, and nothing is sent until the returned Call is executed or enqueued, and
 * each Call can be executed only once. Most paths begin with a period segment filled from the
 * first argument, and every response is wrapped in BaseResponse. The SkipDuplicateCheck,
 * SkipGoICheck and SkipAllChecks variants reuse the plain create and update paths and add fixed
 * bypass flags to the query string.
 */
package app.api;

import com.jalnonix.core.api.models.BaseResponse;
import com.jalnonix.core.api.models.expense.Expense;
import com.jalnonix.core.api.models.expense.ExpenseForCreate;
import com.jalnonix.core.api.models.expense.ExpenseForEdit;
import com.jalnonix.core.api.models.invoices.Invoice;
import com.jalnonix.core.api.models.invoices.Line;
import com.jalnonix.core.api.models.invoices.SendDocumentByMail;
import com.jalnonix.core.api.models.invoices.TableElementsItem.StateUseHelper;
import com.jalnonix.core.api.models.invoices.create.AmortizedInvoiceForCreate;
import com.jalnonix.core.api.models.invoices.create.IssuedInvoiceForCreate;
import com.jalnonix.core.api.models.invoices.create.ReceivedInvoiceForCreate;
import com.jalnonix.core.api.models.invoices.edit.AmortizedInvoiceForEdit;
import com.jalnonix.core.api.models.invoices.edit.IssuedInvoiceForEdit;
import com.jalnonix.core.api.models.invoices.edit.ReceivedInvoiceForEdit;
import com.jalnonix.core.api.models.invoices.operationtype.OperationType;
import com.jalnonix.core.api.models.invoices.summary.InvoiceSummaryResponseContent;
import com.jalnonix.core.api.models.invoices.typegood.BienInversionStopRequest;
import com.jalnonix.core.api.models.invoices.typegood.TableElementsRoot;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The paths have no leading slash, so Retrofit resolves them against the base URL of the Retrofit
 * instance that creates this interface, and its builder rejects a base URL that does not end in a
 * slash.
 */
public interface InvoiceExpenseApi {

    // --- Issued Invoices ---

    @GET("accounting/{period}/invoices/issued?sort=-date,-number")
    Call<BaseResponse<List<Invoice>>> listIssuedInvoices(
            @Path("period") String period,
            @Query("startIndex") long startIndex,
            @Query("numRows") long numRows,
            @Query("number") String invoiceNumber,
            @Query("nif") String nif,
            @Query("status") String status,
            @Query("expiryStatus") Boolean expiryStatus,
            @Query("notes") String notes,
            @Query("taxableAmountFrom") Double taxableAmountFrom,
            @Query("taxableAmountTo") Double taxableAmountTo,
            @Query("amountFrom") Double amountFrom,
            @Query("amountTo") Double amountTo,
            @Query("taxType") String taxType,
            @Query("taxPercentage") Double taxPercentage,
            @Query("taxAmountFrom") Double taxAmountFrom,
            @Query("taxAmountTo") Double taxAmountTo,
            @Query("customerOrganizationName") String customerOrganizationName,
            @Query("numberingFormatId") Long numberingFormatId,
            @Query("fromDate") String fromDate,
            @Query("toDate") String toDate,
            @Query("incomeType") Integer incomeType,
            @Query("tagId") Integer tagId
    );

    /**
     * invoice_id is a primitive long, so it is always filled in. If period is null, Retrofit
     * throws IllegalArgumentException when the request is built rather than sending a request with
     * an empty segment; this holds for every String or boxed path value in this interface.
     */
    @GET("accounting/{period}/invoices/issued/{invoice_id}")
    Call<BaseResponse<Invoice>> getIssuedInvoice(
            @Path("period") String period,
            @Path("invoice_id") long invoiceId
    );

    @GET("accounting/{period}/invoices/issued/nextInvoiceNumber/{numberingFormatId}")
    Call<BaseResponse<String>> getNextIssuedInvoiceNumber(
            @Path("period") String period,
            @Path("numberingFormatId") Long numberingFormatId
    );

    @GET("accounting/{period}/invoices/issued?sort=-date,-number")
    Call<BaseResponse<List<Invoice>>> listIssuedInvoicesPage(
            @Path("period") String period,
            @Query("startIndex") long startIndex,
            @Query("numRows") long numRows
    );

    /**
     * The body is serialized by the converter the Retrofit instance was built with. The response
     * carries the created Invoice, not just an id as the delete calls return.
     */
    @POST("accounting/{period}/invoices/issued")
    Call<BaseResponse<Invoice>> createIssuedInvoice(
            @Path("period") String period,
            @Body IssuedInvoiceForCreate invoice
    );

    /**
     * Full edit: the id travels in the path and the editable fields travel in an
     * IssuedInvoiceForEdit body, which is a different type from the one used for creation.
     */
    @PUT("accounting/{period}/invoices/issued/{invoice_id}")
    Call<BaseResponse<Invoice>> updateIssuedInvoice(
            @Path("period") String period,
            @Path("invoice_id") long invoiceId,
            @Body IssuedInvoiceForEdit invoice
    );

    /**
     * Posts the mail details to a send sub-resource of the invoice, and the outcome comes back as
     * a Boolean inside BaseResponse.
     */
    @POST("accounting/{period}/invoices/issued/{invoice_id}/send")
    Call<BaseResponse<Boolean>> sendIssuedInvoiceByMail(
            @Path("period") String period,
            @Path("invoice_id") long invoiceId,
            @Body SendDocumentByMail sendRequest
    );

    // --- Deleting Documents ---

    @DELETE("accounting/{period}/invoices/{invoice_type}/{invoice_id}")
    Call<BaseResponse<Long>> deleteInvoice(
            @Path("period") String period,
            @Path("invoice_type") String invoiceType,
            @Path("invoice_id") long invoiceId
    );

    // --- Received Invoices ---

    @GET("accounting/{period}/invoices/received?sort=-date,-number")
    Call<BaseResponse<List<Invoice>>> listReceivedInvoices(
            @Path("period") String period,
            @Query("startIndex") long startIndex,
            @Query("numRows") long numRows,
            @Query("number") String invoiceNumber,
            @Query("nif") String nif,
            @Query("status") String status,
            @Query("expiryStatus") Boolean expiryStatus,
            @Query("notes") String notes,
            @Query("taxableAmountFrom") Double taxableAmountFrom,
            @Query("taxableAmountTo") Double taxableAmountTo,
            @Query("amountFrom") Double amountFrom,
            @Query("amountTo") Double amountTo,
            @Query("taxType") String taxType,
            @Query("taxPercentage") Double taxPercentage,
            @Query("taxAmountFrom") Double taxAmountFrom,
            @Query("taxAmountTo") Double taxAmountTo,
            @Query("supplierOrganizationName") String supplierOrganizationName,
            @Query("fromDate") String fromDate,
            @Query("toDate") String toDate,
            @Query("expenseType") Integer expenseType,
            @Query("tagId") Integer tagId
    );

    /**
     * This has the same shape as the issued fetch and differs only in the path segment. Removal of
     * a received invoice goes through the generic deleteInvoice with an invoice_type string.
     */
    @GET("accounting/{period}/invoices/received/{invoice_id}")
    Call<BaseResponse<Invoice>> getReceivedInvoice(
            @Path("period") String period,
            @Path("invoice_id") long invoiceId
    );

    /**
     * This is the paging-only form of the filtered received listing above. That filtered form
     * differs from the issued one by filtering on supplierOrganizationName and expenseType instead
     * of customerOrganizationName and incomeType, and it takes no numberingFormatId.
     */
    @GET("accounting/{period}/invoices/received?sort=-date,-number")
    Call<BaseResponse<List<Invoice>>> listReceivedInvoicesPage(
            @Path("period") String period,
            @Query("startIndex") long startIndex,
            @Query("numRows") long numRows
    );

    /**
     * Sends no bypass flag. createReceivedInvoiceSkipDuplicateCheck posts the same body type to
     * this path with bypassInvoiceDuplicateValidation=true added.
     */
    @POST("accounting/{period}/invoices/received")
    Call<BaseResponse<Invoice>> createReceivedInvoice(
            @Path("period") String period,
            @Body ReceivedInvoiceForCreate invoice
    );

    /**
     * Sends no bypass flag; updateReceivedInvoiceSkipDuplicateCheck is the same PUT with
     * bypassInvoiceDuplicateValidation=true fixed in its path.
     */
    @PUT("accounting/{period}/invoices/received/{invoice_id}")
    Call<BaseResponse<Invoice>> updateReceivedInvoice(
            @Path("period") String period,
            @Path("invoice_id") long invoiceId,
            @Body ReceivedInvoiceForEdit invoice
    );

    /**
     * The DELETE targets the certify sub-resource of the invoice, not the invoice itself.
     * removeExpenseCertification follows the same pattern under expenses.
     */
    @DELETE("accounting/{period}/invoices/received/{invoice_id}/certify")
    Call<BaseResponse<Boolean>> removeReceivedInvoiceCertification(
            @Path("period") String period,
            @Path("invoice_id") long invoiceId
    );

    // --- Expenses ---

    @GET("accounting/{period}/expenses")
    Call<BaseResponse<List<Expense>>> listExpenses(
            @Path("period") String period,
            @Query("startIndex") long startIndex,
            @Query("numRows") long numRows
    );

    /**
     * This uses the same path as listExpenses, which sends only paging, and neither has a fixed
     * sort. Its filters include concept but none of status, notes or the tax filters. For example,
     * concept "taxi" with every other filter null adds only concept=taxi besides startIndex and
     * numRows.
     */
    @GET("accounting/{period}/expenses")
    Call<BaseResponse<List<Expense>>> listExpensesFiltered(
            @Path("period") String period,
            @Query("startIndex") long startIndex,
            @Query("numRows") long numRows,
            @Query("number") String expenseNumber,
            @Query("supplierOrganizationName") String supplierName,
            @Query("nif") String nif,
            @Query("concept") String concept,
            @Query("amountFrom") Double amountFrom,
            @Query("amountTo") Double amountTo,
            @Query("fromDate") String fromDate,
            @Query("toDate") String toDate,
            @Query("expenseType") Integer expenseType,
            @Query("tagId") Integer tagId
    );

    /**
     * Creates with no bypass flag; createExpenseSkipDuplicateCheck is the variant that adds
     * bypassInvoiceDuplicateValidation=true.
     */
    @POST("accounting/{period}/expenses")
    Call<BaseResponse<Expense>> createExpense(
            @Path("period") String period,
            @Body ExpenseForCreate expense
    );

    /**
     * The reconciled-validation flag is a primitive boolean, so it is sent on every update, as
     * =false when not set, and callers must pick a value each time.
     */
    @PUT("accounting/{period}/expenses/{expense_id}")
    Call<BaseResponse<Expense>> updateExpense(
            @Path("period") String period,
            @Path("expense_id") long expenseId,
            @Body ExpenseForEdit expense,
            @Query("bypassReconciledExpenseAmountOrPaymentMethodChangedValidation") boolean bypassReconciledExpenseAmountOrPaymentMethodChangedValidation
    );

    /**
     * Returns a Long in BaseResponse, as deleteInvoice does, rather than the deleted Expense.
     */
    @DELETE("accounting/{period}/expenses/{expense_id}")
    Call<BaseResponse<Long>> deleteExpense(
            @Path("period") String period,
            @Path("expense_id") long expenseId
    );

    /**
     * Same certify sub-resource pattern as removeReceivedInvoiceCertification, keyed by expense_id
     * under the expenses path.
     */
    @DELETE("accounting/{period}/expenses/{expense_id}/certify")
    Call<BaseResponse<Boolean>> removeExpenseCertification(
            @Path("period") String period,
            @Path("expense_id") long expenseId
    );

    /**
     * This is the period-scoped fetch; getExpenseById below asks for an Expense by id alone, with
     * no period segment.
     */
    @GET("accounting/{period}/expenses/{expenseId}")
    Call<BaseResponse<Expense>> getExpense(
            @Path("period") String period,
            @Path("expenseId") long expenseId
    );

    @GET("accounting/expenses/{expenseId}")
    Call<BaseResponse<Expense>> getExpenseById(
            @Path("expenseId") long expenseId
    );

    // --- Amortized Invoices ---

    @GET("accounting/{period}/invoices/amortized/pertainsOrHasAmortizationQuotasInPeriod")
    Call<BaseResponse<List<Invoice>>> listAmortizedPertainingInvoices(
            @Path("period") String period,
            @Query("startIndex") long startIndex,
            @Query("numRows") long numRows
    );

    /**
     * This is the filtered form of the listing above on the same path, but only this one carries
     * the fixed sort=-date,-number. Its filters match the received-invoice listing one for one.
     */
    @GET("accounting/{period}/invoices/amortized/pertainsOrHasAmortizationQuotasInPeriod?sort=-date,-number")
    Call<BaseResponse<List<Invoice>>> listAmortizedPertainingInvoicesFiltered(
            @Path("period") String period,
            @Query("startIndex") long startIndex,
            @Query("numRows") long numRows,
            @Query("number") String invoiceNumber,
            @Query("nif") String nif,
            @Query("status") String status,
            @Query("expiryStatus") Boolean expiryStatus,
            @Query("notes") String notes,
            @Query("taxableAmountFrom") Double taxableAmountFrom,
            @Query("taxableAmountTo") Double taxableAmountTo,
            @Query("amountFrom") Double amountFrom,
            @Query("amountTo") Double amountTo,
            @Query("taxType") String taxType,
            @Query("taxPercentage") Double taxPercentage,
            @Query("taxAmountFrom") Double taxAmountFrom,
            @Query("taxAmountTo") Double taxAmountTo,
            @Query("supplierOrganizationName") String supplierOrganizationName,
            @Query("fromDate") String fromDate,
            @Query("toDate") String toDate,
            @Query("expenseType") Integer expenseType,
            @Query("tagId") Integer tagId
    );

    @GET("accounting/{period}/invoices/amortized/{invoice_id}")
    Call<BaseResponse<Invoice>> getAmortizedInvoice(
            @Path("period") String period,
            @Path("invoice_id") long invoiceId
    );

    /**
     * Plain create. The Skip variants further down post the same AmortizedInvoiceForCreate to this
     * path with bypassInvoiceDuplicateValidation, bypassExternalReferenceGoI or both set to true.
     */
    @POST("accounting/{period}/invoices/amortized")
    Call<BaseResponse<Invoice>> createAmortizedInvoice(
            @Path("period") String period,
            @Body AmortizedInvoiceForCreate invoice
    );

    @PUT("accounting/{period}/invoices/amortized/{invoice_id}")
    Call<BaseResponse<Invoice>> updateAmortizedInvoice(
            @Path("period") String period,
            @Path("invoice_id") long invoiceId,
            @Body AmortizedInvoiceForEdit invoice
    );

    /**
     * invoiceId is a boxed Long here, so null fails when the request is built. The stop details
     * travel in a BienInversionStopRequest body.
     */
    @PUT("accounting/{period}/invoices/amortized/{invoice_id}/stop")
    Call<BaseResponse<Boolean>> stopAmortizedInvoice(
            @Path("period") String period,
            @Path("invoice_id") Long invoiceId,
            @Body BienInversionStopRequest stopRequest
    );

    @PUT("accounting/{period}/invoices/amortized/{invoice_id}/restore")
    Call<BaseResponse<Boolean>> restoreAmortizedInvoice(
            @Path("period") String period,
            @Path("invoice_id") Long invoiceId
    );

    // --- Auxiliary and Business Logic Endpoints ---

    @GET("accounting/{period}/summary")
    Call<BaseResponse<InvoiceSummaryResponseContent>> getInvoiceSummary(
            @Path("period") String period
    );

    /**
     * Not scoped to a period: this and the amortization table below live under configuration
     * rather than accounting.
     */
    @GET("configuration/investmentGood/types")
    Call<BaseResponse<List<StateUseHelper>>> listInvestmentGoodTypes();

    /**
     * If investmentGoodType is null, Retrofit drops it, and the request goes out with no query
     * parameter at all.
     */
    @GET("configuration/investmentGood/amortizationTable")
    Call<BaseResponse<TableElementsRoot>> getInvestmentGoodAmortizationTable(
            @Query("investmentGoodType") String investmentGoodType
    );

    /**
     * Retrofit repeats the parameter once per array element: ids {3, 7} become
     * deliveryNoteId=3&deliveryNoteId=7, and an empty array sends no parameter. No period is
     * needed.
     */
    @GET("accounting/invoices/deliveryNoteLinesToInvoiceLines")
    Call<BaseResponse<List<Line>>> listInvoiceLinesFromDeliveryNotes(
            @Query("deliveryNoteId") long[] deliveryNoteIds
    );

    /**
     * Targets certifiedAttachments under the expenses path with an expense_id. The ByInvoice
     * variant below targets the same sub-resource under invoices/received with an invoice_id.
     */
    @DELETE("accounting/{period}/expenses/{expense_id}/certifiedAttachments")
    Call<BaseResponse<Boolean>> deleteReceivedInvoiceCertifiedAttachments(
            @Path("period") String period,
            @Path("expense_id") long expenseId
    );

    @DELETE("accounting/{period}/invoices/received/{invoice_id}/certifiedAttachments")
    Call<BaseResponse<Boolean>> deleteReceivedInvoiceCertifiedAttachmentsByInvoice(
            @Path("period") String period,
            @Path("invoice_id") long invoiceId
    );

    @POST("accounting/{period}/expenses?bypassInvoiceDuplicateValidation=true")
    Call<BaseResponse<Expense>> createExpenseSkipDuplicateCheck(
            @Path("period") String period,
            @Body ExpenseForCreate expense
    );

    /**
     * Two flags reach the server here. bypassInvoiceDuplicateValidation=true is fixed in the path,
     * followed by the always-sent boolean, so with false the URL ends
     * ?bypassInvoiceDuplicateValidation=true&bypassReconciledExpenseAmountOrPaymentMethodChangedValidation=false.
     */
    @PUT("accounting/{period}/expenses/{expense_id}?bypassInvoiceDuplicateValidation=true")
    Call<BaseResponse<Expense>> updateExpenseSkipDuplicateCheck(
            @Path("period") String period,
            @Path("expense_id") long expenseId,
            @Body ExpenseForEdit expense,
            @Query("bypassReconciledExpenseAmountOrPaymentMethodChangedValidation") boolean bypassReconciledExpenseAmountOrPaymentMethodChangedValidation
    );

    @POST("accounting/{period}/invoices/received?bypassInvoiceDuplicateValidation=true")
    Call<BaseResponse<Invoice>> createReceivedInvoiceSkipDuplicateCheck(
            @Path("period") String period,
            @Body ReceivedInvoiceForCreate invoice
    );

    @PUT("accounting/{period}/invoices/received/{invoice_id}?bypassInvoiceDuplicateValidation=true")
    Call<BaseResponse<Invoice>> updateReceivedInvoiceSkipDuplicateCheck(
            @Path("period") String period,
            @Path("invoice_id") long invoiceId,
            @Body ReceivedInvoiceForEdit invoice
    );

    /**
     * Sends only the bypassExternalReferenceGoI flag, not bypassInvoiceDuplicateValidation; the
     * update variant below does the same for PUT.
     */
    @POST("accounting/{period}/invoices/amortized?bypassExternalReferenceGoI=true")
    Call<BaseResponse<Invoice>> createAmortizedInvoiceSkipGoICheck(
            @Path("period") String period,
            @Body AmortizedInvoiceForCreate invoice
    );

    @PUT("accounting/{period}/invoices/amortized/{invoice_id}?bypassExternalReferenceGoI=true")
    Call<BaseResponse<Invoice>> updateAmortizedInvoiceSkipGoICheck(
            @Path("period") String period,
            @Path("invoice_id") long invoiceId,
            @Body AmortizedInvoiceForEdit invoice
    );

    @POST("accounting/{period}/invoices/amortized?bypassInvoiceDuplicateValidation=true")
    Call<BaseResponse<Invoice>> createAmortizedInvoiceSkipDuplicateCheck(
            @Path("period") String period,
            @Body AmortizedInvoiceForCreate invoice
    );

    @PUT("accounting/{period}/invoices/amortized/{invoice_id}?bypassInvoiceDuplicateValidation=true")
    Call<BaseResponse<Invoice>> updateAmortizedInvoiceSkipDuplicateCheck(
            @Path("period") String period,
            @Path("invoice_id") long invoiceId,
            @Body AmortizedInvoiceForEdit invoice
    );

    /**
     * Combines both fixed flags. None of the four amortized create methods takes the flags as
     * arguments, so callers choose a method by which flags they need.
     */
    @POST("accounting/{period}/invoices/amortized?bypassInvoiceDuplicateValidation=true&bypassExternalReferenceGoI=true")
    Call<BaseResponse<Invoice>> createAmortizedInvoiceSkipAllChecks(
            @Path("period") String period,
            @Body AmortizedInvoiceForCreate invoice
    );

    @PUT("accounting/{period}/invoices/amortized/{invoice_id}?bypassInvoiceDuplicateValidation=true&bypassExternalReferenceGoI=true")
    Call<BaseResponse<Invoice>> updateAmortizedInvoiceSkipAllChecks(
            @Path("period") String period,
            @Path("invoice_id") long invoiceId,
            @Body AmortizedInvoiceForEdit invoice
    );

    /**
     * This is one of three per-kind lookups with the same shape, and only the amortized, issued or
     * received segment differs.
     */
    @GET("accounting/{period}/invoices/amortized/operationTypes")
    Call<BaseResponse<List<OperationType>>> listAmortizedOperationTypes(
            @Path("period") String period
    );

    @GET("accounting/{period}/invoices/issued/operationTypes")
    Call<BaseResponse<List<OperationType>>> listIssuedOperationTypes(
            @Path("period") String period
    );

    @GET("accounting/{period}/invoices/received/operationTypes")
    Call<BaseResponse<List<OperationType>>> listReceivedOperationTypes(
            @Path("period") String period
    );

    /**
     * Fetches any invoice by id alone, with no period or kind segment. The id is a boxed Long, so
     * null fails when the request is built.
     */
    @GET("accounting/invoices/{invoiceId}")
    Call<BaseResponse<Invoice>> getInvoice(
            @Path("invoiceId") Long invoiceId
    );
}
