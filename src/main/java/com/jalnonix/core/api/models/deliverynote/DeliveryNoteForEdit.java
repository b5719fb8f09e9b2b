/*
 * Builds a JSON-mapped editable copy of a DeliveryNote. fromDeliveryNote copies the header fields,
 * takes a clone of the target Entity, and turns each invoice Line into a DeliveryNoteLine through
 * DeliveryNoteLine.fromLine. Jackson then writes the fields under their @JsonProperty names. When
 * reading, it skips properties that this class does not declare.
 */
package com.jalnonix.core.api.models.deliverynote;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import com.jalnonix.core.api.models.entity.Entity;
import com.jalnonix.core.api.models.invoices.Line;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DeliveryNoteForEdit {

    @JsonProperty("operationType")
    private String operationType;

    @JsonProperty("targetEntity")
    private Entity targetEntity;

    @JsonProperty("number")
    private String number;

    @JsonProperty("numberingFormatId")
    private Long numberingFormatId;

    @JsonProperty("status")
    private String status;

    @JsonProperty("date")
    private String date;

    @JsonProperty("lines")
    private List<DeliveryNoteLine> lines;

    @JsonProperty("notes")
    private String notes;

    @JsonProperty("footer")
    private String footer;

    @JsonProperty("uiCulture")
    private String uiCulture;

    @JsonProperty("retentionPercentage")
    private Double retentionPercentage;

    @JsonProperty("selectedTags")
    private List<Integer> selectedTags;

    public DeliveryNoteForEdit()
    {}

    /**
     * getTarget(), getStatus() and getLines() must return non-null values, because a null from any
     * of them throws NullPointerException before a copy is returned.
     */
    public static DeliveryNoteForEdit fromDeliveryNote(DeliveryNote deliveryNote)
    {
        DeliveryNoteForEdit deliveryNoteForEdit = new DeliveryNoteForEdit();

        // The clone gives this copy its own Entity object, so changing the target here leaves the
        // note's target untouched, though the Entity's selectedTags list is still shared.
        deliveryNoteForEdit.targetEntity = deliveryNote.getTarget().clone();
        deliveryNoteForEdit.number = deliveryNote.getNumber();
        deliveryNoteForEdit.numberingFormatId = (deliveryNote.getNumberingFormatId());
        // The status enum is stored as its toString() text, not as the enum itself.
        deliveryNoteForEdit.status = deliveryNote.getStatus().toString();
        deliveryNoteForEdit.date = deliveryNote.getDeliveryNoteDate();

        deliveryNoteForEdit.notes = deliveryNote.getNotes();
        deliveryNoteForEdit.footer = deliveryNote.getFooter();
        deliveryNoteForEdit.retentionPercentage = deliveryNote.getRetentionPercentage();

        // Each fromLine call first runs compute(false) on the note's own Line object before
        // copying its values.
        deliveryNoteForEdit.lines = new ArrayList<DeliveryNoteLine>();
        for (Line l : deliveryNote.getLines())
        {
            deliveryNoteForEdit.lines.add(DeliveryNoteLine.fromLine(l));
        }

        if(deliveryNote.getIdTags() != null)
            deliveryNoteForEdit.selectedTags = deliveryNote.getIdTags();

        // TextUtils.isEmpty is true for both null and "", so an empty culture leaves uiCulture
        // null instead of copying "".
        if(!TextUtils.isEmpty(deliveryNote.getUiCulture()))
            deliveryNoteForEdit.uiCulture = deliveryNote.getUiCulture();

        return deliveryNoteForEdit;
    }

}
