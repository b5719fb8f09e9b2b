/*
 * Builds the JSON request body for editing an issued invoice. Unlike the create payload, it embeds
 * the whole target Entity under "targetEntity" instead of an id, and it has no related estimate or
 * delivery note fields. fromInvoice copies the header fields, defaults the operation type, and
 * copies the tag ids and UI culture. It then converts each Line into an APIInvoiceLine.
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

public class IssuedInvoiceForEdit {
    @JsonProperty("number")
    private String number;
    @JsonProperty("rectifiesInvoiceId")
    private Long rectifiesInvoiceId;
    @JsonProperty("numberingFormatId")
    private Long numberingFormatId;
    @JsonProperty("date")
    private String date;
    @JsonProperty("notes")
    private String notes;
    @JsonProperty("invoiceClass")
    private long invoiceClass;
    /**
     * Holds the Entity returned by getTarget(). Since no id is read from it, a null target is
     * simply sent as null.
     */
    @JsonProperty("targetEntity")
    private Entity targetEntity;
    @JsonProperty("operationType")
    private String operationType;
    @JsonProperty("operationDate")
    private Date operationDate;
    @JsonProperty("isCashCriteria")
    private boolean isCashCriteria;
    /**
     * Boxed versus primitive matters here: computablePercentage always serializes as a number,
     * while computablePercentageVAT may be null.
     */
    @JsonProperty("computablePercentage")
    private int computablePercentage;
    @JsonProperty("computablePercentageVAT")
    private Integer computablePercentageVAT;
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
    @JsonProperty("realEstateCadastralReference")
    private String realEstateCadastralReference;
    @JsonProperty("realEstateLocation")
    private String realEstateLocation;
    @JsonProperty("selectedTags")
    private List<Integer> selectedTags;
    @JsonProperty("uiCulture")
    private String uiCulture;

    public static IssuedInvoiceForEdit fromInvoice(Invoice invoice) {

        IssuedInvoiceForEdit out = new IssuedInvoiceForEdit();
        out.number = invoice.getNumber();
        out.rectifiesInvoiceId = invoice.getRectifiesInvoiceId();
        out.numberingFormatId = invoice.getNumberingFormatId();
        out.date = invoice.getInvoiceDate();
        out.notes = invoice.getNotes();
        out.invoiceClass = invoice.getInvoiceClass();
        out.targetEntity = invoice.getTarget();
        out.operationType = invoice.getOperationType();
        out.operationDate = invoice.getOperationDate();
        out.isCashCriteria = invoice.isCashCriteria();
        // The cast to int discards any fractional part. For example, 10.5 becomes 10.
        out.computablePercentage = (int) invoice.getComputablePercentage();
        out.computablePercentageVAT = invoice.getComputablePercentageVAT();
        out.expirationDate = invoice.getExpirationDate();
        out.footer = invoice.getFooter();
        out.retentionPercentage = invoice.getRetentionPercentage();
        out.totalReAmount = invoice.getTotalReAmount();

        // Only a null operation type is replaced with "Nacional", and only after the copy above.
        if (out.operationType == null)
            out.operationType = "Nacional";

        out.realEstateCadastralReference = invoice.getRealEstateCadastralReference();
        out.realEstateLocation = invoice.getRealEstateLocation();

        // The null check is on getTags(), but the ids come from getIdTags(). With no tags, the
        // field stays null.
        if (invoice.getTags() != null)
            out.selectedTags = invoice.getIdTags();

        out.uiCulture = invoice.getUiCulture();

        // getLines() must be non-null. Each Line maps in order to one APIInvoiceLine, and no lines
        // gives an empty list.
        List<APIInvoiceLine> linesCompact = new ArrayList<>();
        for (Line line : invoice.getLines())
            linesCompact.add(APIInvoiceLine.fromLine(line));

        out.lines = linesCompact;

        return out;
    }
}
