/*
 * Holds one delivery-note line in the shape Jackson writes, copied from an invoice Line. The
 * package-private fromLine is called by DeliveryNoteForEdit.fromDeliveryNote for each line. It
 * makes the Line compute its figures, then reads amounts, rates, description, product data and
 * ifrs dates from it. Only the three product fields have accessors; the other fields are set only
 * by fromLine or by Jackson.
 */
package com.jalnonix.core.api.models.deliverynote;

import com.fasterxml.jackson.annotation.JsonProperty;

import com.jalnonix.core.api.models.invoices.Line;

public class DeliveryNoteLine {

    /**
     * The amount and rate fields are primitive doubles, so a line built with new and never filled
     * by fromLine writes them as 0.0 rather than null.
     */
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
    /**
     * productId is a Long, so it can stay null, unlike the double fields above.
     */
    @JsonProperty("productId")
    private Long productId;
    @JsonProperty("productName")
    private String productName;
    @JsonProperty("productSku")
    private String productSku;
    @JsonProperty("ifrsFromDate")
    private String ifrsFromDate;
    @JsonProperty("ifrsToDate")
    private String ifrsToDate;

    static DeliveryNoteLine fromLine(Line line)
    {
        // compute(false) runs on the caller's Line before any getter is read, so every value
        // copied below is read after that call.
        line.compute(false);

        DeliveryNoteLine deliveryNoteLine = new DeliveryNoteLine();
        deliveryNoteLine.concept = line.getConcept();
        // The JSON key unitAmount is filled from getUnitTaxableAmount, so the key and the source
        // getter have different names.
        deliveryNoteLine.unitAmount = line.getUnitTaxableAmount();
        deliveryNoteLine.quantity = line.getQuantity();
        deliveryNoteLine.vatPercentage = line.getVatPercentage();
        deliveryNoteLine.vatAmount = line.getVatAmount();
        deliveryNoteLine.totalTaxableAmount = line.getTotalTaxableAmount();
        deliveryNoteLine.reAmount = line.getReAmount();
        deliveryNoteLine.rePercentage = line.getRePercentage();
        deliveryNoteLine.discountPercentage = line.getDiscountPercentage();
        deliveryNoteLine.detailedDescription = line.getDetailedDescription();
        deliveryNoteLine.productId = line.getProductId();
        deliveryNoteLine.productName = line.getProductName();
        deliveryNoteLine.productSku = line.getProductSku();
        deliveryNoteLine.ifrsFromDate = line.getIfrsFromDate();
        deliveryNoteLine.ifrsToDate = line.getIfrsToDate();

        return deliveryNoteLine;
    }

    public Long getProductId() {
        return productId;
    }

    public void setProductId(Long productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductSku() {
        return productSku;
    }

    public void setProductSku(String productSku) {
        this.productSku = productSku;
    }

}
