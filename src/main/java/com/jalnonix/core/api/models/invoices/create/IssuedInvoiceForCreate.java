/*
 * Builds the JSON request body for creating an issued invoice from an Invoice model. The customer
 * is referred to by targetEntityId. fromInvoice also carries the numbering format, the
 * rectified-invoice reference, the related estimate and delivery note references, and the UI
 * culture, and converts each Line into an APIInvoiceLine. Jackson serializes the private fields
 * under their @JsonProperty names, since the class has no getters or setters.
 */
package com.jalnonix.core.api.models.invoices.create;

import com.fasterxml.jackson.annotation.JsonProperty;

import com.jalnonix.core.api.models.invoices.APIInvoiceLine;
import com.jalnonix.core.api.models.invoices.Invoice;
import com.jalnonix.core.api.models.invoices.Line;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class IssuedInvoiceForCreate {

    @JsonProperty("number")
    private String number;
    /**
     * Boxed Long, so it can hold null when nothing is rectified; numberingFormatId and
     * relatedEstimatesId are boxed the same way.
     */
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
    @JsonProperty("targetEntityId")
    private long targetEntityId;
    @JsonProperty("operationType")
    private String operationType;
    @JsonProperty("operationDate")
    private Date operationDate;
    @JsonProperty("isCashCriteria")
    private boolean isCashCriteria;
    /**
     * This is the same invoice value that the received-invoice payloads send as "imputation"; here
     * it keeps its own name.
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
    @JsonProperty("relatedEstimatesId")
    private Long relatedEstimatesId;
    @JsonProperty("relatedDeliveryNotesId")
    private List<Long> relatedDeliveryNotesId;
    @JsonProperty("selectedTags")
    private List<Integer> selectedTags;
    @JsonProperty("uiCulture")
    private String uiCulture;

    public static IssuedInvoiceForCreate fromInvoice(Invoice invoice) {
        IssuedInvoiceForCreate out = new IssuedInvoiceForCreate();
        out.number = invoice.getNumber();
        out.rectifiesInvoiceId = invoice.getRectifiesInvoiceId();
        out.numberingFormatId = invoice.getNumberingFormatId();
        out.date = invoice.getInvoiceDate();
        out.notes = invoice.getNotes();
        out.invoiceClass = invoice.getInvoiceClass();
        out.targetEntityId = invoice.getTargetEntityId();
        out.operationType = invoice.getOperationType();
        out.operationDate = invoice.getOperationDate();
        out.isCashCriteria = invoice.isCashCriteria();
        // The cast to int drops any fractional part. For example, 21.7 is sent as 21.
        out.computablePercentage = (int) invoice.getComputablePercentage();
        out.computablePercentageVAT = invoice.getComputablePercentageVAT();
        out.expirationDate = invoice.getExpirationDate();
        out.footer = invoice.getFooter();
        out.retentionPercentage = invoice.getRetentionPercentage();
        out.totalReAmount = invoice.getTotalReAmount();

        // Applied after the copy, so only a null operation type becomes "Nacional"; other values
        // pass through unchanged.
        if (out.operationType == null)
            out.operationType = "Nacional";

        // Presence is tested on getTags(), while the ids are taken from getIdTags(). Without tags,
        // the field stays null.
        if (invoice.getTags() != null)

            out.selectedTags = invoice.getIdTags();

        // getLines() must not be null, since the for-each loop would throw a NullPointerException.
        // Lines keep their order, and zero lines yields an empty list.
        List<APIInvoiceLine> linesCompact = new ArrayList<>();
        for (Line line : invoice.getLines())
            linesCompact.add(APIInvoiceLine.fromLine(line));

        out.lines = linesCompact;

        out.relatedEstimatesId = invoice.getRelatedEstimatesId();

        // The ids are copied into a new ArrayList, so later changes to the invoice's list do not
        // alter this payload. When the invoice has no list, the field stays null.
        if(invoice.getRelatedDeliveryNotesId() != null) {
            out.relatedDeliveryNotesId = new ArrayList<>();
            out.relatedDeliveryNotesId.addAll(invoice.getRelatedDeliveryNotesId());
        }

        out.realEstateCadastralReference = invoice.getRealEstateCadastralReference();
        out.realEstateLocation = invoice.getRealEstateLocation();
        out.uiCulture = invoice.getUiCulture();

        return out;
    }


}
