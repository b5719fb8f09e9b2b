package com.jalnonix.core.api.models.invoices.edit;

import b3.w_2;

import com.jalnonix.core.api.models.entity.Entity;
import com.jalnonix.core.api.models.invoices.APIInvoiceLine;
import com.jalnonix.core.api.models.invoices.Invoice;
import com.jalnonix.core.api.models.invoices.Line;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Edit payload for an issued invoice. Unlike IssuedInvoiceForCreate, it carries the whole target
 * Entity instead of its id.
 */
public class IssuedInvoiceForEdit {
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
    @w_2("targetEntity")
    private Entity targetEntity;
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
    @w_2("selectedTags")
    private List<Integer> selectedTags;
    @w_2("uiCulture")
    private String uiCulture;

    /**
     * invoice.getLines() must be non-null or the loop throws NullPointerException. A null target
     * is not dereferenced; it is passed through as null.
     */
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
        // If the percentage has a fractional part, the cast drops it, e.g. 99.9 is sent as 99.
        out.computablePercentage = (int) invoice.getComputablePercentage();
        out.computablePercentageVAT = invoice.getComputablePercentageVAT();
        out.expirationDate = invoice.getExpirationDate();
        out.footer = invoice.getFooter();
        out.retentionPercentage = invoice.getRetentionPercentage();
        out.totalReAmount = invoice.getTotalReAmount();

        // Only null is replaced. An empty operation type is sent unchanged.
        if (out.operationType == null)
            out.operationType = "Nacional";

        out.realEstateCadastralReference = invoice.getRealEstateCadastralReference();
        out.realEstateLocation = invoice.getRealEstateLocation();

        // With no tag list, selectedTags stays null, not empty.
        if (invoice.getTags() != null)
            out.selectedTags = invoice.getIdTags();

        out.uiCulture = invoice.getUiCulture();

        List<APIInvoiceLine> linesCompact = new ArrayList<>();
        for (Line line : invoice.getLines())
            linesCompact.add(APIInvoiceLine.fromLine(line));

        out.lines = linesCompact;

        return out;
    }
}
