package com.jalnonix.core.api.models.deliverynote;

import b3.w_2;

/**
 * Holds a single status. It is fixed at construction because no setter exists.
 */
public class DeliveryNoteStatusClass {

    @w_2("status")
    private DeliveryNote.DeliveryNoteStatus status;

    public DeliveryNoteStatusClass(DeliveryNote.DeliveryNoteStatus status) {
        this.status = status;
    }

    public DeliveryNote.DeliveryNoteStatus getStatus() {
        return status;
    }
}
