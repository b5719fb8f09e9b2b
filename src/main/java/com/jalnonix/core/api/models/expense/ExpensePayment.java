/*
 * Holds one payment made for an expense, with the payment method both as a nested PaymentMethod
 * and as flat type, number and name strings. Jackson maps it with unknown properties ignored and
 * null fields omitted, and clone gives Expense.clone its copy.
 */
package com.jalnonix.core.api.models.expense;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import com.jalnonix.core.api.models.payment.PaymentMethod;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ExpensePayment implements Serializable, Cloneable {

    /**
     * A primitive long, so it is 0 when unset and is still written despite NON_NULL.
     */
    @JsonProperty("id")
    private long id;

    @JsonProperty("paymentMethodType")
    private String paymentMethodType;

    @JsonProperty("paymentMethodNumber")
    private String paymentMethodNumber;

    @JsonProperty("paymentMethodName")
    private String paymentMethodName;

    @JsonProperty("paymentMethod")
    private PaymentMethod paymentMethod;

    @JsonProperty("date")
    private String date;

    @JsonProperty("amount")
    private Double amount;

    @JsonProperty("id")
    public long getId() {
        return id;
    }

    @JsonProperty("id")
    public void setId(long value) {
        this.id = value;
    }

    /**
     * The field is a nullable Double but this accessor returns a primitive, so reading it before
     * any amount is set or deserialized throws NullPointerException while unboxing.
     */
    @JsonProperty("amount")
    public double getAmount() {
        return this.amount;
    }

    @JsonProperty("amount")
    public void setAmount(double value) {
        this.amount = value;
    }

    @JsonProperty("date")
    public String getDate() {
        return date;
    }

    @JsonProperty("date")
    public void setDate(String value) {
        this.date = value;
    }

    @JsonProperty("paymentMethod")
    public PaymentMethod getPaymentMethod() {
        return paymentMethod;
    }

    @JsonProperty("paymentMethod")
    public void setPaymentMethod(PaymentMethod value) {
        this.paymentMethod = value;
    }

    @JsonProperty("paymentMethodType")
    public String getPaymentMethodType() {
        return paymentMethodType;
    }

    @JsonProperty("paymentMethodType")
    public void setPaymentMethodType(String paymentMethodType) {
        this.paymentMethodType = paymentMethodType;
    }

    @JsonProperty("paymentMethodNumber")
    public String getPaymentMethodNumber() {
        return paymentMethodNumber;
    }

    @JsonProperty("paymentMethodNumber")
    public void setPaymentMethodNumber(String paymentMethodNumber) {
        this.paymentMethodNumber = paymentMethodNumber;
    }

    @JsonProperty("paymentMethodName")
    public String getPaymentMethodName() {
        return paymentMethodName;
    }

    @JsonProperty("paymentMethodName")
    public void setPaymentMethodName(String paymentMethodName) {
        this.paymentMethodName = paymentMethodName;
    }

    /**
     * Returns a field-by-field copy from Object.clone: the strings and the PaymentMethod object
     * are shared with the original, so changing the method on one changes it on both. Because the
     * class implements Cloneable the catch branch is not reached in practice; if it were, an empty
     * payment would be returned instead of a copy.
     */
    @Override
    public ExpensePayment clone() {

        try {
            return (ExpensePayment) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return new ExpensePayment();
        }
    }

}
