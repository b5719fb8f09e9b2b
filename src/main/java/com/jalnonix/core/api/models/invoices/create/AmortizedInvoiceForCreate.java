package com.jalnonix.core.api.models.invoices.create;

import b3.w_2;

import com.jalnonix.core.api.models.invoices.APIInvoiceLine;
import com.jalnonix.core.api.models.invoices.Invoice;
import com.jalnonix.core.api.models.invoices.Line;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Payload for creating an amortized invoice. fromInvoice fills it from an Invoice, sends the
 * issuer by id only, and flattens the amortization details into plain fields.
 */
public class AmortizedInvoiceForCreate {

    @w_2("number")
    private String number;
    @w_2("date")
    private String date;
    @w_2("notes")
    private String notes;
    @w_2("invoiceClass")
    private long invoiceClass;
    @w_2("issuerEntityId")
    private long issuerEntityId;
    @w_2("operationType")
    private String operationType;
    @w_2("operationDate")
    private Date operationDate;
    @w_2("isCashCriteria")
    private boolean isCashCriteria;
    @w_2("imputation")
    private int imputation;
    @w_2("vatImputation")
    private Integer vatImputation;
    @w_2("lines")
    private List<APIInvoiceLine> lines;
    @w_2("expirationDate")
    private String expirationDate;
    @w_2("footer")
    private String footer;
    @w_2("retentionPercentage")
    private double retentionPercentage;
    @w_2("totalReAmount")
    private double totalReAmount;
    @w_2("duaOrH7Number")
    private String duaOrH7Number;
    @w_2("investmentGoodType")
    private String investmentGoodType;
    @w_2("amortizationMethod")
    private String amortizationMethod;
    @w_2("amortizationValue")
    private Double amortizationValue;
    @w_2("investmentGoodElementId")
    private Integer investmentGoodElementId;
    @w_2("externalReference")
    private String externalReference;
    @w_2("realEstateCadastralReference")
    private String realEstateCadastralReference;
    @w_2("realEstateLocation")
    private String realEstateLocation;
    @w_2("selectedTags")
    private List<Integer> selectedTags;

    /**
     * The issuer, the amortization information and the line list must all be non-null, or this
     * throws NullPointerException. An empty line list is fine.
     */
    public static AmortizedInvoiceForCreate fromInvoice(Invoice invoice) {
        AmortizedInvoiceForCreate out = new AmortizedInvoiceForCreate();
        out.number = invoice.getNumber();
        out.date = invoice.getInvoiceDate();
        out.notes = invoice.getNotes();
        out.invoiceClass = invoice.getInvoiceClass();
        out.issuerEntityId = invoice.getIssuer().getId();
        out.operationType = invoice.getOperationType();
        out.operationDate = invoice.getOperationDate();
        out.isCashCriteria = invoice.isCashCriteria();
        // If the percentage has a fractional part, the cast drops it, e.g. 99.9 is sent as 99.
        out.imputation = (int) invoice.getComputablePercentage();
        out.vatImputation = invoice.getComputablePercentageVAT();
        out.expirationDate = invoice.getExpirationDate();
        out.footer = invoice.getFooter();
        out.retentionPercentage = invoice.getRetentionPercentage();
        out.totalReAmount = invoice.getTotalReAmount();

        // Only null is replaced, so an empty string is sent unchanged. This must come after
        // operationType is copied, or the copy would overwrite the default.
        if (out.operationType == null)
            out.operationType = "Nacional";

        out.duaOrH7Number = invoice.getDuaOrH7Number();

        // The amortization information is fetched again for each field, so the getter must return
        // the same data on every call.
        out.amortizationMethod = invoice.getAmortizationInformation().getAmortizationMethod();
        out.investmentGoodType = invoice.getAmortizationInformation().getAmortizationUseType();

        out.amortizationValue = (Double) invoice.getAmortizationInformation().getAmortizationValue();

        out.investmentGoodElementId = invoice.getAmortizationInformation().getAmortizationTableElementId();

        out.externalReference = invoice.getAmortizationInformation().getExternalReference();

        out.realEstateCadastralReference = invoice.getRealEstateCadastralReference();
        out.realEstateLocation = invoice.getRealEstateLocation();

        // With no tag list, selectedTags stays null rather than becoming an empty list.
        if (invoice.getTags() != null)

            out.selectedTags = invoice.getIdTags();

        // Builds one APIInvoiceLine per Line, in the same order. No lines gives an empty list,
        // never null.
        List<APIInvoiceLine> linesCompact = new ArrayList<>();
        for (Line line : invoice.getLines())
            linesCompact.add(APIInvoiceLine.fromLine(line));

        out.lines = linesCompact;

        return out;
    }

}
