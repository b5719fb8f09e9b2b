/*
 * Builds the JSON request body for editing a received invoice. It has the same header fields as
 * the received create payload, but the supplier is embedded as a full Entity under "issuerEntity"
 * rather than by id. fromInvoice copies the header, the DUA/H7 number, the real-estate data and
 * the tag ids. It then converts each Line into an APIInvoiceLine.
 */
package com.jalnonix.core.api.models.invoices.edit;

import com.fasterxml.jackson.annotation.JsonProperty;

import com.jalnonix.core.api.models.entity.Entity;
import com.jalnonix.core.api.models.invoices.APIInvoiceLine;
import com.jalnonix.core.api.models.invoices.Invoice;
import com.jalnonix.core.api.models.invoices.Line;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ReceivedInvoiceForEdit {

    @JsonProperty("number")
    private String number;
    @JsonProperty("date")
    private String date;
    @JsonProperty("notes")
    private String notes;
    @JsonProperty("invoiceClass")
    private long invoiceClass;
    /**
     * Takes the Entity from getIssuer() as is. No id is read from it, so a null issuer does not
     * throw here.
     */
    @JsonProperty("issuerEntity")
    private Entity issuerEntity;
    @JsonProperty("operationType")
    private String operationType;
    @JsonProperty("operationDate")
    private Date operationDate;
    @JsonProperty("isCashCriteria")
    private boolean isCashCriteria;
    /**
     * Sent as "imputation", while the VAT share goes as "vatImputation"; only the latter can carry
     * null.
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

    @JsonProperty("rePercentage")
    double rePercentage;
    @JsonProperty("discountPercentage")
    double discountPercentage;

    public static ReceivedInvoiceForEdit fromInvoice(Invoice invoice) {
        ReceivedInvoiceForEdit out = new ReceivedInvoiceForEdit();
        out.number = invoice.getNumber();
        out.date = invoice.getInvoiceDate();
        out.notes = invoice.getNotes();
        out.invoiceClass = invoice.getInvoiceClass();
        out.issuerEntity = invoice.getIssuer();
        out.operationType = invoice.getOperationType();
        out.operationDate = invoice.getOperationDate();
        out.isCashCriteria = invoice.isCashCriteria();
        // The cast to int drops any fraction. For example, 75.9 becomes 75.
        out.imputation = (int) invoice.getComputablePercentage();
        out.vatImputation = invoice.getComputablePercentageVAT();
        out.expirationDate = invoice.getExpirationDate();
        out.footer = invoice.getFooter();
        out.retentionPercentage = invoice.getRetentionPercentage();
        out.totalReAmount = invoice.getTotalReAmount();
        out.duaOrH7Number = invoice.getDuaOrH7Number();

        // Happens after the copy, so only a null value becomes "Nacional". Its position relative
        // to duaOrH7Number does not matter, because neither step reads the other's field.
        if (out.operationType == null)
            out.operationType = "Nacional";

        out.realEstateCadastralReference = invoice.getRealEstateCadastralReference();
        out.realEstateLocation = invoice.getRealEstateLocation();

        // With no tags, selectedTags remains null, not an empty list.
        if (invoice.getTags() != null)
            out.selectedTags = invoice.getIdTags();

        // A null getLines() would throw in the for-each loop. Zero lines gives an empty list, and
        // the order of lines is kept.
        List<APIInvoiceLine> linesCompact = new ArrayList<>();
        for (Line line : invoice.getLines())
            linesCompact.add(APIInvoiceLine.fromLine(line));

        out.lines = linesCompact;

        return out;
    }

}
