package com.jalnonix.core.api.models.payment;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Body of a new invoice payment: the payment method's id, the amount and the ISO date.
 */
public class PaymentRequest {

    @JsonProperty("paymentMethodId")
    private final long paymentMethodId;

    @JsonProperty("amount")
    private final double amount;

    @JsonProperty("date")
    private final String date;

    public PaymentRequest(long paymentMethodId, double amount, String date) {
        this.paymentMethodId = paymentMethodId;
        this.amount = amount;
        this.date = date;
    }

    public long getPaymentMethodId() {
        return paymentMethodId;
    }

    public double getAmount() {
        return amount;
    }

    public String getDate() {
        return date;
    }
}
