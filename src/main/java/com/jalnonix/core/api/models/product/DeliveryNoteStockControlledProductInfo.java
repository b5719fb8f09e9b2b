/*
 * Jackson reads one product and the delivery notes that already moved its stock from JSON, and
 * skips keys it does not know, so extra server fields do not break parsing. productId and
 * productName name the product, and documents holds one entry per note, each with its own id and
 * number.
 */
package com.jalnonix.core.api.models.product;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * A product whose stock was already moved by the delivery notes being invoiced, with those notes.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DeliveryNoteStockControlledProductInfo implements Serializable {

    @JsonProperty("productId")
    private long productId;

    @JsonProperty("productName")
    private String productName;

    /**
     * There is no initializer, so this stays null when the JSON has no documents key; a reader
     * should not assume an empty list.
     */
    @JsonProperty("documents")
    private List<DeliveryNoteStockControlledProductInfoRelatedDocument> documents;

    public long getProductId() {
        return productId;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public List<DeliveryNoteStockControlledProductInfoRelatedDocument> getDocuments() {
        return documents;
    }

    public void setDocuments(List<DeliveryNoteStockControlledProductInfoRelatedDocument> documents) {
        this.documents = documents;
    }
}
