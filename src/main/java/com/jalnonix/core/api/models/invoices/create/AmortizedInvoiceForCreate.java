/*
 * Builds the JSON request body for creating an amortized invoice from an Invoice model.
 * fromInvoice copies the header fields, the issuer's id, the amortization details and the tag ids,
 * and turns each Line into an APIInvoiceLine. Jackson writes the private fields under their
 * @JsonProperty names, since the class has no getters. The invoice passed in must have a non-null
 * issuer, amortization information and line list, because each one is dereferenced without a
 * check.
 */
package com.jalnonix.core.api.models.invoices.create;

import com.fasterxml.jackson.annotation.JsonProperty;

import com.jalnonix.core.api.models.invoices.APIInvoiceLine;
import com.jalnonix.core.api.models.invoices.Invoice;
import com.jalnonix.core.api.models.invoices.Line;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Has no setters, so its fields get their values from fromInvoice; a plain new instance holds only
 * null, 0 or false.
 */
public class AmortizedInvoiceForCreate {

    @JsonProperty("number")
    private String number;
    @JsonProperty("date")
    private String date;
    @JsonProperty("notes")
    private String notes;
    @JsonProperty("invoiceClass")
    private long invoiceClass;
    @JsonProperty("issuerEntityId")
    private long issuerEntityId;
    @JsonProperty("operationType")
    private String operationType;
    @JsonProperty("operationDate")
    private Date operationDate;
    /**
     * The explicit name keeps the "is" prefix in the JSON key, which a getter-based name would
     * drop.
     */
    @JsonProperty("isCashCriteria")
    private boolean isCashCriteria;
    /**
     * Carries the invoice's computable percentage under the key "imputation". vatImputation is a
     * boxed Integer, so it can carry null where the int here cannot.
     */
    @JsonProperty("imputation")
    private int imputation;
    @JsonProperty("vatImputation")
    private Integer vatImputation;
    @JsonProperty("lines")
    private List<APIInvoiceLine> lines;
    @JsonProperty("expirationDate")
    private String expirationDate;
    @JsonProperty("footer")
    private String footer;
    @JsonProperty("retentionPercentage")
    private double retentionPercentage;
    @JsonProperty("totalReAmount")
    private double totalReAmount;
    @JsonProperty("duaOrH7Number")
    private String duaOrH7Number;
    @JsonProperty("investmentGoodType")
    private String investmentGoodType;
    @JsonProperty("amortizationMethod")
    private String amortizationMethod;
    @JsonProperty("amortizationValue")
    private Double amortizationValue;
    @JsonProperty("investmentGoodElementId")
    private Integer investmentGoodElementId;
    @JsonProperty("externalReference")
    private String externalReference;
    @JsonProperty("realEstateCadastralReference")
    private String realEstateCadastralReference;
    @JsonProperty("realEstateLocation")
    private String realEstateLocation;
    @JsonProperty("selectedTags")
    private List<Integer> selectedTags;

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
        // The cast to int drops any fractional part. For example, a percentage of 62.5 is sent as
        // 62.
        out.imputation = (int) invoice.getComputablePercentage();
        out.vatImputation = invoice.getComputablePercentageVAT();
        out.expirationDate = invoice.getExpirationDate();
        out.footer = invoice.getFooter();
        out.retentionPercentage = invoice.getRetentionPercentage();
        out.totalReAmount = invoice.getTotalReAmount();

        // Runs after the copy, so a null operation type is sent as "Nacional". Any non-null value,
        // even an empty one, passes through unchanged.
        if (out.operationType == null)
            out.operationType = "Nacional";

        out.duaOrH7Number = invoice.getDuaOrH7Number();

        // The amortization fields are each read through a fresh getAmortizationInformation() call.
        // The use type is sent as investmentGoodType, and the table element id is sent as
        // investmentGoodElementId.
        out.amortizationMethod = invoice.getAmortizationInformation().getAmortizationMethod();
        out.investmentGoodType = invoice.getAmortizationInformation().getAmortizationUseType();

        out.amortizationValue = (Double) invoice.getAmortizationInformation().getAmortizationValue();

        out.investmentGoodElementId = invoice.getAmortizationInformation().getAmortizationTableElementId();

        out.externalReference = invoice.getAmortizationInformation().getExternalReference();

        out.realEstateCadastralReference = invoice.getRealEstateCadastralReference();
        out.realEstateLocation = invoice.getRealEstateLocation();

        // The guard checks getTags(), but the ids come from getIdTags(). With no tags,
        // selectedTags stays null rather than becoming an empty list.
        if (invoice.getTags() != null)

            out.selectedTags = invoice.getIdTags();

        // Each Line is converted in order into a new list. An invoice with no lines therefore
        // yields an empty list, not null.
        List<APIInvoiceLine> linesCompact = new ArrayList<>();
        for (Line line : invoice.getLines())
            linesCompact.add(APIInvoiceLine.fromLine(line));

        out.lines = linesCompact;

        return out;
    }

}
