/*
 * Holds the dashboard summary response as four lists filled by Jackson. Three are InvoicesSummary
 * lists, for issued, received and amortized invoices, and one is an ExpensesSummary list. No code
 * here relates the lists to each other or checks their lengths.
 */
package com.jalnonix.core.api.models.invoices.summary;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.jalnonix.core.api.models.expense.ExpensesSummary;

import java.io.Serializable;
import java.util.List;

/**
 * Monthly totals of a period for the dashboard: issued, received and amortized invoices and
 * expenses, one entry a month in each list.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class InvoiceSummaryResponseContent implements Serializable {

    /**
     * Each list is null when its key is missing from the response, so callers must check for null
     * before iterating.
     */
    @JsonProperty("issuedInvoicesSummary")
    private List<InvoicesSummary> issuedInvoicesSummary;

    @JsonProperty("receivedInvoicesSummary")
    private List<InvoicesSummary> receivedInvoicesSummary;

    @JsonProperty("amortizedInvoicesSummary")
    private List<InvoicesSummary> amortizedInvoicesSummary;

    /**
     * Uses the summary type from the expense package, not InvoicesSummary, so its entries carry
     * different fields.
     */
    @JsonProperty("expensesSummary")
    private List<ExpensesSummary> expensesSummary;

    public List<InvoicesSummary> getIssuedInvoicesSummary() {
        return issuedInvoicesSummary;
    }

    public void setIssuedInvoicesSummary(List<InvoicesSummary> issuedInvoicesSummary) {
        this.issuedInvoicesSummary = issuedInvoicesSummary;
    }

    public List<InvoicesSummary> getReceivedInvoicesSummary() {
        return receivedInvoicesSummary;
    }

    public void setReceivedInvoicesSummary(List<InvoicesSummary> receivedInvoicesSummary) {
        this.receivedInvoicesSummary = receivedInvoicesSummary;
    }

    public List<InvoicesSummary> getAmortizedInvoicesSummary() {
        return amortizedInvoicesSummary;
    }

    public void setAmortizedInvoicesSummary(List<InvoicesSummary> amortizedInvoicesSummary) {
        this.amortizedInvoicesSummary = amortizedInvoicesSummary;
    }

    public List<ExpensesSummary> getExpensesSummary() {
        return expensesSummary;
    }

    public void setExpensesSummary(List<ExpensesSummary> expensesSummary) {
        this.expensesSummary = expensesSummary;
    }
}
