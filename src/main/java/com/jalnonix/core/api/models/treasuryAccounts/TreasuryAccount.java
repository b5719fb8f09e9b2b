/*
 * Holds one treasury account as read from JSON through Jackson field annotations. It carries the
 * identity fields, a balance, entity details, automatic-synchronization flags and times, and the
 * linked payment methods. Most fields are exposed through getters only. Only id, name, number,
 * type and balance have setters, so the rest change only when Jackson fills the annotated private
 * fields.
 */
package com.jalnonix.core.api.models.treasuryAccounts;

import com.fasterxml.jackson.annotation.JsonProperty;

import com.jalnonix.core.api.models.payment.PaymentMethod;

import java.io.Serializable;
import java.util.List;

public class TreasuryAccount implements Serializable {

    @JsonProperty("apiService")
    private String apiService;

    @JsonProperty("automaticSynchronizationEnabled")
    private boolean automaticSynchronizationEnabled;

    /**
     * Held as an int, so any fractional part in the JSON value cannot be kept in this field.
     */
    @JsonProperty("balance")
    private int balance;

    @JsonProperty("entityName")
    private String entityName;

    @JsonProperty("entityType")
    private String entityType;

    @JsonProperty("hasAutomaticSynchronizationCredentials")
    private boolean hasAutomaticSynchronizationCredentials;

    @JsonProperty("id")
    private int id;

    @JsonProperty("isEnabled")
    private boolean isEnabled;

    /**
     * All three time fields stay as the raw strings from JSON; nothing here parses them into
     * dates.
     */
    @JsonProperty("lastMovementTime")
    private String lastMovementTime;

    @JsonProperty("lastSynchronizationTime")
    private String lastSynchronizationTime;

    @JsonProperty("name")
    private String name;

    @JsonProperty("nextSynchronizationFromTime")
    private String nextSynchronizationFromTime;

    @JsonProperty("number")
    private String number;

    @JsonProperty("relatedPaymentMethods")
    private List<PaymentMethod> relatedPaymentMethods;

    @JsonProperty("relatedProductId")
    private String relatedProductId;

    @JsonProperty("type")
    private String type;

    public String getApiService() {
        return apiService;
    }

    public boolean isAutomaticSynchronizationEnabled() {
        return automaticSynchronizationEnabled;
    }

    public int getBalance() {
        return balance;
    }

    public String getEntityName() {
        return entityName;
    }

    public String getEntityType() {
        return entityType;
    }

    /**
     * The doubled "is" prefix comes from the field name. The getter still pairs with the field
     * through its implicit property name.
     */
    public boolean isHasAutomaticSynchronizationCredentials() {
        return hasAutomaticSynchronizationCredentials;
    }

    public int getId() {
        return id;
    }

    /**
     * As with the credentials flag, the getter name repeats "is". The field annotation keeps the
     * JSON key as isEnabled.
     */
    public boolean isIsEnabled() {
        return isEnabled;
    }

    public String getLastMovementTime() {
        return lastMovementTime;
    }

    public String getLastSynchronizationTime() {
        return lastSynchronizationTime;
    }

    public String getName() {
        return name;
    }

    public String getNextSynchronizationFromTime() {
        return nextSynchronizationFromTime;
    }

    public String getNumber() {
        return number;
    }

    /**
     * The list is returned typed as Object, so a caller must cast it back to a List of
     * PaymentMethod before iterating.
     */
    public Object getRelatedPaymentMethods() {
        return relatedPaymentMethods;
    }

    public String getRelatedProductId() {
        return relatedProductId;
    }

    public String getType() {
        return type;
    }

    /**
     * These setters allow building or editing an account in code. The remaining fields can only
     * come from deserialization.
     */
    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {

        this.name = name;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }
}
