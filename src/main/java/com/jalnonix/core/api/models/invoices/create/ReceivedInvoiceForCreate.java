/*
 * Builds the JSON request body for creating a received invoice from an Invoice model. fromInvoice
 * copies the header fields, the supplier as issuerEntityId, the DUA/H7 number, the real-estate
 * data and the tag ids, and turns each Line into an APIInvoiceLine. Jackson writes the private
 * fields under their @JsonProperty names. The issuer and the line list must be non-null, because
 * both are dereferenced directly.
 */
package com.jalnonix.core.api.models.invoices.create;

import com.fasterxml.jackson.annotation.JsonProperty;

import com.jalnonix.core.api.models.invoices.APIInvoiceLine;
import com.jalnonix.core.api.models.invoices.Invoice;
import com.jalnonix.core.api.models.invoices.Line;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ReceivedInvoiceForCreate {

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
    @JsonProperty("isCashCriteria")
    private boolean isCashCriteria;
    /**
     * The invoice's computable percentage goes out as "imputation", and its VAT counterpart goes
     * out as "vatImputation", a boxed Integer that may be null.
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
    @JsonProperty("realEstateCadastralReference")
    private String realEstateCadastralReference;
    @JsonProperty("realEstateLocation")
    private String realEstateLocation;
    @JsonProperty("selectedTags")
    private List<Integer> selectedTags;

    public static ReceivedInvoiceForCreate fromInvoice(Invoice invoice) {
        ReceivedInvoiceForCreate out = new ReceivedInvoiceForCreate();
        out.number = invoice.getNumber();
        out.date = invoice.getInvoiceDate();
        out.notes = invoice.getNotes();
        out.invoiceClass = invoice.getInvoiceClass();
        // Only the issuer's id is sent, so a null issuer throws a NullPointerException here.
        out.issuerEntityId = invoice.getIssuer().getId();
        out.operationType = invoice.getOperationType();
        out.operationDate = invoice.getOperationDate();
        out.isCashCriteria = invoice.isCashCriteria();
        // The cast to int drops any fraction. For example, 33.3 becomes 33.
        out.imputation = (int) invoice.getComputablePercentage();
        out.vatImputation = invoice.getComputablePercentageVAT();
        out.expirationDate = invoice.getExpirationDate();
        out.footer = invoice.getFooter();
        out.retentionPercentage = invoice.getRetentionPercentage();
        out.totalReAmount = invoice.getTotalReAmount();

        // Defaulting happens after the copy, so only a null operation type is replaced with
        // "Nacional".
        if (out.operationType == null)
            out.operationType = "Nacional";

        out.duaOrH7Number = invoice.getDuaOrH7Number();

        out.realEstateCadastralReference = invoice.getRealEstateCadastralReference();
        out.realEstateLocation = invoice.getRealEstateLocation();

        // With no tags, selectedTags stays null and is not an empty list.
        if (invoice.getTags() != null)

            out.selectedTags = invoice.getIdTags();

        // Lines are converted one by one in order. An empty line list gives an empty, non-null
        // list.
        List<APIInvoiceLine> linesCompact = new ArrayList<>();
        for (Line line : invoice.getLines())
            linesCompact.add(APIInvoiceLine.fromLine(line));

        out.lines = linesCompact;

        return out;
    }

}
