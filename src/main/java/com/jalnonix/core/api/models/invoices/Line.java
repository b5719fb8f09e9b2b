/*
 * Models one document line as exchanged in JSON and computes its amounts. compute(boolean)
 * multiplies quantity by unit amount, takes off the discount, optionally derives the VAT and RE
 * amounts from their percentages, and adds them into total. It uses decimal arithmetic and keeps
 * the unrounded taxable amount in subtotal. getSubtotal hands out that value, or falls back to the
 * stored totalTaxableAmount when no compute has run or setTotalTaxableAmount has cleared it. clone
 * gives an independent copy because every field holds a primitive or an immutable value.
 */
package com.jalnonix.core.api.models.invoices;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.MathContext;

/**
 * A document line (invoice, estimate or delivery note): a product or free concept, quantity, unit
 * taxable amount, discount and the VAT and RE applied to it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Line implements Serializable, Cloneable {

    /**
     * Boxed, so with NON_NULL inclusion a line without an id, product id or text fields leaves
     * those keys out of the JSON. The double fields below are always written, as 0 when unset.
     */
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

    @JsonProperty("quantity")
    private double quantity;

    /**
     * Bound to the JSON key unitAmount rather than the field name. The getter and setter carry the
     * same key, so both reading and writing use it.
     */
    @JsonProperty("unitAmount")
    private double unitTaxableAmount;

    @JsonProperty("discountPercentage")
    private double discountPercentage;

    @JsonProperty("vatPercentage")
    private double vatPercentage;

    /**
     * Overwritten by compute(true). compute(false) keeps the amount as given and adds it into
     * total.
     */
    @JsonProperty("vatAmount")
    private double vatAmount;

    @JsonProperty("rePercentage")
    private double rePercentage;

    /**
     * Same rule as vatAmount: replaced only by compute(true), otherwise added into total as held.
     */
    @JsonProperty("reAmount")
    private double reAmount;

    /**
     * Written by compute as the double form of subtotal. Setting it by hand clears subtotal.
     */
    @JsonProperty("totalTaxableAmount")
    private double totalTaxableAmount;

    /**
     * Written only by compute. setTotal stores any value without checking it against the parts.
     */
    @JsonProperty("total")
    private double total;

    @JsonProperty("ifrsFromDate")
    private String ifrsFromDate;

    @JsonProperty("ifrsToDate")
    private String ifrsToDate;

    /**
     * Unrounded taxable amount of the line, as left by the last compute.
     */
    @JsonIgnore
    private BigDecimal subtotal;

    /**
     * Recomputes the taxable amount (quantity x unit amount, less the discount) and the total.
     * With computeTaxes the VAT and RE amounts are computed again from their percentages;
     * without it the amounts already held (for example typed by the user) are kept. Nothing is
     * rounded here: documents round once on their sums.
     */
    public void compute(boolean computeTaxes) {
        // DECIMAL64 keeps at most 16 significant digits with half-even rounding at each operation.
        MathContext mc = MathContext.DECIMAL64;
        // Each double goes through Double.toString, so 0.1 becomes the decimal 0.1 and not its
        // exact binary value. Example: quantity 3 and unit amount 10.5 give a base of 31.5.
        BigDecimal base = new BigDecimal(Double.toString(quantity), mc)
                .multiply(new BigDecimal(Double.toString(unitTaxableAmount), mc), mc);
        // With a 10 percent discount, 31.5 x 10 / 100 = 3.15, which leaves a subtotal of 28.35. A
        // discount above 100 gives a negative subtotal, and nothing here limits it.
        BigDecimal discount = base.multiply(new BigDecimal(Double.toString(discountPercentage), mc), mc)
                .divide(BigDecimal.valueOf(100), mc);
        subtotal = base.subtract(discount, mc);
        totalTaxableAmount = subtotal.doubleValue();
        if (computeTaxes) {
            // With VAT 21 and RE 5.2 on 28.35, VAT is 5.9535 and RE is 1.4742, both kept
            // unrounded.
            vatAmount = subtotal.multiply(new BigDecimal(Double.toString(vatPercentage), mc), mc)
                    .divide(BigDecimal.valueOf(100), mc).doubleValue();
            reAmount = subtotal.multiply(new BigDecimal(Double.toString(rePercentage), mc), mc)
                    .divide(BigDecimal.valueOf(100), mc).doubleValue();
        }
        // Total uses whichever VAT and RE amounts the line holds now. In the example, 28.35 +
        // 5.9535 + 1.4742 = 35.7777.
        total = subtotal.add(new BigDecimal(Double.toString(vatAmount), mc), mc)
                .add(new BigDecimal(Double.toString(reAmount), mc), mc).doubleValue();
    }

    /**
     * The taxable amount of the line. Before any compute it is the stored totalTaxableAmount.
     */
    @JsonIgnore
    public BigDecimal getSubtotal() {
        // Built from the double's decimal string, as in compute, so a stored 28.35 comes back as
        // exactly 28.35.
        if (subtotal == null)
            return new BigDecimal(Double.toString(totalTaxableAmount), MathContext.DECIMAL64);
        return subtotal;
    }

    /**
     * A shallow copy is enough here: every field is a primitive or an immutable Long, String or
     * BigDecimal, so changing the copy through its setters never touches the original.
     */
    @Override
    public Line clone() {
        try {
            return (Line) super.clone();
        } catch (CloneNotSupportedException e) {
            // Not reached, because the class implements Cloneable. AssertionError marks the case
            // as impossible instead of returning a partial copy.
            throw new AssertionError(e);
        }
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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

    public String getConcept() {
        return concept;
    }

    public void setConcept(String concept) {
        this.concept = concept;
    }

    public String getDetailedDescription() {
        return detailedDescription;
    }

    public void setDetailedDescription(String detailedDescription) {
        this.detailedDescription = detailedDescription;
    }

    public double getQuantity() {
        return quantity;
    }

    public void setQuantity(double quantity) {
        this.quantity = quantity;
    }

    @JsonProperty("unitAmount")
    public double getUnitTaxableAmount() {
        return unitTaxableAmount;
    }

    @JsonProperty("unitAmount")
    public void setUnitTaxableAmount(double unitTaxableAmount) {
        this.unitTaxableAmount = unitTaxableAmount;
    }

    public double getDiscountPercentage() {
        return discountPercentage;
    }

    public void setDiscountPercentage(double discountPercentage) {
        this.discountPercentage = discountPercentage;
    }

    public double getVatPercentage() {
        return vatPercentage;
    }

    public void setVatPercentage(double vatPercentage) {
        this.vatPercentage = vatPercentage;
    }

    public double getVatAmount() {
        return vatAmount;
    }

    public void setVatAmount(double vatAmount) {
        this.vatAmount = vatAmount;
    }

    public double getRePercentage() {
        return rePercentage;
    }

    public void setRePercentage(double rePercentage) {
        this.rePercentage = rePercentage;
    }

    public double getReAmount() {
        return reAmount;
    }

    public void setReAmount(double reAmount) {
        this.reAmount = reAmount;
    }

    public double getTotalTaxableAmount() {
        return totalTaxableAmount;
    }

    public void setTotalTaxableAmount(double totalTaxableAmount) {
        this.totalTaxableAmount = totalTaxableAmount;
        // Clearing subtotal makes getSubtotal return the value just set, not an earlier compute
        // result, until the next compute.
        this.subtotal = null;
    }

    public double getTotal() {
        return total;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    public String getIfrsFromDate() {
        return ifrsFromDate;
    }

    public void setIfrsFromDate(String ifrsFromDate) {
        this.ifrsFromDate = ifrsFromDate;
    }

    public String getIfrsToDate() {
        return ifrsToDate;
    }

    public void setIfrsToDate(String ifrsToDate) {
        this.ifrsToDate = ifrsToDate;
    }
}
