package com.jalnonix.core.api.models.payment;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A payment method of the company (cash, bank account, card...). The same shape is sent to create
 * one and returned by the server.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PaymentMethod implements Serializable {

    @JsonProperty("id")
    private long id;

    @JsonProperty("name")
    private String name;

    @JsonProperty("type")
    private String type;

    @JsonProperty("number")
    private String number;

    @JsonProperty("treasuryAccountId")
    private long treasuryAccountId;

    @JsonProperty("active")
    private boolean active;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public long getTreasuryAccountId() {
        return treasuryAccountId;
    }

    public void setTreasuryAccountId(long treasuryAccountId) {
        this.treasuryAccountId = treasuryAccountId;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /** The server's id names a method: a refetched copy equals the one it was created as. */
    @Override
    public boolean equals(Object o) {
        return o instanceof PaymentMethod && ((PaymentMethod) o).id == id;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(id);
    }

    @Override
    public String toString() {
        return name;
    }
}
