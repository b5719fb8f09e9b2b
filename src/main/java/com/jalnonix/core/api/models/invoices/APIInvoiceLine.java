package com.jalnonix.core.api.models.invoices;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A Line in the shape the invoice create and edit requests send. Lines that exist on the server
 * keep their id; new lines (no id, or the temporary negative id a copied line gets) are sent
 * without one.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class APIInvoiceLine {

    @JsonProperty("id")
    private Long id;

    @JsonProperty("productId")
    private Long productId;

    @JsonProperty("productName")
    private String productName;

    @JsonProperty("productSku")
    private String productSku;

    @JsonProperty("concept")
    private String concept;

    @JsonProperty("detailedDescription")
    private String detailedDescription;

    @JsonProperty("unitAmount")
    private double unitAmount;

    @JsonProperty("quantity")
    private double quantity;

    @JsonProperty("discountPercentage")
    private double discountPercentage;

    @JsonProperty("vatPercentage")
    private double vatPercentage;

    @JsonProperty("vatAmount")
    private double vatAmount;

    @JsonProperty("rePercentage")
    private double rePercentage;

    @JsonProperty("reAmount")
    private double reAmount;

    @JsonProperty("totalTaxableAmount")
    private double totalTaxableAmount;

    @JsonProperty("ifrsFromDate")
    private String ifrsFromDate;

    @JsonProperty("ifrsToDate")
    private String ifrsToDate;

    /**
     * Computes the line (keeping its VAT and RE amounts) before copying it.
     */
    public static APIInvoiceLine fromLine(Line line) {
        line.compute(false);
        APIInvoiceLine out = new APIInvoiceLine();
        out.id = line.getId() != null && line.getId() > 0 ? line.getId() : null;
        out.productId = line.getProductId();
        out.productName = line.getProductName();
        out.productSku = line.getProductSku();
        out.concept = line.getConcept();
        out.detailedDescription = line.getDetailedDescription();
        out.unitAmount = line.getUnitTaxableAmount();
        out.quantity = line.getQuantity();
        out.discountPercentage = line.getDiscountPercentage();
        out.vatPercentage = line.getVatPercentage();
        out.vatAmount = line.getVatAmount();
        out.rePercentage = line.getRePercentage();
        out.reAmount = line.getReAmount();
        out.totalTaxableAmount = line.getTotalTaxableAmount();
        out.ifrsFromDate = line.getIfrsFromDate();
        out.ifrsToDate = line.getIfrsToDate();
        return out;
    }
}
