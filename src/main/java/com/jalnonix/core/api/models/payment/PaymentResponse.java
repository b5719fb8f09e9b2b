package com.jalnonix.core.api.models.payment;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * The server's answer to a new payment: the id of the payment it stored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PaymentResponse implements Serializable {

    @JsonProperty("id")
    private long id;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}
