/*
 * Models an accounting expense as a Jackson-mapped item that can carry attachments: dates and
 * times are kept as strings, the amount as a nullable Double, and the payment and issuer as nested
 * objects. defaultExpense builds a fresh entry dated at the start of today, Validate checks it
 * before use, and ExpenseForCreate and ExpenseForEdit read it through its getters to build request
 * bodies. equals, hashCode and clone decide which fields make up an expense's identity and its
 * copy; the real-estate fields and the class description are left out of equals and hashCode.
 */
package com.jalnonix.core.api.models.expense;

import android.content.Context;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import com.jalnonix.core.api.models.Attachable;
import com.jalnonix.core.api.models.BaseItem;
import com.jalnonix.core.api.models.entity.Entity;
import com.jalnonix.core.api.models.payment.PaymentMethod;
import com.jalnonix.core.api.JalnonixException;
import com.telnenix.jalnonix.alpha.R;

import java.util.Date;
import java.util.Objects;

import network.ApiErrors;

import app.support.DateUtils;

/**
 * Unknown JSON properties are skipped when reading, and null fields are left out when writing; the
 * primitive fields computablePercentage and expenseClass can never be null, so they are always
 * written.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({ "id", "number", "expenseDate", "period", "concept", "amount", "computablePercentage", "notes", "expenseClass", "creationTime", "modificationTime", "issuer", "expensePayment" })

public class Expense extends BaseItem implements Attachable {

    @JsonProperty("number")
    private String number;

    @JsonProperty("expenseDate")
    private String expenseDate;

    @JsonProperty("period")
    private String period;

    @JsonProperty("concept")
    private String concept;

    // Boxed so an unset amount stays null and Validate can reject it.
    @JsonProperty("amount")
    private Double amount;

    // Stored as a whole-number percentage; defaultExpense sets it to 100.
    @JsonProperty("computablePercentage")
    private long computablePercentage;

    @JsonProperty("notes")
    private String notes;

    @JsonProperty("expenseClass")
    private long expenseClass;

    @JsonProperty("creationTime")
    private String creationTime;

    @JsonProperty("modificationTime")
    private String modificationTime;

    @JsonProperty("issuer")
    private Entity issuer;

    @JsonProperty("aeatAprovedFileId")
    private Long aeatAprovedFileId;

    @JsonProperty("hasAeatAprovedFile")
    private Boolean hasAeatAprovedFile;

    @JsonProperty("realEstateCadastralReference")
    private String realEstateCadastralReference;

    @JsonProperty("realEstateLocation")
    private String realEstateLocation;

    @JsonProperty("realEstateLocationDescription")
    private String realEstateLocationDescription;


    // May be null, and the request builders check for that before reading its payment method;
    // setExpensePaymentMethodId also replaces this object wholesale.
    public ExpensePayment getExpensePayment() {
        return expensePayment;
    }

    public void setExpensePayment(ExpensePayment expensePayment) {
        this.expensePayment = expensePayment;
    }

    @JsonProperty("expensePayment")
    private ExpensePayment expensePayment;

    @JsonProperty("expenseClassDescription")
    private String expenseClassDescription;

    // Starts a new expense dated midnight of the current day, formatted by ApiErrors.formatDate,
    // with an amount of 0.0 so Validate's amount check passes and a computable percentage of 100;
    // the concept stays null and must still be filled in.
    public static Expense defaultExpense(){
        Expense defaultExpense= new Expense();
        defaultExpense.setExpenseDate(ApiErrors.formatDate(DateUtils.startOfDay(new Date())));
        defaultExpense.setAmount(0.0);
        defaultExpense.setComputablePercentage(100L);
        return defaultExpense;
    }

    // Throws a JalnonixException with a localized message, checking the concept first and then the
    // amount, so an expense missing both reports only the concept; an empty concept counts as
    // missing, and an amount of 0.0 passes.
    public void Validate(Context context) throws JalnonixException {
        if (concept == null || concept.isEmpty())
            throw new JalnonixException(context.getString(R.string.error_debes_introducir_un_concepto));
        if (amount == null) {
            throw new JalnonixException(context.getString(R.string.error_debes_introducir_un_importe));
        }
    }

    @JsonProperty("expenseDate")
    public void setExpenseDate(String expenseDate) {
        this.expenseDate = expenseDate;
    }

    @JsonProperty("expenseDate")
    public String getExpenseDate() {
        return expenseDate;
    }

    @JsonProperty("concept")
    public String getConcept() {
        return concept;
    }

    @JsonProperty("concept")
    public void setConcept(String concept) {
        this.concept = concept;
    }

    @JsonProperty("number")
    public String getNumber() {
        return number;
    }

    @JsonProperty("number")
    public void setNumber(String number) {
        this.number = number;
    }

    @JsonProperty("period")
    public String getPeriod() {
        return period;
    }

    @JsonProperty("period")
    public void setPeriod(String period) {
        this.period = period;
    }

    @JsonProperty("amount")
    public Double getAmount() {
        return amount;
    }

    @JsonProperty("amount")
    public void setAmount(Double amount) {
        this.amount = amount;
    }

    @JsonProperty("computablePercentage")
    public long getComputablePercentage() {
        return computablePercentage;
    }

    @JsonProperty("computablePercentage")
    public void setComputablePercentage(long computablePercentage) {
        this.computablePercentage = computablePercentage;
    }

    @JsonProperty("notes")
    public String getNotes() {
        return notes;
    }

    @JsonProperty("notes")
    public void setNotes(String notes) {
        this.notes = notes;
    }

    @JsonProperty("expenseClass")
    public long getExpenseClass() {
        return expenseClass;
    }

    @JsonProperty("expenseClass")
    public void setExpenseClass(long expenseClass) {
        this.expenseClass = expenseClass;
    }

    @JsonProperty("creationTime")
    public String getCreationTime() {
        return creationTime;
    }

    @JsonProperty("creationTime")
    public void setCreationTime(String creationTime) {
        this.creationTime = creationTime;
    }

    @JsonProperty("modificationTime")
    public String getModificationTime() {
        return modificationTime;
    }

    @JsonProperty("modificationTime")
    public void setModificationTime(String modificationTime) {
        this.modificationTime = modificationTime;
    }

    @JsonProperty("issuer")
    public Entity getIssuer() {
        return issuer;
    }

    @JsonProperty("issuer")
    public void setIssuer(Entity issuer) {
        this.issuer = issuer;
    }

    @JsonProperty("aeatAprovedFileId")
    public Long getAeatAprovedFileId() {
        return aeatAprovedFileId;
    }

    @JsonProperty("aeatAprovedFileId")
    public void setAeatAprovedFileId(Long aeatAprovedFileId) {
        this.aeatAprovedFileId = aeatAprovedFileId;
    }

    @JsonProperty("hasAeatAprovedFile")
    public Boolean getHasAeatAprovedFile() {
        return hasAeatAprovedFile;
    }

    @JsonProperty("hasAeatAprovedFile")
    public void setHasAeatAprovedFile(Boolean hasAeatAprovedFile) {
        this.hasAeatAprovedFile = hasAeatAprovedFile;
    }

    // Builds the attachment path from the period and id, e.g. period X and id 15 give
    // accounting/X/expenses/15/attach; a null period is formatted as the text null. Ignored by
    // Jackson so the path is never serialized.
    @JsonIgnore
    @Override
    public String getAttachUrl() {
        return String.format("accounting/%s/expenses/%d/attach", period, getId());
    }

    // Compares the id first, then the remaining stored fields, each nullable one through
    // Objects.equals so nulls on both sides match; the real-estate fields, expenseClassDescription
    // and the tags take no part.
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Expense expense = (Expense) o;
        if (getId() != (expense.getId())) return false;

        // The numbers must be equal; two null numbers match.
        if (!Objects.equals(number, expense.number)) return false;
        if (!Objects.equals(expenseDate, expense.expenseDate)) return false;
        if (!Objects.equals(period, expense.period)) return false;
        if (!Objects.equals(concept, expense.concept)) return false;
        // Objects.equals compares the boxed amounts, so a null amount does not throw.
        if (!Objects.equals(amount, expense.amount)) return false;
        if (Double.compare(expense.computablePercentage, computablePercentage) != 0) return false;
        if (!Objects.equals(notes, expense.notes)) return false;
        if (Double.compare(expense.expenseClass, expenseClass) != 0) return false;
        if (!Objects.equals(creationTime, expense.creationTime)) return false;
        if (!Objects.equals(modificationTime, expense.modificationTime)) return false;
        if (!Objects.equals(expensePayment, expense.expensePayment)) return false;
        if (!Objects.equals(issuer, expense.issuer)) return false;
        if (!Objects.equals(aeatAprovedFileId, expense.aeatAprovedFileId)) return false;
        if (!Objects.equals(hasAeatAprovedFile, expense.hasAeatAprovedFile)) return false;
        return true;
    }

    // Replaces any existing payment with a new ExpensePayment whose only content is an active
    // PaymentMethod carrying the given id, narrowed to int; other payment fields such as date and
    // amount are not kept. A null id returns early and leaves the current payment untouched.
    public void setExpensePaymentMethodId(Long expense_payment_method_id) {

        if (expense_payment_method_id == null) return;
        expensePayment = new ExpensePayment();

        PaymentMethod pm = new PaymentMethod();
        pm.setId((int) expense_payment_method_id.longValue());
        pm.setActive(true);
        expensePayment.setPaymentMethod(pm);
    }

    @JsonProperty("realEstateCadastralReference")
    public String getRealEstateCadastralReference() {
        return realEstateCadastralReference;
    }

    @JsonProperty("realEstateCadastralReference")
    public void setRealEstateCadastralReference(String realEstateCadastralReference) {
        this.realEstateCadastralReference = realEstateCadastralReference;
    }

    @JsonProperty("realEstateLocation")
    public String getRealEstateLocation() {
        return realEstateLocation;
    }

    @JsonProperty("realEstateLocation")
    public void setRealEstateLocation(String realEstateLocation) {
        this.realEstateLocation = realEstateLocation;
    }

    @JsonProperty("realEstateLocationDescription")
    public String getRealEstateLocationDescription() {
        return realEstateLocationDescription;
    }

    @JsonProperty("realEstateLocationDescription")
    public void setRealEstateLocationDescription(String realEstateLocationDescription) {
        this.realEstateLocationDescription = realEstateLocationDescription;
    }

    // Hashes the same fields that equals compares, except the id, so objects that are equal always
    // share a hash; changing the field set in one method needs the matching change in the other.
    @Override
    public int hashCode() {

        return Objects.hash(number, expenseDate, period, concept, amount, computablePercentage, notes, expenseClass, creationTime,
                modificationTime, issuer, expensePayment,aeatAprovedFileId,hasAeatAprovedFile);
    }

    // There is no setter, so the value comes only from JSON through the field's annotation or from
    // clone.
    public String getExpenseClassDescription() {
        return expenseClassDescription;
    }

    // Makes a new Expense with the same id and field values; expensePayment and issuer are cloned
    // so changes to the copy's nested objects do not reach the original, and null nested objects
    // stay null. Strings and boxed values are shared references, and because ExpensePayment.clone
    // is shallow its PaymentMethod is still shared.
    @Override
    public Expense clone() {
        Expense expense = new Expense();
        expense.setId(getId());
        expense.number = number;
        expense.expenseDate = expenseDate;
        expense.period=period;
        expense.concept=concept;
        expense.amount=amount;
        expense.computablePercentage=computablePercentage;
        expense.notes=notes;
        expense.expenseClass=expenseClass;
        expense.expenseClassDescription = expenseClassDescription;
        expense.creationTime=creationTime;
        expense.modificationTime=modificationTime;
        if (expensePayment != null)expense.expensePayment=expensePayment.clone();
        if (issuer != null)expense.issuer= issuer.clone();
        expense.aeatAprovedFileId=aeatAprovedFileId;
        expense.hasAeatAprovedFile=hasAeatAprovedFile;
        expense.realEstateCadastralReference=realEstateCadastralReference;
        expense.realEstateLocation=realEstateLocation;
        expense.realEstateLocationDescription=realEstateLocationDescription;

        return expense;
    }
}
