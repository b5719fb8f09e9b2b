/*
 * Wraps a DeliveryNoteStatus, fixed at construction, so Jackson writes it as an object with one
 * status property.
 */
package com.jalnonix.core.api.models.deliverynote;

import com.fasterxml.jackson.annotation.JsonProperty;

public class DeliveryNoteStatusClass {

    @JsonProperty("status")
    private DeliveryNote.DeliveryNoteStatus status;

    public DeliveryNoteStatusClass(DeliveryNote.DeliveryNoteStatus status) {
        this.status = status;
    }

    public DeliveryNote.DeliveryNoteStatus getStatus() {
        return status;
    }
}
