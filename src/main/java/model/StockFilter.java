/*
 * Mutable bean of stock movement criteria that extends InvoiceModel; Java serialization keeps the
 * inherited InvoiceModel fields only if InvoiceModel is itself Serializable.
 */
package model;

import java.io.Serializable;

import models.InvoiceModel;

/**
 * Criteria of the stock movement list, filled by StockFilterController from the right-hand filter
 * panel. Unset fields are null; dates are API (xml) date texts.
 */
public class StockFilter extends InvoiceModel implements Serializable {

    /**
     * Setters simply overwrite; clearing a criterion means setting it back to null.
     */
    private String internalCode;
    private String family;
    private String productName;
    /**
     * Boxed so that null leaves that end of the quantity range open, while 0.0 is a real bound.
     */
    private Double quantityFrom;
    private Double quantityTo;
    private String typeKey;
    /**
     * Stored as received; nothing here parses the dates or checks that fromDate comes before
     * toDate.
     */
    private String fromDate;
    private String toDate;

    public String getInternalCode() {
        return internalCode;
    }

    public void setInternalCode(String internalCode) {
        this.internalCode = internalCode;
    }

    public String getFamily() {
        return family;
    }

    public void setFamily(String family) {
        this.family = family;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public Double getQuantityFrom() {
        return quantityFrom;
    }

    public void setQuantityFrom(Double quantityFrom) {
        // No check ties the two bounds together, so a from value above the to value is kept as
        // given.
        this.quantityFrom = quantityFrom;
    }

    public Double getQuantityTo() {
        return quantityTo;
    }

    public void setQuantityTo(Double quantityTo) {
        this.quantityTo = quantityTo;
    }

    public String getTypeKey() {
        return typeKey;
    }

    public void setTypeKey(String typeKey) {
        this.typeKey = typeKey;
    }

    public String getFromDate() {
        return fromDate;
    }

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public String getToDate() {
        return toDate;
    }

    public void setToDate(String toDate) {
        this.toDate = toDate;
    }
}
