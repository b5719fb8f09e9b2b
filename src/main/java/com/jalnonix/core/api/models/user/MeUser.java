/*
 * Combines the user and company read from JSON with permissions attached later, and offers
 * shortcuts into the company's settings. Each derived getter walks from user or company down to
 * the value. It returns null as soon as a link is missing, instead of throwing. The derived
 * getters and permissions carry @JsonIgnore, so writing this object to JSON emits only user and
 * company.
 */
package com.jalnonix.core.api.models.user;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * The answer to "who am I": the signed-in user and the company they are working in. Permissions
 * are fetched separately and set afterwards. The tax names are the current company's.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MeUser implements Serializable {
    @JsonProperty("user")
    private User user;
    @JsonProperty("company")
    private Company company;
    /**
     * Not part of the JSON. It stays null until setPermissions is called, so readers must handle a
     * missing value.
     */
    @JsonIgnore
    private UserPermissions permissions;

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public Company getCompany() {
        return company;
    }

    public void setCompany(Company company) {
        this.company = company;
    }

    public UserPermissions getPermissions() {
        return permissions;
    }

    public void setPermissions(UserPermissions permissions) {
        this.permissions = permissions;
    }

    @JsonIgnore
    public String getUserEmail() {
        return user != null ? user.getEmail() : null;
    }

    /** The tax settings of the current company. */
    @JsonIgnore
    public ExtraInformation getProfile() {
        // Returns the same object the tax-name getters read from, or null when there is no
        // company.
        return getExtraInformation();
    }

    /** The symbol of the current company's currency, e.g. "€"; null when unknown. */
    @JsonIgnore
    public String getCurrencySymbol() {
        // Each link is checked in order, so a company without a country, or a country without a
        // currency, yields null rather than a NullPointerException.
        if (company == null || company.getCountry() == null || company.getCountry().getCurrency() == null) {
            return null;
        }
        return company.getCountry().getCurrency().getSymbol();
    }

    @JsonIgnore
    public Company.UserType getUserType() {
        return company != null ? company.getUserType() : null;
    }

    @JsonIgnore
    public Company.AllPaymentTypes getUserPaymentType() {
        return company != null ? company.getUserPaymentType() : null;
    }

    private ExtraInformation getExtraInformation() {
        return company != null ? company.getExtraInformation() : null;
    }

    @JsonIgnore
    public String getVatName() {
        ExtraInformation extra = getExtraInformation();
        return extra != null ? extra.getVatName() : null;
    }

    @JsonIgnore
    public String getRecargoEquivalenciaName() {
        ExtraInformation extra = getExtraInformation();
        // Reads ExtraInformation.reName; null when the company or its settings are missing.
        return extra != null ? extra.getReName() : null;
    }

    @JsonIgnore
    public String getRetentionName() {
        ExtraInformation extra = getExtraInformation();
        return extra != null ? extra.getRetentionName() : null;
    }
}
