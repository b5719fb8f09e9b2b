package com.jalnonix.core.api.models.deliverynote;

import android.text.TextUtils;

import b3.w_2;

import com.jalnonix.core.api.models.BaseItem;
import com.jalnonix.core.api.models.estimate.Estimate;
import com.jalnonix.core.api.models.invoices.Line;

import java.util.ArrayList;
import java.util.List;

/**
 * Request body for creating a delivery note, built from a DeliveryNote. Totals, issuer and type
 * are not carried over.
 */
public class DeliveryNoteForCreate {

    @w_2("date") private String date;
    @w_2("number") private String number;
    @w_2("numberingFormatId") private Long numberingFormatId;
    @w_2("status") private String status;
    @w_2("targetEntityId") private long targetEntityId;
    @w_2("retentionPercentage") private Double retentionPercentage;
    @w_2("lines") private List<DeliveryNoteLine> lines;
    @w_2("notes") private String notes;
    @w_2("footer") private String footer;
    @w_2("relatedEstimateId") private Long relatedEstimateId;
    @w_2("uiCulture") private String uiCulture;
    @w_2("selectedTags") private List<Integer> selectedTags;

    public static DeliveryNoteForCreate fromDeliveryNote(DeliveryNote deliveryNote) {
        DeliveryNoteForCreate deliveryNoteForCreate = new DeliveryNoteForCreate();

        BaseItem entity = deliveryNote.getTarget();
        if (entity != null) {
            // Stays 0 when the note has no target.
            deliveryNoteForCreate.targetEntityId = entity.getId();
        }

        deliveryNoteForCreate.number = deliveryNote.getNumber();
        deliveryNoteForCreate.numberingFormatId = deliveryNote.getNumberingFormatId();
        // Always set to the string of Estimate.EstimateStatus.Creado, whatever status the source
        // note has.
        deliveryNoteForCreate.status = Estimate.EstimateStatus.Creado.toString();
        deliveryNoteForCreate.date = deliveryNote.getDeliveryNoteDate();

        deliveryNoteForCreate.notes = deliveryNote.getNotes();
        deliveryNoteForCreate.footer = deliveryNote.getFooter();
        deliveryNoteForCreate.retentionPercentage = deliveryNote.getRetentionPercentage();

        deliveryNoteForCreate.lines = new ArrayList<DeliveryNoteLine>();

        for (Line line : deliveryNote.getLines()) {
            deliveryNoteForCreate.lines.add(DeliveryNoteLine.fromLine(line));
        }

        deliveryNoteForCreate.relatedEstimateId = deliveryNote.getRelatedEstimateId();

        // Tags and uiCulture are copied only when present. Otherwise these fields stay null.
        if (deliveryNote.getIdTags() != null) {
            deliveryNoteForCreate.selectedTags = deliveryNote.getIdTags();
        }

        if (!TextUtils.isEmpty(deliveryNote.getUiCulture())) {
            deliveryNoteForCreate.uiCulture = deliveryNote.getUiCulture();
        }

        return deliveryNoteForCreate;
    }

}
