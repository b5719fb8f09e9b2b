/*
 * Holds one product record that Jackson reads from or writes to JSON, and skips unknown JSON
 * properties. It adds value equality, a matching hash, a stock-based check of whether the product
 * may be picked, and a shallow copy. The identifier comes from BaseItem through getId. Every other
 * field lives here behind plain getters and setters that store and return the value as given, with
 * no validation. Equality and hashing read the same set of fields: identity, company, names,
 * texts, custom fields, category and the price, tax and cost amounts. They ignore stock levels,
 * notification flags, unit type, discount and tags.
 */
package com.jalnonix.core.api.models.product;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import com.jalnonix.core.api.models.BaseItem;

import java.util.List;
import java.util.Objects;

/**
 * Extra properties in the incoming JSON are dropped instead of making deserialization fail, so
 * payloads with fields not declared here still map.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Product extends BaseItem implements Cloneable {

    @JsonProperty("acquisitionCost")
    private double acquisitionCost;
    /**
     * The boxed Boolean fields stay null when the JSON omits them. Readers such as isSelectable
     * test them with Boolean.TRUE.equals, so null behaves like false there.
     */
    @JsonProperty("active")
    private Boolean active;
    @JsonProperty("allowProductSellWhenNoStock")
    private Boolean allowProductSellWhenNoStock;
    @JsonProperty("categoryId")
    private Long categoryId;
    /**
     * A primitive long, so a record without a companyId reads as 0 rather than null.
     */
    @JsonProperty("companyId")
    private long companyId;
    /**
     * Read by isSelectable but left out of equals and hashCode, so two records that differ only in
     * stock compare equal.
     */
    @JsonProperty("currentStock")
    private double currentStock;
    @JsonProperty("customField1")
    private String customField1;
    @JsonProperty("customField2")
    private String customField2;
    @JsonProperty("customField3")
    private String customField3;
    @JsonProperty("customField4")
    private String customField4;
    @JsonProperty("description")
    private String description;
    @JsonProperty("discountPercentage")
    private double discountPercentage;
    @JsonProperty("externalReference")
    private String externalReference;
    @JsonProperty("fullCategoriesPath")
    private String fullCategoriesPath;
    @JsonProperty("internalCode")
    private String internalCode;
    @JsonProperty("isStockCompanyNotificationEnabled")
    private Boolean isStockCompanyNotificationEnabled;
    @JsonProperty("isStockControlEnabled")
    private Boolean isStockControlEnabled;
    /**
     * These three notification flags are primitive, so they default to false when absent. The
     * company-level flag above is boxed and can be null.
     */
    @JsonProperty("isStockEmailNotificationEnabled")
    private boolean isStockEmailNotificationEnabled;
    @JsonProperty("isStockNotificationDisplayOnDashboardEnabled")
    private boolean isStockNotificationDisplayOnDashboardEnabled;
    @JsonProperty("isStockNotificationEnabled")
    private boolean isStockNotificationEnabled;
    /**
     * Boxed so that an absent threshold (null) stays distinct from a threshold of 0.
     */
    @JsonProperty("minUnitsTriggerAlarm")
    private Double minUnitsTriggerAlarm;
    @JsonProperty("name")
    private String name;
    @JsonProperty("notes")
    private String notes;
    @JsonProperty("price")
    private double price;
    @JsonProperty("re")
    private double re;
    @JsonProperty("reAcquisitionCost")
    private double reAcquisitionCost;
    /**
     * The setter and getter pass this list by reference, and clone shares it, so a change through
     * one holder is seen by every holder of the same list.
     */
    @JsonProperty("selectedTags")
    private List<Integer> selectedTags;
    @JsonProperty("unitTypeId")
    private Long unitTypeId;
    @JsonProperty("unitTypeLongName")
    private String unitTypeLongName;
    @JsonProperty("unitTypeShortName")
    private String unitTypeShortName;
    @JsonProperty("vat")
    private double vat;
    @JsonProperty("vatAcquisitionCost")
    private double vatAcquisitionCost;

    /**
     * Requires the exact same runtime class, so an instance of a subclass never equals a plain
     * Product, even with identical fields.
     */
    @Override
    public boolean equals(Object obj) {

        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;

        Product product = (Product) obj;

        if (this.getId() != product.getId()) return false;
        if (companyId != product.companyId) return false;
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0. This matches
        // the doubleToLongBits hashing below: a price of 0.0 against -0.0 is unequal and hashes
        // differently.
        if (Double.compare(product.price, price) != 0) return false;
        if (Double.compare(product.vat, vat) != 0) return false;
        if (active != product.active) return false;
        if (Double.compare(product.acquisitionCost, acquisitionCost) != 0) return false;
        // Objects.equals counts two nulls as equal and never throws on a null field.
        if (!Objects.equals(name, product.name)) return false;
        if (!Objects.equals(description, product.description)) return false;
        if (!Objects.equals(notes, product.notes)) return false;
        if (!Objects.equals(internalCode, product.internalCode)) return false;
        if (!Objects.equals(externalReference, product.externalReference)) return false;
        if (!Objects.equals(customField1, product.customField1)) return false;
        if (!Objects.equals(customField2, product.customField2)) return false;
        if (!Objects.equals(customField3, product.customField3)) return false;
        if (!Objects.equals(customField4, product.customField4)) return false;
        if (!Objects.equals(categoryId, product.categoryId)) return false;

        if (Double.compare(product.re, re) != 0) return false;
        if (Double.compare(product.vatAcquisitionCost, vatAcquisitionCost) != 0) return false;
        if (Double.compare(product.reAcquisitionCost, reAcquisitionCost) != 0) return false;

        return Objects.equals(fullCategoriesPath, product.fullCategoriesPath);
    }

    public double getAcquisitionCost() {
        return acquisitionCost;
    }

    public Boolean getAllowProductSellWhenNoStock() {
        return allowProductSellWhenNoStock;
    }

    public Long getCategoryId() {
        return categoryId;
    }

    public long getCompanyId() {
        return companyId;
    }

    public double getCurrentStock() {
        return currentStock;
    }

    public String getCustomField1() {
        return customField1;
    }

    public String getCustomField2() {
        return customField2;
    }

    public String getCustomField3() {
        return customField3;
    }

    public String getCustomField4() {
        return customField4;
    }

    public String getDescription() {
        return description;
    }

    public double getDiscountPercentage() {
        return discountPercentage;
    }

    public String getExternalReference() {
        return externalReference;
    }

    public String getFullCategoriesPath() {
        return fullCategoriesPath;
    }

    public String getInternalCode() {
        return internalCode;
    }

    public Double getMinUnitsTriggerAlarm() {
        return minUnitsTriggerAlarm;
    }

    public String getName() {
        return name;
    }

    public String getNotes() {
        return notes;
    }

    public double getPrice() {
        return price;
    }

    public double getRe() {
        return re;
    }

    public double getReAcquisitionCost() {
        return reAcquisitionCost;
    }

    public List<Integer> getSelectedTags() {
        return selectedTags;
    }

    public Boolean getStockControlEnabled() {
        return isStockControlEnabled;
    }

    public boolean getStockNotificationEnabled() {
        return isStockNotificationEnabled;
    }

    public boolean getStockNotificationDisplayOnDashboardEnabled() {
        return isStockNotificationDisplayOnDashboardEnabled;
    }

    public boolean getStockEmailNotificationEnabled() {
        return isStockEmailNotificationEnabled;
    }

    public Boolean getStockCompanyNotificationEnabled() {
        return isStockCompanyNotificationEnabled;
    }

    public Long getUnitTypeId() {
        return unitTypeId;
    }

    public String getUnitTypeLongName() {
        return unitTypeLongName;
    }

    public String getUnitTypeShortName() {
        return unitTypeShortName;
    }

    public double getVat() {
        return vat;
    }

    public double getVatAcquisitionCost() {
        return vatAcquisitionCost;
    }

    @Override
    public int hashCode() {

        // Example: an id of 7 has zero high bits, so 7 ^ 0 gives a starting result of 7. A
        // companyId of 2 then makes 31 * 7 + 2 = 219.
        int result = (int) (getId() ^ (getId() >>> 32));
        result = 31 * result + (int) (companyId ^ (companyId >>> 32));
        result = 31 * result + (name != null ? name.hashCode() : 0);
        // One scratch variable is reused for the 64-bit pattern of each double in turn.
        long temp;
        temp = Double.doubleToLongBits(price);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(vat);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + (description != null ? description.hashCode() : 0);
        result = 31 * result + (notes != null ? notes.hashCode() : 0);
        // Adds 1 only for TRUE, so a null and a FALSE active flag hash alike.
        result = 31 * result + (Boolean.TRUE.equals(active) ? 1 : 0);
        result = 31 * result + (internalCode != null ? internalCode.hashCode() : 0);
        result = 31 * result + (externalReference != null ? externalReference.hashCode() : 0);
        temp = Double.doubleToLongBits(acquisitionCost);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + (customField1 != null ? customField1.hashCode() : 0);
        result = 31 * result + (customField2 != null ? customField2.hashCode() : 0);
        result = 31 * result + (customField3 != null ? customField3.hashCode() : 0);
        result = 31 * result + (customField4 != null ? customField4.hashCode() : 0);
        result = 31 * result + (categoryId != null ? categoryId.hashCode() : 0);
        result = 31 * result + (fullCategoriesPath != null ? fullCategoriesPath.hashCode() : 0);
        temp = Double.doubleToLongBits(re);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(vatAcquisitionCost);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(reAcquisitionCost);
        result = 31 * result + (int) (temp ^ (temp >>> 32));

        return result;
    }

    public Boolean isActive() {
        return active;
    }

    /**
     * Stock is checked only when stock control is explicitly TRUE. Null or FALSE returns true at
     * once, whatever the stock. With control on, the product is selectable when stock is above
     * zero or selling without stock is explicitly allowed. Example: control TRUE, stock 0, allow
     * null gives false. The same with stock 3, or with allow TRUE, gives true.
     */
    public boolean isSelectable() {
        if (!Boolean.TRUE.equals(getStockControlEnabled())) {
            return true;
        } else return !(getCurrentStock() <= 0) || Boolean.TRUE.equals(getAllowProductSellWhenNoStock());
    }

    public void setAcquisitionCost(double acquisitionCost) {
        this.acquisitionCost = acquisitionCost;
    }

    public void setActive(Boolean active) {
        this.active = active;
    }

    public void setAllowProductSellWhenNoStock(Boolean allowProductSellWhenNoStock) {
        this.allowProductSellWhenNoStock = allowProductSellWhenNoStock;
    }

    public void setCategoryId(Long categoryId) {
        this.categoryId = categoryId;
    }

    public void setCompanyId(long companyId) {
        this.companyId = companyId;
    }

    public void setCurrentStock(double currentStock) {
        this.currentStock = currentStock;
    }

    public void setCustomField1(String customField1) {
        this.customField1 = customField1;
    }

    public void setCustomField2(String customField2) {
        this.customField2 = customField2;
    }

    public void setCustomField3(String customField3) {
        this.customField3 = customField3;
    }

    public void setCustomField4(String customField4) {
        this.customField4 = customField4;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDiscountPercentage(double discountPercentage) {
        this.discountPercentage = discountPercentage;
    }

    public void setExternalReference(String externalReference) {
        this.externalReference = externalReference;
    }

    public void setFullCategoriesPath(String fullCategoriesPath) {
        this.fullCategoriesPath = fullCategoriesPath;
    }

    public void setInternalCode(String internalCode) {
        this.internalCode = internalCode;
    }

    public void setMinUnitsTriggerAlarm(Double minUnitsTriggerAlarm) {
        this.minUnitsTriggerAlarm = minUnitsTriggerAlarm;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setRe(double re) {
        this.re = re;
    }

    public void setReAcquisitionCost(double reAcquisitionCost) {
        this.reAcquisitionCost = reAcquisitionCost;
    }

    public void setSelectedTags(List<Integer> selectedTags) {
        this.selectedTags = selectedTags;
    }

    public void setStockControlEnabled(Boolean isStockControlEnabled) {
        this.isStockControlEnabled = isStockControlEnabled;
    }

    public void setStockNotificationEnabled(boolean isStockNotificationEnabled) {
        this.isStockNotificationEnabled = isStockNotificationEnabled;
    }

    public void setStockNotificationDisplayOnDashboardEnabled(boolean isStockNotificationDisplayOnDashboardEnabled) {
        this.isStockNotificationDisplayOnDashboardEnabled = isStockNotificationDisplayOnDashboardEnabled;
    }

    public void setStockEmailNotificationEnabled(boolean isStockEmailNotificationEnabled) {
        this.isStockEmailNotificationEnabled = isStockEmailNotificationEnabled;
    }

    public void setStockCompanyNotificationEnabled(Boolean stockCompanyNotificationEnabled) {
        isStockCompanyNotificationEnabled = stockCompanyNotificationEnabled;
    }

    public void setUnitTypeId(Long unitTypeId) {
        this.unitTypeId = unitTypeId;
    }

    public void setUnitTypeLongName(String unitTypeLongName) {
        this.unitTypeLongName = unitTypeLongName;
    }

    public void setUnitTypeShortName(String unitTypeShortName) {
        this.unitTypeShortName = unitTypeShortName;
    }

    public void setVat(double vat) {
        this.vat = vat;
    }

    public void setVatAcquisitionCost(double vatAcquisitionCost) {
        this.vatAcquisitionCost = vatAcquisitionCost;
    }

    @Override
    public Product clone() {
        try {
            return (Product) super.clone();
        } catch (CloneNotSupportedException e) {
            // On CloneNotSupportedException the trace is printed and control falls through to
            // return a new Product with default field values, so the method never throws and
            // callers get a blank instance in that case.
            e.printStackTrace();
        }
        return new Product();
    }
}
