/*
 * Holds one month's expense totals read from JSON: the month, how many expenses it has, their
 * total amount and the total computable amount. Every field is boxed, so any value absent from the
 * response stays null, and unknown properties are ignored.
 */
package com.jalnonix.core.api.models.expense;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * When written back out, null fields are omitted and the rest follow the listed property order.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({ "month", "numberOfExpenses", "totalAmount", "totalComputableAmount" })
public class ExpensesSummary {

    // No range is checked here; whatever month the JSON supplies is stored as is.
    @JsonProperty("month")
    private Integer month;

    @JsonProperty("numberOfExpenses")
    private Integer numberOfExpenses;

    @JsonProperty("totalAmount")
    private Double totalAmount;

    @JsonProperty("totalComputableAmount")
    private Double totalComputableAmount;

    @JsonProperty("month")
    public Integer getMonth() {
        return month;
    }

    @JsonProperty("month")
    public void setMonth(Integer month) {
        this.month = month;
    }

    @JsonProperty("numberOfExpenses")
    public Integer getNumberOfExpenses() {
        return numberOfExpenses;
    }

    @JsonProperty("numberOfExpenses")
    public void setNumberOfExpenses(Integer numberOfExpenses) {
        this.numberOfExpenses = numberOfExpenses;
    }

    @JsonProperty("totalAmount")
    public Double getTotalAmount() {
        return totalAmount;
    }

    @JsonProperty("totalAmount")
    public void setTotalAmount(Double totalAmount) {
        this.totalAmount = totalAmount;
    }

    @JsonProperty("totalComputableAmount")
    public Double getTotalComputableAmount() {
        return totalComputableAmount;
    }

    @JsonProperty("totalComputableAmount")
    public void setTotalComputableAmount(Double totalComputableAmount) {
        this.totalComputableAmount = totalComputableAmount;
    }

}
