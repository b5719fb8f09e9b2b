/*
 * Maps one entry of a product's documents list, holding the note's numeric id and its
 * documentNumber string; JSON keys beyond these two are ignored on read.
 */
package com.jalnonix.core.api.models.product;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A delivery note that already moved the stock of a product.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DeliveryNoteStockControlledProductInfoRelatedDocument implements Serializable {

    /**
     * A primitive long, so a missing id reads as 0 rather than null.
     */
    @JsonProperty("id")
    private long id;

    @JsonProperty("documentNumber")
    private String documentNumber;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getDocumentNumber() {
        return documentNumber;
    }

    public void setDocumentNumber(String documentNumber) {
        this.documentNumber = documentNumber;
    }
}
