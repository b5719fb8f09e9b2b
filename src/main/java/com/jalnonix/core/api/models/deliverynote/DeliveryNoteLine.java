package com.jalnonix.core.api.models.deliverynote;

import b3.w_2;

import com.jalnonix.core.api.models.invoices.Line;

/**
 * One line of a delivery note edit payload. It is built only through fromLine inside this package,
 * and all its amounts are primitives that default to 0.
 */
public class DeliveryNoteLine {

    @w_2("concept")
    String concept;
    @w_2("unitAmount")
    double unitAmount;
    @w_2("quantity")
    double quantity;
    @w_2("vatPercentage")
    double vatPercentage;
    @w_2("vatAmount")
    double vatAmount;
    @w_2("totalTaxableAmount")
    double totalTaxableAmount;
    @w_2("reAmount")
    double reAmount;
    @w_2("rePercentage")
    double rePercentage;
    @w_2("discountPercentage")
    private double discountPercentage;
    @w_2("detailedDescription")
    private String detailedDescription;
    @w_2("productId")
    private Long productId;
    @w_2("productName")
    private String productName;
    @w_2("productSku")
    private String productSku;
    @w_2("ifrsFromDate")
    private String ifrsFromDate;
    @w_2("ifrsToDate")
    private String ifrsToDate;

    /**
     * compute(false) runs on the caller's Line itself, not on a copy, and before any getter. Every
     * value copied below is therefore read after that call.
     */
    static DeliveryNoteLine fromLine(Line line)
    {
        line.compute(false);

        DeliveryNoteLine deliveryNoteLine = new DeliveryNoteLine();
        deliveryNoteLine.concept = line.getConcept();
        // unitAmount takes the unit taxable amount, so a change to which Line getter feeds it
        // changes the unit value sent.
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
