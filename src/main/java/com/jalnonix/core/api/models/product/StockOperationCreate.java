/*
 * Holds the JSON body for a manual stock regularization, filled through its setters. Jackson
 * writes each field under the key in its annotation. type is a plain string, so nothing here
 * checks that it is one of the allowed operation names.
 */
package com.jalnonix.core.api.models.product;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Body of a manual stock regularization: the product, the operation type (Buy, Sell, Lost, Found,
 * ProviderReturn, Other), the amount and a comment.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class StockOperationCreate implements Serializable {

    /**
     * A primitive, so an unset product id is sent as 0.
     */
    @JsonProperty("productId")
    private long productId;

    @JsonProperty("type")
    private String type;

    /**
     * A boxed Double, so it stays null until set and can be told apart from an amount of 0.
     */
    @JsonProperty("amount")
    private Double amount;

    @JsonProperty("comments")
    private String comments;

    public long getProductId() {
        return productId;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }
}
