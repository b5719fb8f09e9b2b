package com.jalnonix.core.api.models.deliverynote;

import android.text.TextUtils;

import b3.p_2;
import b3.w_2;

import com.jalnonix.core.api.models.entity.Entity;
import com.jalnonix.core.api.models.invoices.Line;

import java.util.ArrayList;
import java.util.List;

@p_2(ignoreUnknown = true)
public class DeliveryNoteForEdit {

    @w_2("operationType")
    private String operationType;

    @w_2("targetEntity")
    private Entity targetEntity;

    @w_2("number")
    private String number;

    @w_2("numberingFormatId")
    private Long numberingFormatId;

    @w_2("status")
    private String status;

    @w_2("date")
    private String date;

    @w_2("lines")
    private List<DeliveryNoteLine> lines;

    @w_2("notes")
    private String notes;

    @w_2("footer")
    private String footer;

    @w_2("uiCulture")
    private String uiCulture;

    @w_2("retentionPercentage")
    private Double retentionPercentage;

    @w_2("selectedTags")
    private List<Integer> selectedTags;

    public DeliveryNoteForEdit()
    {}

    /**
     * Builds the edit payload from a stored delivery note. The target entity goes through clone(),
     * so the payload holds its own Entity object. A null target, status or line list throws
     * NullPointerException.
     */
    public static DeliveryNoteForEdit fromDeliveryNote(DeliveryNote deliveryNote)
    {
        DeliveryNoteForEdit deliveryNoteForEdit = new DeliveryNoteForEdit();

        deliveryNoteForEdit.targetEntity = deliveryNote.getTarget().clone();
        deliveryNoteForEdit.number = deliveryNote.getNumber();
        deliveryNoteForEdit.numberingFormatId = (deliveryNote.getNumberingFormatId());
        deliveryNoteForEdit.status = deliveryNote.getStatus().toString();
        deliveryNoteForEdit.date = deliveryNote.getDeliveryNoteDate();

        deliveryNoteForEdit.notes = deliveryNote.getNotes();
        deliveryNoteForEdit.footer = deliveryNote.getFooter();
        deliveryNoteForEdit.retentionPercentage = deliveryNote.getRetentionPercentage();

        // The line list is always non-null here, and it is empty when the note has no lines. Each
        // Line goes through DeliveryNoteLine.fromLine, which calls compute(false) on the note's
        // own Line objects.
        deliveryNoteForEdit.lines = new ArrayList<DeliveryNoteLine>();
        for (Line l : deliveryNote.getLines())
        {
            deliveryNoteForEdit.lines.add(DeliveryNoteLine.fromLine(l));
        }

        // The tags and culture fields stay null when the source has none. An empty culture string
        // also leaves uiCulture null rather than "".
        if(deliveryNote.getIdTags() != null)
            deliveryNoteForEdit.selectedTags = deliveryNote.getIdTags();

        if(!TextUtils.isEmpty(deliveryNote.getUiCulture()))
            deliveryNoteForEdit.uiCulture = deliveryNote.getUiCulture();

        return deliveryNoteForEdit;
    }

}
