package com.jalnonix.core.api.models.configuration;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * The company's stock control settings: when each kind of document moves stock, and the defaults a
 * new product takes (selling without stock, alarms and notifications).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class StockControlConfiguration implements Serializable {

    /**
     * When an invoice moves stock: never, or when it is created or edited.
     */
    public enum AllInvoicesStockControlTypes {
        None,
        Create_edit
    }

    /**
     * When a delivery note moves stock: never, when it is created or edited, or when it is
     * invoiced.
     */
    public enum AllDeliveryNotesStockControlTypes {
        None,
        Create_edit,
        Invoice
    }

    /**
     * When an accepted estimate moves stock: never, when it becomes a delivery note, or when it
     * becomes an invoice.
     */
    public enum AllEstimatesStockControlTypes {
        None,
        DeliveryNote,
        Invoice
    }

    @JsonProperty("invoiceStockControlType")
    private AllInvoicesStockControlTypes invoiceStockControlType = AllInvoicesStockControlTypes.None;

    @JsonProperty("deliveryNoteStockControlType")
    private AllDeliveryNotesStockControlTypes deliveryNoteStockControlType = AllDeliveryNotesStockControlTypes.None;

    @JsonProperty("estimateStockControlType")
    private AllEstimatesStockControlTypes estimateStockControlType = AllEstimatesStockControlTypes.None;

    @JsonProperty("defaultAllowProductSellWhenNoStock")
    private boolean defaultAllowProductSellWhenNoStock;

    @JsonProperty("defaultIsStockNotificationEnabled")
    private boolean defaultIsStockNotificationEnabled;

    @JsonProperty("defaultIsStockEmailNotificationEnabled")
    private boolean defaultIsStockEmailNotificationEnabled;

    @JsonProperty("defaultIsStockCompanyNotificationEnabled")
    private boolean defaultIsStockCompanyNotificationEnabled;

    @JsonProperty("defaultIsStockNotificationDisplayOnDashboardEnabled")
    private boolean defaultIsStockNotificationDisplayOnDashboardEnabled;

    @JsonProperty("defaultMinUnitsTriggerAlarm")
    private Double defaultMinUnitsTriggerAlarm;

    public AllInvoicesStockControlTypes getInvoiceStockControlType() {
        return invoiceStockControlType;
    }

    public AllDeliveryNotesStockControlTypes getDeliveryNoteStockControlType() {
        return deliveryNoteStockControlType;
    }

    public AllEstimatesStockControlTypes getEstimateStockControlType() {
        return estimateStockControlType;
    }

    public boolean isDefaultAllowProductSellWhenNoStock() {
        return defaultAllowProductSellWhenNoStock;
    }

    public boolean isDefaultIsStockNotificationEnabled() {
        return defaultIsStockNotificationEnabled;
    }

    public boolean isDefaultIsStockEmailNotificationEnabled() {
        return defaultIsStockEmailNotificationEnabled;
    }

    public boolean isDefaultIsStockCompanyNotificationEnabled() {
        return defaultIsStockCompanyNotificationEnabled;
    }

    public boolean isDefaultIsStockNotificationDisplayOnDashboardEnabled() {
        return defaultIsStockNotificationDisplayOnDashboardEnabled;
    }

    public Double getDefaultMinUnitsTriggerAlarm() {
        return defaultMinUnitsTriggerAlarm;
    }
}
