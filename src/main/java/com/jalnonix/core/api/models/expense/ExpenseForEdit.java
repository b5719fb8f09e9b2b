/*
 * Builds the request body for editing an expense. Unlike the create body it sends the issuer as a
 * nested ExpenseIssuerEntity holding copies of the issuer's contact fields instead of its id, and
 * keeps imputation as a long. fromExpense gathers the values from the Expense getters and the
 * public constructor stores them; with NON_NULL, fields left null are omitted from the JSON.
 */
package com.jalnonix.core.api.models.expense;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import com.jalnonix.core.api.models.entity.Entity;

import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class ExpenseForEdit {

    /**
     * A null issuerEntity or selectedTags leaves the field at its null default, the same result as
     * assigning it, so either way it is left out of the JSON; paymentMethodId is boxed from the
     * primitive argument and so is always written.
     */
    public ExpenseForEdit(String number, String date, String concept, Double amount, long imputation, String notes, long expenseClass, ExpenseIssuerEntity issuerEntity, long payment_method_id, String realEstateCadastralReference, String realEstateLocation, List<Integer> selectedTags) {
        this.number = number;
        this.date = date;
        this.concept = concept;
        this.amount = amount;
        this.imputation = imputation;
        this.notes = notes;
        this.expenseClass = expenseClass;

        if (issuerEntity != null)
        this.issuerEntity = issuerEntity;

        this.paymentMethodId = payment_method_id;
        this.realEstateCadastralReference = realEstateCadastralReference;
        this.realEstateLocation = realEstateLocation;

        if (selectedTags != null)
            this.selectedTags = selectedTags;
    }

    @JsonProperty("number")
    private String number;

    @JsonProperty("date")
    private String date;

    @JsonProperty("concept")
    private String concept;

    @JsonProperty("amount")
    private Double amount;

    @JsonProperty("imputation")
    private long imputation;

    @JsonProperty("notes")
    private String notes;

    @JsonProperty("expenseClass")
    private long expenseClass;

    @JsonProperty("issuerEntity")
    private ExpenseIssuerEntity issuerEntity;

    @JsonProperty("paymentMethodId")
    private Long paymentMethodId;

    @JsonProperty("realEstateCadastralReference")
    private String realEstateCadastralReference;

    @JsonProperty("realEstateLocation")
    private String realEstateLocation;

    @JsonProperty("selectedTags")
    private List<Integer> selectedTags;

    /**
     * Carries the issuer's contact and custom fields by value and has no id field, so the edit
     * body describes the issuer through these strings alone.
     */
    static class ExpenseIssuerEntity {
        @JsonProperty("organization")
        private String organization;

        @JsonProperty("nif")
        private String nif;

        @JsonProperty("address")
        private String address;

        @JsonProperty("province")
        private String province;

        @JsonProperty("city")
        private String city;

        @JsonProperty("country")
        private String country;

        @JsonProperty("postalCode")
        private String postalCode;

        @JsonProperty("phone")
        private String phone;

        @JsonProperty("fax")
        private String fax;

        @JsonProperty("email")
        private String email;

        @JsonProperty("notes")
        private String notes;

        @JsonProperty("url")
        private String url;

        @JsonProperty("customField1")
        private String customField1;

        @JsonProperty("customField2")
        private String customField2;


        /**
         * Reads the issuer from the given expense; if it is null every field stays null, though
         * fromExpense only calls this when an issuer exists.
         */
        public ExpenseIssuerEntity(Expense p) {
            Entity e = p.getIssuer();
            if (e != null) {
                organization = e.getOrganization();
                nif = e.getNif();
                address = e.getAddress();
                province = e.getProvince();
                city = e.getCity();
                country = e.getCountry();
                postalCode = e.getPostalCode();
                phone = e.getPhone();
                fax = e.getFax();
                email = e.getEmail();
                notes = e.getNotes();
                url = e.getUrl();
                customField1 = e.getCustomField1();
                customField2 = e.getCustomField2();
            }
        }
    }


    /**
     * Same mapping as ExpenseForCreate.fromExpense except for the issuer, sent as copied fields,
     * and the imputation, which is passed through as a long without narrowing.
     */
    public static ExpenseForEdit fromExpense(Expense p) {

        String number = p.getNumber();
        String date_ = p.getExpenseDate();
        String concept_ = p.getConcept();
        Double amount_ = p.getAmount();
        long imputation_ = p.getComputablePercentage();
        String notes_ = p.getNotes();
        long expenseClass_ = p.getExpenseClass();
        ExpenseIssuerEntity issuerEntity_ = p.getIssuer() != null ? new ExpenseIssuerEntity(p) : null;
        // Falls back to -1 when the payment, its method, or a positive method id is missing; e.g.
        // a method id of -3 is sent as -1.
        long payment_method_id_ = p.getExpensePayment() == null ||
                p.getExpensePayment().getPaymentMethod() == null ||
                p.getExpensePayment().getPaymentMethod().getId() <= 0 ? -1 : p.getExpensePayment().getPaymentMethod().getId();
        String realEstateCadastralReference_ = p.getRealEstateCadastralReference();
        String realEstateLocation_ = p.getRealEstateLocation();

        return  new ExpenseForEdit(number,date_,concept_,amount_,imputation_,notes_,expenseClass_,issuerEntity_,
                payment_method_id_,realEstateCadastralReference_,realEstateLocation_, p.getIdTags());
    }


}
