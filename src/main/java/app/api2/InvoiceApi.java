/*
 * Wraps the invoice endpoints for three invoice kinds, Issued, Received and Amortized. Create,
 * edit and fetchDetail pick an endpoint from the invoice's Invoice.TYPES value and, for create and
 * edit, from the skip flags. If no endpoint fits, they report a failure to the callback and send
 * nothing. The create, edit, detail and list responses pass through withType or withTypeList,
 * which write the kind that was requested onto each returned invoice before the caller sees it.
 * The filtered lists send empty filter texts as null and turn the tag text into an Integer; the
 * other methods queue one call each with the arguments as they are.
 */
package app.api2;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.api.InvoiceExpenseApi;
import app.lookup.InvoiceExpenseApiProvider;
import retrofit2.Call;
import com.jalnonix.core.JalnonixApplication;
import com.jalnonix.core.api.models.ApiError;
import com.jalnonix.core.api.models.BaseResponse;
import com.jalnonix.core.api.models.configuration.Serie;
import com.jalnonix.core.api.models.deliverynote.DeliveryNote;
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
import com.telnenix.jalnonix.alpha.R;
import models.FilterInvoiceModel;
import net.ixleza.BaseResponseCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Invoices: facturas emitidas, recibidas y de bienes de inversión, delegando en InvoiceExpenseApi.
 */
public class InvoiceApi extends BaseApi {

    /**
     * Sends the stop request for the amortized invoice with this id; the callback gets a Boolean.
     */
    public static void stopInversionGood(@NonNull String period, @NonNull Long invoiceId, @NonNull BienInversionStopRequest request,
                                         ApiCallbacks.Callback<Boolean> callback) {
        InvoiceExpenseApiProvider.getInstance().stopAmortizedInvoice(period, invoiceId, request).enqueue(new BaseResponseCallback<>(callback));
    }

    /**
     * Calls the provider's restoreAmortizedInvoice with the period and the id.
     */
    public static void voidInvoice(@NonNull String period, @NonNull Long invoiceId, ApiCallbacks.Callback<Boolean> callback) {
        InvoiceExpenseApiProvider.getInstance().restoreAmortizedInvoice(period, invoiceId).enqueue(new BaseResponseCallback<>(callback));
    }

    /**
     * The request model and the endpoint both follow the invoice type. Received uses only
     * skipDuplicateCheck, Issued ignores both flags, and Amortized uses both.
     */
    public static void create(@NonNull final String period, @NonNull final Invoice invoice, final ApiCallbacks.Callback<Invoice> callback,
                              boolean skipDuplicateCheck, boolean skipGoICheck) {
        InvoiceExpenseApi api = InvoiceExpenseApiProvider.getInstance();
        final Invoice.TYPES type = invoice.getType();
        // With no type there is no endpoint to choose, so the localized error goes to the callback
        // and no request is made.
        if (type != null) {
            Call<BaseResponse<Invoice>> call;

            switch (type) {
                case Received:
                    ReceivedInvoiceForCreate create = ReceivedInvoiceForCreate.fromInvoice(invoice);
                    if (skipDuplicateCheck) {
                        call = api.createReceivedInvoiceSkipDuplicateCheck(period, create);
                    } else {
                        call = api.createReceivedInvoice(period, create);
                    }
                    break;
                case Issued:
                    call = api.createIssuedInvoice(period, IssuedInvoiceForCreate.fromInvoice(invoice));
                    break;
                case Amortized:
                    AmortizedInvoiceForCreate amortizedInvoiceForCreate = AmortizedInvoiceForCreate.fromInvoice(invoice);
                    // Each of the four flag combinations maps to one endpoint. For example,
                    // skipDuplicateCheck=true with skipGoICheck=false picks
                    // createAmortizedInvoiceSkipDuplicateCheck.
                    if (skipDuplicateCheck && skipGoICheck) {
                        call = api.createAmortizedInvoiceSkipAllChecks(period, amortizedInvoiceForCreate);
                    } else if (skipDuplicateCheck) {
                        call = api.createAmortizedInvoiceSkipDuplicateCheck(period, amortizedInvoiceForCreate);
                    } else if (skipGoICheck) {
                        call = api.createAmortizedInvoiceSkipGoICheck(period, amortizedInvoiceForCreate);
                    } else {
                        call = api.createAmortizedInvoice(period, amortizedInvoiceForCreate);
                    }
                    break;
                // An enum constant other than the three handled ones leaves call null, and that
                // leads to the IllegalArgumentException below.
                default:
                    call = null;
                    break;
            }
            if (call == null) {
                if (callback != null) {
                    callback.onFailure(new IllegalArgumentException("The invoice must have an invoice type!"), null);
                }
            } else {
                // withType writes the requested type onto the created invoice before the caller's
                // onSuccess runs.
                call.enqueue(withType(callback, type));
            }
        } else {
            if (callback != null) {
                // The English text is used when no application instance exists to look up the
                // string resource.
                Context context = JalnonixApplication.getInstance();
                String message = "The invoice must be Issued or Received";
                if (context != null) {
                    message = context.getApplicationContext().getString(R.string.error_invoice_must_be_received_issued);
                }
                callback.onFailure(new RuntimeException(message), null);
            }
        }
    }

    /**
     * Uses only the invoice id and the period, and targets the certified attachments of a received
     * invoice by invoice.
     */
    public static void delete(@NonNull String period, long invoiceId, ApiCallbacks.Callback<Boolean> callback) {
        InvoiceExpenseApiProvider.getInstance().deleteReceivedInvoiceCertifiedAttachmentsByInvoice(period, invoiceId)
                .enqueue(new BaseResponseCallback<>(callback));
    }

    /**
     * typeName gives the lowercase kind segment for the request. For a type outside the three
     * kinds it is null, and null is what gets passed.
     */
    public static void deleteInvoice(@NonNull String period, @NonNull Invoice invoice, ApiCallbacks.Callback<Long> callback) {
        InvoiceExpenseApiProvider.getInstance().deleteInvoice(period, typeName(invoice.getType()), invoice.getId())
                .enqueue(new BaseResponseCallback<>(callback));
    }

    /**
     * Sends the received-invoice certification removal for this id; the callback gets a Boolean.
     */
    public static void cancel(@NonNull String period, @NonNull long invoiceId, ApiCallbacks.Callback<Boolean> callback) {
        InvoiceExpenseApiProvider.getInstance().removeReceivedInvoiceCertification(period, invoiceId).enqueue(new BaseResponseCallback<>(callback));
    }

    /**
     * Follows the same dispatch as create, but sends the invoice's id with an edit model. Received
     * honours only skipDuplicateCheck, Issued honours neither flag, and Amortized picks one of
     * four endpoints.
     */
    public static void edit(@NonNull final String period, @NonNull final Invoice invoice, final ApiCallbacks.Callback<Invoice> callback,
                            boolean skipDuplicateCheck, boolean skipGoICheck) {
        InvoiceExpenseApi api = InvoiceExpenseApiProvider.getInstance();
        final Invoice.TYPES type = invoice.getType();
        if (type != null) {
            Call<BaseResponse<Invoice>> call;
            long invoiceId = invoice.getId();

            switch (type) {
                case Received:
                    ReceivedInvoiceForEdit receivedInvoiceForEdit = ReceivedInvoiceForEdit.fromInvoice(invoice);
                    if (skipDuplicateCheck) {
                        call = api.updateReceivedInvoiceSkipDuplicateCheck(period, invoiceId, receivedInvoiceForEdit);
                    } else {
                        call = api.updateReceivedInvoice(period, invoiceId, receivedInvoiceForEdit);
                    }
                    break;
                case Issued:
                    call = api.updateIssuedInvoice(period, invoiceId, IssuedInvoiceForEdit.fromInvoice(invoice));
                    break;
                case Amortized:
                    // The amortized edit model is built through its Companion object, unlike the
                    // other two edit models.
                    AmortizedInvoiceForEdit amortizedInvoiceForEdit = AmortizedInvoiceForEdit.Companion.fromInvoice(invoice);
                    if (skipDuplicateCheck && skipGoICheck) {
                        call = api.updateAmortizedInvoiceSkipAllChecks(period, invoiceId, amortizedInvoiceForEdit);
                    } else if (skipDuplicateCheck) {
                        call = api.updateAmortizedInvoiceSkipDuplicateCheck(period, invoiceId, amortizedInvoiceForEdit);
                    } else if (skipGoICheck) {
                        call = api.updateAmortizedInvoiceSkipGoICheck(period, invoiceId, amortizedInvoiceForEdit);
                    } else {
                        call = api.updateAmortizedInvoice(period, invoiceId, amortizedInvoiceForEdit);
                    }
                    break;
                default:
                    call = null;
                    break;
            }
            // An unhandled type fails with the same localized message that the null-type branch
            // below uses.
            if (call == null) {
                String message = "The invoice must be Issued or Received";
                Context context = JalnonixApplication.getInstance();
                if (context != null) {
                    message = context.getApplicationContext().getString(R.string.error_invoice_must_be_received_issued);
                }
                callback.onFailure(new RuntimeException(message), null);
            } else {
                // The updated invoice comes back with the requested type written onto it.
                call.enqueue(withType(callback, type));
            }
        } else {
            if (callback != null) {
                Context context = JalnonixApplication.getInstance();
                String message = "The invoice must be Issued or Received";
                if (context != null) {
                    message = context.getApplicationContext().getString(R.string.error_invoice_must_be_received_issued);
                }
                callback.onFailure(new RuntimeException(message), null);
            }
        }
    }

    /**
     * Goes through the shared enqueue helper, as the received and amortized operation-type lookups
     * do.
     */
    public static void getIssuedOperationTypes(@NonNull String period, ApiCallbacks.Callback<List<OperationType>> callback) {
        enqueue(InvoiceExpenseApiProvider.getInstance().listIssuedOperationTypes(period), callback);
    }

    public static void getTableElements(@NonNull String period, ApiCallbacks.Callback<TableElementsRoot> callback) {
        // Fetches the investment-good amortization table for the period.
        InvoiceExpenseApiProvider.getInstance().getInvestmentGoodAmortizationTable(period).enqueue(new BaseResponseCallback<>(callback));
    }

    /**
     * Wraps the caller's callback in one that forwards failures as they are. On success it sets
     * the given type on the invoice first. When the callback is null, both outcomes are dropped.
     */
    private static BaseResponseCallback<Invoice> withType(@Nullable final ApiCallbacks.Callback<Invoice> callback, final Invoice.TYPES type) {
        return new BaseResponseCallback<>(new ApiCallbacks.Callback<Invoice>() {
            @Override
            public void onFailure(Throwable error, ApiError apiError) {
                if (callback != null)
                    callback.onFailure(error, apiError);
            }

            @Override
            public void onSuccess(Invoice obj) {
                if (callback != null) {
                    obj.setType(type);
                    callback.onSuccess(obj);
                }
            }
        });
    }

    /**
     * Does the same as withType for lists: on success each element gets the type before the list
     * is forwarded.
     */
    private static BaseResponseCallback<List<Invoice>> withTypeList(@Nullable final ApiCallbacks.Callback<List<Invoice>> callback, final Invoice.TYPES type) {
        return new BaseResponseCallback<>(new ApiCallbacks.Callback<List<Invoice>>() {
            @Override
            public void onFailure(Throwable error, ApiError apiError) {
                if (callback != null)
                    callback.onFailure(error, apiError);
            }

            @Override
            public void onSuccess(List<Invoice> optionsList) {
                if (callback != null) {

                    for (Invoice option : optionsList) {
                        option.setType(type);
                    }

                    callback.onSuccess(optionsList);
                }
            }
        });
    }

    /**
     * Uses neither a period nor the typed wrapper, so this method does not set the type on the
     * returned invoice.
     */
    public static void getById(@Nullable final Long invoiceId, ApiCallbacks.Callback<Invoice> callback) {
        InvoiceExpenseApiProvider.getInstance().getInvoice(invoiceId).enqueue(new BaseResponseCallback<>(callback));
    }

    /**
     * Both the period and the endpoint come from the invoice itself, so it must carry its period
     * and a type of Issued, Received or Amortized.
     */
    public static void fetchDetail(@NonNull final Invoice invoice, ApiCallbacks.Callback<Invoice> callback) {
        Call<BaseResponse<Invoice>> controllerCall = null;
        InvoiceExpenseApi api = InvoiceExpenseApiProvider.getInstance();
        long invoiceId = invoice.getId();
        final String period = invoice.getPeriod();
        final Invoice.TYPES type = invoice.getType();

        if (type == Invoice.TYPES.Issued) {
            controllerCall = api.getIssuedInvoice(period, invoiceId);
        } else if (type == Invoice.TYPES.Received) {
            controllerCall = api.getReceivedInvoice(period, invoiceId);
        } else if (type == Invoice.TYPES.Amortized) {
            controllerCall = api.getAmortizedInvoice(period, invoiceId);
        } else if (callback != null) {
            String message = "The invoice must be Issued or Received";
            Context context = JalnonixApplication.getInstance();
            if (context != null) {
                message = context.getApplicationContext().getString(R.string.error_invoice_must_be_received_issued);
            }
            callback.onFailure(new RuntimeException(message), null);
        }
        if (controllerCall != null) {
            controllerCall.enqueue(withType(callback, type));
        }
    }

    public static void getLinesFromNotes(DeliveryNote[] notes, ApiCallbacks.Callback<List<Line>> callback) {
        // A null or empty array succeeds at once with an empty list, on the calling thread, and
        // sends no request.
        if (notes == null || notes.length == 0) {
            callback.onSuccess(new ArrayList<Line>());
        } else {
            // Only the ids of the delivery notes are sent. For example, three notes become a
            // long[3] in array order.
            long[] ids = new long[notes.length];
            for (int i = 0; i < notes.length; i++) {
                ids[i] = notes[i].getId();
            }
            InvoiceExpenseApiProvider.getInstance().listInvoiceLinesFromDeliveryNotes(ids).enqueue(new BaseResponseCallback<>(callback));
        }
    }

    public static void getReceivedOperationTypes(@NonNull String period, ApiCallbacks.Callback<List<OperationType>> callback) {
        enqueue(InvoiceExpenseApiProvider.getInstance().listReceivedOperationTypes(period), callback);
    }

    public static void getNextNumberBySerie(@NonNull String period, Serie serie, ApiCallbacks.Callback<String> callback) {
        // A null serie sends a null series id.
        InvoiceExpenseApiProvider.getInstance().getNextIssuedInvoiceNumber(period, serie == null ? null : serie.getId()).enqueue(new BaseResponseCallback<>(callback));
    }

    /**
     * Shared by the three operation-type lookups, which all return the same response type.
     */
    private static void enqueue(Call<BaseResponse<List<OperationType>>> call, ApiCallbacks.Callback<List<OperationType>> callback) {
        call.enqueue(new BaseResponseCallback<>(callback));
    }

    /**
     * Maps a type to the lowercase kind name that deleteInvoice sends. Any other value, null
     * included, gives null.
     */
    private static String typeName(Invoice.TYPES type) {
        if (type == Invoice.TYPES.Issued) {
            return "issued";
        }

        if (type == Invoice.TYPES.Received) {
            return "received";
        }

        if (type == Invoice.TYPES.Amortized) {
            return "amortized";
        }

        return null;
    }

    public static void getAmortizedOperationTypes(@NonNull String period, ApiCallbacks.Callback<List<OperationType>> callback) {
        enqueue(InvoiceExpenseApiProvider.getInstance().listAmortizedOperationTypes(period), callback);
    }

    public static void getStates(ApiCallbacks.Callback<List<StateUseHelper>> callback) {
        // Takes no period; it lists the investment-good types as StateUseHelper entries.
        InvoiceExpenseApiProvider.getInstance().listInvestmentGoodTypes().enqueue(new BaseResponseCallback<>(callback));
    }

    public static void getSummary(@NonNull String period, ApiCallbacks.Callback<InvoiceSummaryResponseContent> callback) {
        // Fetches the invoice summary for the period.
        InvoiceExpenseApiProvider.getInstance().getInvoiceSummary(period).enqueue(new BaseResponseCallback<>(callback));
    }

    // ============= AMORTIZATION ENDPOINTS =============
    public static void listAmortized(@NonNull String period, long from, long to, ApiCallbacks.Callback<List<Invoice>> callback) {
        InvoiceExpenseApi api = InvoiceExpenseApiProvider.getInstance();
        // Every invoice in the response is tagged Amortized before the caller gets the list.
        BaseResponseCallback<List<Invoice>> tagged = withTypeList(callback, Invoice.TYPES.Amortized);
        api.listAmortizedPertainingInvoices(period, from, to).enqueue(tagged);
    }

    /**
     * Arguments are positional, so their order must match the endpoint's signature. Empty strings
     * become null; the numeric fields pass through as is. Unlike the issued list, no status index
     * is sent.
     */
    public static void listAmortizedFiltered(@NonNull String period, long from, long to, @NonNull FilterInvoiceModel filter, ApiCallbacks.Callback<List<Invoice>> callback) {
        InvoiceExpenseApi api = InvoiceExpenseApiProvider.getInstance();
        BaseResponseCallback<List<Invoice>> tagged = withTypeList(callback, Invoice.TYPES.Amortized);
        // The third and tenth arguments are null here and in the received list, and the expiry,
        // amount and tax numbers are sent as the model holds them.
        api.listAmortizedPertainingInvoicesFiltered(period, from, to,
                TextUtils.isEmpty(filter.getNumber()) ? null : filter.getNumber(),
                TextUtils.isEmpty(filter.getNif()) ? null : filter.getNif(),
                null,
                filter.getExpiryStatus(),
                TextUtils.isEmpty(filter.getDescription()) ? null : filter.getDescription(),
                filter.getTaxBase(),
                filter.getTaxAmount(),
                filter.getAmountFrom(),
                filter.getAmountTo(),
                null,
                filter.getDiscount(),
                filter.getGrossAmount(),
                filter.getNetAmount(),
                TextUtils.isEmpty(filter.getSupplierName()) ? null : filter.getSupplierName(),
                TextUtils.isEmpty(filter.getDateText()) ? null : filter.getDateText(),
                TextUtils.isEmpty(filter.getToDateText()) ? null : filter.getToDateText(),
                filter.getExpenseType(),
                tagId(filter)
        ).enqueue(tagged);
    }

    /**
     * Uses the paged issued endpoint with the bare date range and tags each result Issued.
     */
    public static void listIssued(@NonNull String period, long from, long to, ApiCallbacks.Callback<List<Invoice>> callback) {
        InvoiceExpenseApi api = InvoiceExpenseApiProvider.getInstance();
        BaseResponseCallback<List<Invoice>> tagged = withTypeList(callback, Invoice.TYPES.Issued);
        api.listIssuedInvoicesPage(period, from, to).enqueue(tagged);
    }

    /**
     * The only filtered list that sends a status and a numbering format (the chosen series).
     * Empty strings become null.
     */
    public static void listIssuedFiltered(@NonNull String period, long from, long to, @NonNull FilterInvoiceModel filter, ApiCallbacks.Callback<List<Invoice>> callback) {
        InvoiceExpenseApi api = InvoiceExpenseApiProvider.getInstance();
        BaseResponseCallback<List<Invoice>> tagged = withTypeList(callback, Invoice.TYPES.Issued);
        // The issued call also sends filter.getTotal() between the supplier name and the date
        // text, so its positions differ from the other two lists from that point on.
        api.listIssuedInvoices(period, from, to,
                TextUtils.isEmpty(filter.getNumber()) ? null : filter.getNumber(),
                TextUtils.isEmpty(filter.getNif()) ? null : filter.getNif(),
                statusText(filter),
                filter.getExpiryStatus(),
                TextUtils.isEmpty(filter.getDescription()) ? null : filter.getDescription(),
                filter.getTaxBase(),
                filter.getTaxAmount(),
                filter.getAmountFrom(),
                filter.getAmountTo(),
                null,
                filter.getDiscount(),
                filter.getGrossAmount(),
                filter.getNetAmount(),
                TextUtils.isEmpty(filter.getSupplierName()) ? null : filter.getSupplierName(),
                filter.getTotal(),
                TextUtils.isEmpty(filter.getDateText()) ? null : filter.getDateText(),
                TextUtils.isEmpty(filter.getToDateText()) ? null : filter.getToDateText(),
                filter.getExpenseType(),
                tagId(filter)
        ).enqueue(tagged);
    }

    /**
     * Uses the paged received endpoint and tags each result Received.
     */
    public static void listReceived(@NonNull String period, long from, long to, ApiCallbacks.Callback<List<Invoice>> callback) {
        InvoiceExpenseApi api = InvoiceExpenseApiProvider.getInstance();
        BaseResponseCallback<List<Invoice>> tagged = withTypeList(callback, Invoice.TYPES.Received);
        api.listReceivedInvoicesPage(period, from, to).enqueue(tagged);
    }

    /**
     * Same filters as the amortized list, with no status. Empty strings become null.
     */
    public static void listReceivedFiltered(@NonNull String period, long from, long to, @NonNull FilterInvoiceModel filter, ApiCallbacks.Callback<List<Invoice>> callback) {
        InvoiceExpenseApi api = InvoiceExpenseApiProvider.getInstance();
        BaseResponseCallback<List<Invoice>> tagged = withTypeList(callback, Invoice.TYPES.Received);
        // Its argument order is the same as the amortized filtered call; only the endpoint and the
        // tagged type differ.
        api.listReceivedInvoices(period, from, to,
                TextUtils.isEmpty(filter.getNumber()) ? null : filter.getNumber(),
                TextUtils.isEmpty(filter.getNif()) ? null : filter.getNif(),
                null,
                filter.getExpiryStatus(),
                TextUtils.isEmpty(filter.getDescription()) ? null : filter.getDescription(),
                filter.getTaxBase(),
                filter.getTaxAmount(),
                filter.getAmountFrom(),
                filter.getAmountTo(),
                null,
                filter.getDiscount(),
                filter.getGrossAmount(),
                filter.getNetAmount(),
                TextUtils.isEmpty(filter.getSupplierName()) ? null : filter.getSupplierName(),
                TextUtils.isEmpty(filter.getDateText()) ? null : filter.getDateText(),
                TextUtils.isEmpty(filter.getToDateText()) ? null : filter.getToDateText(),
                filter.getExpenseType(),
                tagId(filter)
        ).enqueue(tagged);
    }

    /**
     * The status picked in the filter, as its position in the status list; null for any.
     */
    private static String statusText(FilterInvoiceModel filter) {
        // For example, a status index of 2 is sent as "2".
        return filter.getStatusIndex() == null ? null : String.valueOf(filter.getStatusIndex());
    }

    /**
     * The model keeps the chosen tag id as text; text that is not a number sends no tag.
     */
    private static Integer tagId(FilterInvoiceModel filter) {
        // For example, "15" gives 15, while "" and "abc" both give null, so the list is not
        // filtered by tag.
        if (TextUtils.isEmpty(filter.getExpenseTag())) {
            return null;
        }
        try {
            return Integer.valueOf(filter.getExpenseTag());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    // Envío de factura emitida por email.
    public static void sendByMail(@NonNull String period, long invoiceId, @NonNull SendDocumentByMail request, ApiCallbacks.Callback<Boolean> callback) {
        // Posts the mail request for the issued invoice with this id; the callback gets a Boolean.
        InvoiceExpenseApiProvider.getInstance().sendIssuedInvoiceByMail(period, invoiceId, request).enqueue(new BaseResponseCallback<>(callback));
    }
}
