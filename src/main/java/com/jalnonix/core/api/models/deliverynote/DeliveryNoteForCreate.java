/*
 * Copies a DeliveryNote into a JSON-mapped object holding only the target id, header fields,
 * retention percentage, tags and per-line data. No totals or entity objects are carried.
 */
package com.jalnonix.core.api.models.deliverynote;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonProperty;

import com.jalnonix.core.api.models.BaseItem;
import com.jalnonix.core.api.models.estimate.Estimate;
import com.jalnonix.core.api.models.invoices.Line;

import java.util.ArrayList;
import java.util.List;

public class DeliveryNoteForCreate {

    @JsonProperty("date") private String date;
    @JsonProperty("number") private String number;
    @JsonProperty("numberingFormatId") private Long numberingFormatId;
    @JsonProperty("status") private String status;
    /**
     * Stays 0 when the note has no target, since the field is a primitive long.
     */
    @JsonProperty("targetEntityId") private long targetEntityId;
    @JsonProperty("retentionPercentage") private Double retentionPercentage;
    @JsonProperty("lines") private List<DeliveryNoteLine> lines;
    @JsonProperty("notes") private String notes;
    @JsonProperty("footer") private String footer;
    @JsonProperty("relatedEstimateId") private Long relatedEstimateId;
    @JsonProperty("uiCulture") private String uiCulture;
    @JsonProperty("selectedTags") private List<Integer> selectedTags;

    public static DeliveryNoteForCreate fromDeliveryNote(DeliveryNote deliveryNote) {
        DeliveryNoteForCreate deliveryNoteForCreate = new DeliveryNoteForCreate();

        BaseItem entity = deliveryNote.getTarget();
        if (entity != null) {
            deliveryNoteForCreate.targetEntityId = entity.getId();
        }

        deliveryNoteForCreate.number = deliveryNote.getNumber();
        deliveryNoteForCreate.numberingFormatId = deliveryNote.getNumberingFormatId();
        // Always set from Estimate.EstimateStatus.Creado, whatever the note's own status is.
        deliveryNoteForCreate.status = Estimate.EstimateStatus.Creado.toString();
        deliveryNoteForCreate.date = deliveryNote.getDeliveryNoteDate();

        deliveryNoteForCreate.notes = deliveryNote.getNotes();
        deliveryNoteForCreate.footer = deliveryNote.getFooter();
        deliveryNoteForCreate.retentionPercentage = deliveryNote.getRetentionPercentage();

        deliveryNoteForCreate.lines = new ArrayList<DeliveryNoteLine>();

        // The note's lines must be non-null. Each one is converted by DeliveryNoteLine.fromLine,
        // in order.
        for (Line line : deliveryNote.getLines()) {
            deliveryNoteForCreate.lines.add(DeliveryNoteLine.fromLine(line));
        }

        deliveryNoteForCreate.relatedEstimateId = deliveryNote.getRelatedEstimateId();

        if (deliveryNote.getIdTags() != null) {
            deliveryNoteForCreate.selectedTags = deliveryNote.getIdTags();
        }

        // uiCulture stays null when the note's value is null or empty, and selectedTags stays null
        // when the note has no tags.
        if (!TextUtils.isEmpty(deliveryNote.getUiCulture())) {
            deliveryNoteForCreate.uiCulture = deliveryNote.getUiCulture();
        }

        return deliveryNoteForCreate;
    }

}
