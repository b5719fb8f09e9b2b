package com.jalnonix.core.api.models.product;

import json.JsonKey;

import java.io.Serializable;
import java.util.Objects;

/**
 * One stock movement tied to a product, optionally linked to an invoice or delivery note. Identity
 * rests solely on id, so two operations with the same id are equal whatever their amounts or
 * product data.
 */
public class StockOperation implements Serializable {

    @JsonKey("amount")
    private Double amount;
    @JsonKey("comments")
    private String comments;
    @JsonKey("createdTime")
    private String createdTime;
    @JsonKey("deliveryNoteId")
    private Long deliveryNoteId;
    @JsonKey("id")
    private long id;
    @JsonKey("invoiceId")
    private Long invoiceId;
    @JsonKey("operationAction")
    private int operationAction;
    @JsonKey("operationType")
    private int operationType;
    private Double previewAmmount;
    @JsonKey("productFamily")
    private String productFamily;
    @JsonKey("productId")
    private long productId;
    @JsonKey("productInternalCode")
    private String productInternalCode;

    @JsonKey("productName")
    private String productName;
    @JsonKey("productStockAfterOperation")
    private Double productStockAfterOperation;
    @JsonKey("subtype")
    private int subtype;
    @JsonKey("type")
    private int type;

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

    /**
     * Hashes only id, matching equals, so operations behave consistently as keys in hash-based
     * sets and maps.
     */
    @Override
    public int hashCode() {
        return Objects.hash(id);
    }

    public void setPreviewAmmount(Double previewAmmount) {
        this.previewAmmount = previewAmmount;
    }
}
