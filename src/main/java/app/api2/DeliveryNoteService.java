/*
 * Wraps the delivery-note API: status changes, creation, editing, deletion, listing by period or
 * by filter, next-number lookup and sending by mail. Each call is enqueued with the caller's
 * callback wrapped in a BaseResponseCallback. Create and update first convert the note into the
 * DeliveryNoteForCreate or DeliveryNoteForEdit request model. Status updates wrap the new status
 * in DeliveryNoteStatusClass.
 */
package app.api2;

import android.text.TextUtils;

import app.lookup.DeliveryNoteApiProvider;
import com.jalnonix.core.api.models.configuration.Serie;
import com.jalnonix.core.api.models.deliverynote.DeliveryNote;
import com.jalnonix.core.api.models.deliverynote.DeliveryNoteForCreate;
import com.jalnonix.core.api.models.deliverynote.DeliveryNoteForEdit;
import com.jalnonix.core.api.models.deliverynote.DeliveryNoteStatusClass;
import com.jalnonix.core.api.models.invoices.SendDocumentByMail;
import models.ExpenseActionListener;
import net.ixleza.BaseResponseCallback;

import java.util.List;

public class DeliveryNoteService {
    public static void updateStatus(DeliveryNote deliveryNote, DeliveryNote.DeliveryNoteStatus newStatus, ApiCallbacks.Callback<DeliveryNote> callback) {
        DeliveryNoteApiProvider.getInstance().updateStatus(deliveryNote.getId(), new DeliveryNoteStatusClass(newStatus)).enqueue(new BaseResponseCallback<>(callback));
    }

    public static void createFromNote(DeliveryNote deliveryNote, ApiCallbacks.Callback<DeliveryNote> callback) {
        DeliveryNoteForCreate request = DeliveryNoteForCreate.fromDeliveryNote(deliveryNote);
        DeliveryNoteApiProvider.getInstance().createDeliveryNote(request).enqueue(new BaseResponseCallback<>(callback));
    }

    /**
     * Sends only the note's id; the callback is typed for a Long result.
     */
    public static void deleteDeliveryNote(DeliveryNote deliveryNote, ApiCallbacks.Callback<Long> callback) {
        DeliveryNoteApiProvider.getInstance().deleteDeliveryNote(deliveryNote.getId()).enqueue(new BaseResponseCallback<>(callback));
    }

    public static void listDeliveryNotesByPeriod(long from, long to, ApiCallbacks.Callback<List<DeliveryNote>> callback) {
        DeliveryNoteApiProvider.getInstance().listDeliveryNotesByPeriod(from, to).enqueue(new BaseResponseCallback<>(callback));
    }


    /**
     * Reads every criterion from filter and passes them by position. Search, code, email, phone,
     * document, reference, customer and note become null when they are null or empty. Status,
     * dates, sort and paging values go through exactly as the filter returns them. The nineteen
     * arguments are matched by position and many are Strings, so reordering them still compiles
     * but sends values to the wrong parameters.
     */
    public static void listDeliveryNotesFiltered(long from, long to, ExpenseActionListener filter, ApiCallbacks.Callback<List<DeliveryNote>> callback) {
        String query = TextUtils.isEmpty(filter.getSearch()) ? null : filter.getSearch();
        String status = filter.getStatus();

        String code = TextUtils.isEmpty(filter.getCode()) ? null : filter.getCode();
        String email = TextUtils.isEmpty(filter.getEmail()) ? null : filter.getEmail();
        String phone = TextUtils.isEmpty(filter.getPhone()) ? null : filter.getPhone();
        // The filter's document value travels under the name gtin.
        String gtin = TextUtils.isEmpty(filter.getDocument()) ? null : filter.getDocument();
        String reference = TextUtils.isEmpty(filter.getReference()) ? null : filter.getReference();
        String customer = TextUtils.isEmpty(filter.getCustomer()) ? null : filter.getCustomer();
        Long start = filter.getStartDate();
        Long end = filter.getEndDate();
        String sort = filter.getSortField();
        String order = filter.getSortOrder();
        String notes = TextUtils.isEmpty(filter.getNote()) ? null : filter.getNote();
        String page = filter.getPage();
        String pageSize = filter.getPageSize();
        String limit = filter.getLimit();
        String offset = filter.getOffset();

        DeliveryNoteApiProvider.getInstance()
                .listDeliveryNotesFiltered(from, to, query, status, code, email, phone, gtin, reference, customer, start, end, sort, order, notes, page, pageSize, limit, offset)
                .enqueue(new BaseResponseCallback<>(callback));
    }


    public static void getDeliveryNote(long id, ApiCallbacks.Callback<DeliveryNote> callback) {
        DeliveryNoteApiProvider.getInstance().getDeliveryNote(id).enqueue(new BaseResponseCallback<>(callback));
    }

    /**
     * A null series sends a null id instead of throwing.
     */
    public static void getNextNumber(Serie serie, ApiCallbacks.Callback<String> callback) {
        DeliveryNoteApiProvider.getInstance().getNextNumber(serie == null ? null : serie.getId()).enqueue(new BaseResponseCallback<>(callback));
    }

    public static void sendByMail(long id, SendDocumentByMail document, ApiCallbacks.Callback<Boolean> callback) {
        DeliveryNoteApiProvider.getInstance().sendByMail(id, document).enqueue(new BaseResponseCallback<>(callback));
    }

    /**
     * The id is sent separately from the DeliveryNoteForEdit body built from the same note.
     */
    public static void updateDeliveryNote(DeliveryNote deliveryNote, ApiCallbacks.Callback<DeliveryNote> callback) {
        DeliveryNoteApiProvider.getInstance().updateDeliveryNote(deliveryNote.getId(), DeliveryNoteForEdit.fromDeliveryNote(deliveryNote)).enqueue(new BaseResponseCallback<>(callback));
    }
}
