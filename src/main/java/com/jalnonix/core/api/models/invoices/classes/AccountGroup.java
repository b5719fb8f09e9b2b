/*
 * Holds one accounting class read from the server, with its child groups in subItems, which
 * Jackson fills recursively with the same type. Unknown JSON keys are ignored.
 * getAccountNumberAsNumber gives a numeric form of the text account number for callers that need
 * one.
 */
package com.jalnonix.core.api.models.invoices.classes;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * An accounting class (income or expense account) that an invoice or expense is booked under.
 * Groups nest through subItems.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AccountGroup implements Serializable {

    @JsonProperty("accountGroup")
    private Long accountGroup;

    @JsonProperty("accountNumber")
    private String accountNumber;

    @JsonProperty("name")
    private String name;

    @JsonProperty("enabled")
    private boolean enabled;

    /**
     * Null when the JSON has no subItems key.
     */
    @JsonProperty("subItems")
    private List<AccountGroup> subItems;

    public Long getAccountGroup() {
        return accountGroup;
    }

    public void setAccountGroup(Long accountGroup) {
        this.accountGroup = accountGroup;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public List<AccountGroup> getSubItems() {
        return subItems;
    }

    public void setSubItems(List<AccountGroup> subItems) {
        this.subItems = subItems;
    }

    /**
     * The account number as a number, or 0 when it is missing or not numeric.
     */
    public long getAccountNumberAsNumber() {
        // Example: " 4300 " gives 4300. "43A" and a number beyond the long range both throw
        // NumberFormatException and give 0, the same result as a missing number or an actual "0".
        if (accountNumber == null)
            return 0;
        try {
            return Long.parseLong(accountNumber.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public String toString() {
        // Views that render an item through toString show the name, and a null name yields null.
        return name;
    }
}
