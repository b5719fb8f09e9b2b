package com.jalnonix.core.api.models.invoices.create;

import b3.w_2;

import com.jalnonix.core.api.models.invoices.APIInvoiceLine;
import com.jalnonix.core.api.models.invoices.Invoice;
import com.jalnonix.core.api.models.invoices.Line;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Payload for creating an issued invoice. The customer is sent as targetEntityId, and the
 * computable percentages go under the computablePercentage names, not imputation.
 */
public class IssuedInvoiceForCreate {

    @w_2("number")
    private String number;
    @w_2("rectifiesInvoiceId")
    private Long rectifiesInvoiceId;
    @w_2("numberingFormatId")
    private Long numberingFormatId;
    @w_2("date")
    private String date;
    @w_2("notes")
    private String notes;
    @w_2("invoiceClass")
    private long invoiceClass;
    @w_2("targetEntityId")
    private long targetEntityId;
    @w_2("operationType")
    private String operationType;
    @w_2("operationDate")
    private Date operationDate;
    @w_2("isCashCriteria")
    private boolean isCashCriteria;
    @w_2("computablePercentage")
    private int computablePercentage;
    @w_2("computablePercentageVAT")
    private Integer computablePercentageVAT;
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
    @w_2("realEstateCadastralReference")
    private String realEstateCadastralReference;
    @w_2("realEstateLocation")
    private String realEstateLocation;
    @w_2("relatedEstimatesId")
    private Long relatedEstimatesId;
    @w_2("relatedDeliveryNotesId")
    private List<Long> relatedDeliveryNotesId;
    @w_2("selectedTags")
    private List<Integer> selectedTags;
    @w_2("uiCulture")
    private String uiCulture;

    /**
     * invoice.getLines() must be non-null or the loop throws NullPointerException. No issuer is
     * read here, so a missing issuer does not fail.
     */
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
        // If the percentage has a fractional part, the cast drops it, e.g. 99.9 is sent as 99.
        out.computablePercentage = (int) invoice.getComputablePercentage();
        out.computablePercentageVAT = invoice.getComputablePercentageVAT();
        out.expirationDate = invoice.getExpirationDate();
        out.footer = invoice.getFooter();
        out.retentionPercentage = invoice.getRetentionPercentage();
        out.totalReAmount = invoice.getTotalReAmount();

        // Only null is replaced. An empty operation type is sent as is.
        if (out.operationType == null)
            out.operationType = "Nacional";

        // With no tag list, selectedTags stays null.
        if (invoice.getTags() != null)

            out.selectedTags = invoice.getIdTags();

        List<APIInvoiceLine> linesCompact = new ArrayList<>();
        for (Line line : invoice.getLines())
            linesCompact.add(APIInvoiceLine.fromLine(line));

        out.lines = linesCompact;

        out.relatedEstimatesId = invoice.getRelatedEstimatesId();

        // The ids are copied into a new list, so later changes to the invoice's list do not reach
        // this payload. With no ids the field stays null.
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
