package app.briefing;

import b3.p_2;
import b3.w_2;

import java.util.ArrayList;
import java.util.List;

@p_2(ignoreUnknown = true)
public class Briefing {

    @w_2("NumberOfIssuedInvoices")
    public int numberOfIssuedInvoices;

    @w_2("NumberOfReceivedInvoices")
    public int numberOfReceivedInvoices;

    @w_2("NumberOfAmortizedInvoices")
    public int numberOfAmortizedInvoices;

    @w_2("NumberOfExpenses")
    public int numberOfExpenses;

    /**
     * The counts above default to 0, but these taxable totals stay null when absent.
     */
    @w_2("TotalTaxableAmountIssuedInvoices")
    public Double totalTaxableAmountIssuedInvoices;

    @w_2("TotalTaxableAmountReceivedInvoices")
    public Double totalTaxableAmountReceivedInvoices;

    @w_2("TotalTaxableAmountAmortizedInvoices")
    public Double totalTaxableAmountAmortizedInvoices;

    @w_2("TotalTaxableAmountExpenses")
    public Double totalTaxableAmountExpenses;

    /**
     * Unlike the fields above, these three totals carry no key annotation and start at 0.0.
     */
    public Double totalIncome = 0.0;

    public Double totalExpenses = 0.0;

    public Double totalBalance = 0.0;

    @w_2("BriefingIncomeExpenses")
    public List<IncomeExpenses> briefingIncomeExpenses = new ArrayList<>();

    public Briefing() {
    }
}
