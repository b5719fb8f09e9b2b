/*
 * Jackson-bound summary of invoice and expense counts, taxable totals and a list of income and
 * expense pairs; unknown JSON properties are skipped, and the type holds no logic beyond defaults
 * for absent keys.
 */
package app.briefing;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Briefing {

    /**
     * Count fields are primitive, so a missing key leaves 0, while the Double totals below stay
     * null when absent.
     */
    @JsonProperty("NumberOfIssuedInvoices")
    public int numberOfIssuedInvoices;

    @JsonProperty("NumberOfReceivedInvoices")
    public int numberOfReceivedInvoices;

    @JsonProperty("NumberOfAmortizedInvoices")
    public int numberOfAmortizedInvoices;

    @JsonProperty("NumberOfExpenses")
    public int numberOfExpenses;

    @JsonProperty("TotalTaxableAmountIssuedInvoices")
    public Double totalTaxableAmountIssuedInvoices;

    @JsonProperty("TotalTaxableAmountReceivedInvoices")
    public Double totalTaxableAmountReceivedInvoices;

    @JsonProperty("TotalTaxableAmountAmortizedInvoices")
    public Double totalTaxableAmountAmortizedInvoices;

    @JsonProperty("TotalTaxableAmountExpenses")
    public Double totalTaxableAmountExpenses;

    /**
     * Without an annotation Jackson binds this public field by its own name; it stays 0.0 when the
     * key is missing, and nothing here computes it from the other totals.
     */
    public Double totalIncome = 0.0;

    public Double totalExpenses = 0.0;

    public Double totalBalance = 0.0;

    @JsonProperty("BriefingIncomeExpenses")
    public List<IncomeExpenses> briefingIncomeExpenses = new ArrayList<>();

    public Briefing() {
    }
}
