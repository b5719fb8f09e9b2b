/*
 * Holds one estimate line in the JSON shape given by the property names, and builds it from an
 * invoice Line. fromLine is the only place values enter: it has the source line compute its
 * amounts, then copies each field across one by one, so the two classes stay aligned field for
 * field.
 */
package com.jalnonix.core.api.models.estimate;

import com.fasterxml.jackson.annotation.JsonProperty;

import com.jalnonix.core.api.models.invoices.Line;

public class EstimateLine {

    @JsonProperty("productId")
    private Long productId;

    @JsonProperty("concept")
    String concept;

    @JsonProperty("unitAmount")
    double unitAmount;

    @JsonProperty("quantity")
    double quantity;

    @JsonProperty("vatPercentage")
    double vatPercentage;

    @JsonProperty("vatAmount")
    double vatAmount;

    @JsonProperty("totalTaxableAmount")
    double totalTaxableAmount;

    @JsonProperty("reAmount")
    double reAmount;

    @JsonProperty("rePercentage")
    double rePercentage;

    @JsonProperty("discountPercentage")
    private double discountPercentage;

    @JsonProperty("detailedDescription")
    private String detailedDescription;

    @JsonProperty("productName")
    private String productName;

    @JsonProperty("productSku")
    private String productSku;

    @JsonProperty("ifrsFromDate")
    private String ifrsFromDate;

    @JsonProperty("ifrsToDate")
    private String ifrsToDate;

    /**
     * Calls compute(false) on the source before reading any getter, so each copied amount reflects
     * the state after that call; the source line itself is the object computed on, not a copy.
     * unitAmount takes the source's unit taxable amount, not a total.
     */
    static EstimateLine fromLine(Line l) {
        l.compute(false);
        EstimateLine el = new EstimateLine();
        el.concept = l.getConcept();
        el.unitAmount = l.getUnitTaxableAmount();
        el.quantity = l.getQuantity();
        el.vatPercentage = l.getVatPercentage();
        el.vatAmount = l.getVatAmount();
        el.totalTaxableAmount = l.getTotalTaxableAmount();
        el.reAmount = l.getReAmount();
        el.rePercentage = l.getRePercentage();
        el.discountPercentage = l.getDiscountPercentage();
        el.detailedDescription = l.getDetailedDescription();
        el.productId = l.getProductId();
        el.productName = l.getProductName();
        el.productSku = l.getProductSku();
        el.ifrsFromDate = l.getIfrsFromDate();
        el.ifrsToDate = l.getIfrsToDate();

        return el;
    }

}
