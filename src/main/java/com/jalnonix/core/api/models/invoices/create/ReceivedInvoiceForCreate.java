package com.jalnonix.core.api.models.invoices.create;

import b3.w_2;

import com.jalnonix.core.api.models.invoices.APIInvoiceLine;
import com.jalnonix.core.api.models.invoices.Invoice;
import com.jalnonix.core.api.models.invoices.Line;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Payload for creating a received invoice. The issuer is sent by id, and the computable
 * percentages are sent as imputation and vatImputation.
 */
public class ReceivedInvoiceForCreate {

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
    @w_2("realEstateCadastralReference")
    private String realEstateCadastralReference;
    @w_2("realEstateLocation")
    private String realEstateLocation;
    @w_2("selectedTags")
    private List<Integer> selectedTags;

    /**
     * The issuer and the line list must be non-null, or this throws NullPointerException.
     */
    public static ReceivedInvoiceForCreate fromInvoice(Invoice invoice) {
        ReceivedInvoiceForCreate out = new ReceivedInvoiceForCreate();
        out.number = invoice.getNumber();
        out.date = invoice.getInvoiceDate();
        out.notes = invoice.getNotes();
        out.invoiceClass = invoice.getInvoiceClass();
        out.issuerEntityId = invoice.getIssuer().getId();
        out.operationType = invoice.getOperationType();
        out.operationDate = invoice.getOperationDate();
        out.isCashCriteria = invoice.isCashCriteria();
        // If the percentage has a fractional part, the cast drops it, e.g. 99.9 becomes 99.
        out.imputation = (int) invoice.getComputablePercentage();
        // As an Integer, vatImputation can carry null, while imputation always holds a number.
        out.vatImputation = invoice.getComputablePercentageVAT();
        out.expirationDate = invoice.getExpirationDate();
        out.footer = invoice.getFooter();
        out.retentionPercentage = invoice.getRetentionPercentage();
        out.totalReAmount = invoice.getTotalReAmount();

        // Only null falls back to "Nacional". An empty string is kept.
        if (out.operationType == null)
            out.operationType = "Nacional";

        out.duaOrH7Number = invoice.getDuaOrH7Number();

        out.realEstateCadastralReference = invoice.getRealEstateCadastralReference();
        out.realEstateLocation = invoice.getRealEstateLocation();

        // With no tag list, selectedTags stays null.
        if (invoice.getTags() != null)

            out.selectedTags = invoice.getIdTags();

        List<APIInvoiceLine> linesCompact = new ArrayList<>();
        for (Line line : invoice.getLines())
            linesCompact.add(APIInvoiceLine.fromLine(line));

        out.lines = linesCompact;

        return out;
    }

}
