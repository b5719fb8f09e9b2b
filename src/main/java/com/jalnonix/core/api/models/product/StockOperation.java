/*
 * Holds one stock movement record, filled by Jackson through the annotated fields and exposed
 * through getters. Identity is the numeric id alone: equals and hashCode look at nothing else, so
 * two records with the same id are equal whatever their amounts, texts or product. previewAmmount
 * is the only field with a setter, so it is the only value that can be changed after the record is
 * built.
 */
package com.jalnonix.core.api.models.product;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.Objects;

/**
 * Unlike Product, unknown JSON properties are not ignored at class level. Under Jackson's default
 * mapper settings an unexpected property fails deserialization.
 */
public class StockOperation implements Serializable {

    @JsonProperty("amount")
    private Double amount;
    @JsonProperty("comments")
    private String comments;
    @JsonProperty("createdTime")
    private String createdTime;
    @JsonProperty("deliveryNoteId")
    private Long deliveryNoteId;
    /**
     * A primitive long, so records whose JSON lacks an id all read as 0 and therefore compare
     * equal to each other.
     */
    @JsonProperty("id")
    private long id;
    @JsonProperty("invoiceId")
    private Long invoiceId;
    @JsonProperty("operationAction")
    private int operationAction;
    @JsonProperty("operationType")
    private int operationType;
    private Double previewAmmount;
    @JsonProperty("productFamily")
    private String productFamily;
    @JsonProperty("productId")
    private long productId;
    @JsonProperty("productInternalCode")
    private String productInternalCode;

    @JsonProperty("productName")
    private String productName;
    /**
     * Boxed, so a missing stock-after value stays null instead of reading as 0.
     */
    @JsonProperty("productStockAfterOperation")
    private Double productStockAfterOperation;
    @JsonProperty("subtype")
    private int subtype;
    @JsonProperty("type")
    private int type;

    /**
     * Compares only id, so collections treat two operations with the same id as duplicates even if
     * every other field differs.
     */
    @Override public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;

        StockOperation operation = (StockOperation) obj;

        if (id != operation.id) return false;

        return true;
    }

    public Double getAmount() {
        return amount;
    }

    public String getComments() {
        return comments;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public Long getDeliveryNoteId() {
        return deliveryNoteId;
    }

    public long getId() {
        return id;
    }

    public Long getInvoiceId() {
        return invoiceId;
    }

    public int getOperationAction() {
        return operationAction;
    }

    public int getOperationType() {
        return operationType;
    }

    public Double getPreviewAmmount() {
        return previewAmmount;
    }

    public String getProductFamily() {
        return productFamily;
    }

    public long getProductId() {
        return productId;
    }

    public String getProductInternalCode() {
        return productInternalCode;
    }

    public String getProductName() {
        return productName;
    }

    public Double getProductStockAfterOperation() {
        return productStockAfterOperation;
    }

    public int getSubtype() {
        return subtype;
    }

    public int getType() {
        return type;
    }

    @Override
    public int hashCode() {
        // Objects.hash boxes id into a one-element array. Equal ids give equal hashes, in step
        // with equals.
        return Objects.hash(id);
    }

    public void setPreviewAmmount(Double previewAmmount) {
        this.previewAmmount = previewAmmount;
    }
}
