/*
 * Holds one month's invoice count and its base and VAT totals as read from the summary response.
 * Each field is bound by name to its JSON key, and unknown keys are ignored.
 */
package com.jalnonix.core.api.models.invoices.summary;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Invoice totals of one month of the period.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class InvoicesSummary implements Serializable {

    /**
     * Boxed, so it stays null when the key is missing, while every other field falls back to 0.
     */
    @JsonProperty("month")
    private Integer month;

    @JsonProperty("numberOfInvoices")
    private int numberOfInvoices;

    @JsonProperty("totalBaseAmount")
    private double totalBaseAmount;

    /**
     * The plain and computable totals are separate values from the server. Nothing here derives
     * one from the other.
     */
    @JsonProperty("totalBaseAmountComputable")
    private double totalBaseAmountComputable;

    @JsonProperty("totalVatAmount")
    private double totalVatAmount;

    /**
     * Like the base totals, this comes as received, with no rounding or check against
     * totalVatAmount.
     */
    @JsonProperty("totalVatAmountComputable")
    private double totalVatAmountComputable;

    public Integer getMonth() {
        return month;
    }

    public void setMonth(Integer month) {
        this.month = month;
    }

    public int getNumberOfInvoices() {
        return numberOfInvoices;
    }

    public void setNumberOfInvoices(int numberOfInvoices) {
        this.numberOfInvoices = numberOfInvoices;
    }

    public double getTotalBaseAmount() {
        return totalBaseAmount;
    }

    public void setTotalBaseAmount(double totalBaseAmount) {
        this.totalBaseAmount = totalBaseAmount;
    }

    public double getTotalBaseAmountComputable() {
        return totalBaseAmountComputable;
    }

    public void setTotalBaseAmountComputable(double totalBaseAmountComputable) {
        this.totalBaseAmountComputable = totalBaseAmountComputable;
    }

    public double getTotalVatAmount() {
        return totalVatAmount;
    }

    public void setTotalVatAmount(double totalVatAmount) {
        this.totalVatAmount = totalVatAmount;
    }

    public double getTotalVatAmountComputable() {
        return totalVatAmountComputable;
    }

    public void setTotalVatAmountComputable(double totalVatAmountComputable) {
        this.totalVatAmountComputable = totalVatAmountComputable;
    }
}
