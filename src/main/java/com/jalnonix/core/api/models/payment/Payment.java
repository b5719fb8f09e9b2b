/*
 * Holds one payment as exchanged with the server and checks it before saving. The date is kept as
 * a string; a Date can also be given through the second setter, which formats it with DateParser.
 * validate throws a JalnonixException with a localized message at the first missing or invalid
 * value. clone makes a shallow copy.
 */
package com.jalnonix.core.api.models.payment;

import android.content.Context;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import com.jalnonix.core.api.JalnonixException;
import com.telnenix.jalnonix.alpha.R;

import network.DateParser;

import java.io.Serializable;
import java.util.Date;

/**
 * A payment made against an invoice. The date is held as the ISO string the server uses.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Payment implements Serializable, Cloneable {

    @JsonProperty("id")
    private long id;

    @JsonProperty("date")
    private String date;

    @JsonProperty("amount")
    private double amount;

    /**
     * A clone refers to the same PaymentMethod object as the original.
     */
    @JsonProperty("paymentMethod")
    private PaymentMethod paymentMethod;

    @JsonProperty("paymentMethodName")
    private String paymentMethodName;

    @JsonProperty("paymentMethodNumber")
    private String paymentMethodNumber;

    /**
     * A payment needs a positive amount, a payment method and a date.
     */
    public void validate(Context context) throws JalnonixException {
        // Zero and negative amounts both fail. The checks run in the order amount, method, date,
        // so only the first failure is reported.
        if (amount <= 0)
            throw new JalnonixException(context.getString(R.string.error_debes_introducir_un_importe));
        if (paymentMethod == null)
            throw new JalnonixException(context.getString(R.string.error_metodo_pago_ocr_empty));
        // Only null and the empty string fail here; the text is not parsed as a date.
        if (date == null || date.isEmpty())
            throw new JalnonixException(context.getString(R.string.error_debes_introducir_una_fecha));
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getDate() {
        return date;
    }

    /**
     * This String overload is the one Jackson binds to date. The Date overload is marked
     * JsonIgnore, so the two setters do not compete for the same property.
     */
    @JsonProperty("date")
    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Stores the date in the server's ISO form. A null date clears it.
     */
    @JsonIgnore
    public void setDate(Date date) {
        // A null Date clears the stored string, which validate then rejects.
        this.date = date != null ? DateParser.format(date) : null;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public PaymentMethod getPaymentMethod() {
        return paymentMethod;
    }

    public void setPaymentMethod(PaymentMethod paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public String getPaymentMethodName() {
        return paymentMethodName;
    }

    public void setPaymentMethodName(String paymentMethodName) {
        this.paymentMethodName = paymentMethodName;
    }

    public String getPaymentMethodNumber() {
        return paymentMethodNumber;
    }

    public void setPaymentMethodNumber(String paymentMethodNumber) {
        this.paymentMethodNumber = paymentMethodNumber;
    }

    @Override
    public Payment clone() {
        try {
            return (Payment) super.clone();
        } catch (CloneNotSupportedException e) {
            // Not reached, since the class implements Cloneable. This branch would give a Payment
            // with every field at its default.
            return new Payment();
        }
    }
}
