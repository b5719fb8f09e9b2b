/*
 * Turns an Expense into the request body for creating one: fromExpense reads the expense's
 * getters, reduces the issuer to its id and the payment to a payment-method id, and passes
 * everything with the expense's tag ids to the private constructor.
 */
package com.jalnonix.core.api.models.expense;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import com.jalnonix.core.api.models.BaseItem;

import java.util.List;

/**
 * Null fields are omitted from the JSON; imputation, expenseClass and paymentMethodId are always
 * set, the last to at least -1, so they are always sent.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ExpenseForCreate {

    @JsonProperty("number")
    private String number;

    @JsonProperty("date")
    private String date;

    @JsonProperty("concept")
    private String concept;

    @JsonProperty("amount")
    private Double amount;

    @JsonProperty("imputation")
    private int imputation;

    @JsonProperty("notes")
    private String notes;

    @JsonProperty("expenseClass")
    private long expenseClass;

    @JsonProperty("issuerEntityId")
    private Long issuerEntityId;

    @JsonProperty("paymentMethodId")
    private Long paymentMethodId;

    @JsonProperty("realEstateCadastralReference")
    private String realEstateCadastralReference;

    @JsonProperty("realEstateLocation")
    private String realEstateLocation;

    @JsonProperty("selectedTags")
    private List<Integer> selectedTags;

    /**
     * imputation arrives as a double and is truncated to int; paymentMethodId arrives as a
     * primitive long and is boxed, so it is never null.
     */
    private ExpenseForCreate(String number, String date, String concept, Double amount, double imputation, String notes, long expenseClass, Long issuerEntityId, long paymentMethodId, String realEstateCadastralReference, String realEstateLocation, List<Integer> selectedTags) {
        this.number = number;
        this.date = date;
        this.concept = concept;
        this.amount = amount;
        this.imputation = (int) imputation;
        this.notes = notes;
        this.expenseClass = expenseClass;
        this.issuerEntityId = issuerEntityId;
        this.paymentMethodId = paymentMethodId;
        this.realEstateCadastralReference = realEstateCadastralReference;
        this.realEstateLocation = realEstateLocation;

        if (selectedTags != null)
            this.selectedTags = selectedTags;
    }

    public static ExpenseForCreate fromExpense(Expense p) {

        String number = p.getNumber();
        String date_ = p.getExpenseDate();
        String concept_ = p.getConcept();
        Double amount_ = p.getAmount();
        int imputation_ = (int) p.getComputablePercentage();
        String notes_ = p.getNotes();
        long expenseClass_ = p.getExpenseClass();

        BaseItem issuer = p.getIssuer();
        // A missing issuer gives a null id, which the NON_NULL rule then leaves out of the body.
        Long issuer_entity_id = issuer != null ? issuer.getId() : null;

        // Uses -1 whenever there is no payment, no payment method, or a method id of zero or less,
        // so a method id of 7 is sent as 7 and an id of 0 is sent as -1.
        long payment_method_id_ = p.getExpensePayment() == null ||
                p.getExpensePayment().getPaymentMethod() == null ||
                p.getExpensePayment().getPaymentMethod().getId() <= 0 ? -1 : p.getExpensePayment().getPaymentMethod().getId();

        String realEstateCadastralReference_ = p.getRealEstateCadastralReference();
        String realEstateLocation_ = p.getRealEstateLocation();

        return  new ExpenseForCreate(number,date_,concept_,amount_,
                    imputation_,notes_,expenseClass_,issuer_entity_id,
                    payment_method_id_,realEstateCadastralReference_,realEstateLocation_, p.getIdTags());
    }




}
