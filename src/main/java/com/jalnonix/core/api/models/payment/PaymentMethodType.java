package com.jalnonix.core.api.models.payment;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A kind of payment method offered by the server. value is what PaymentMethod.type holds; name is
 * the text shown in the type spinner.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PaymentMethodType implements Serializable {

    @JsonProperty("value")
    private String value;

    @JsonProperty("name")
    private String name;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name != null ? name : value;
    }
}
