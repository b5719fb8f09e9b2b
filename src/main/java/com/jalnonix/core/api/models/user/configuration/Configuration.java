/*
 * Carries the lookup lists for company setup as one JSON object: countries, company types, IRPF
 * estimation modes, VAT modes, and the issued and received invoice classes. Each list starts as
 * null and stays out of serialized output until set, and the properties are written in the listed
 * order. Getters return the very list the field holds, and setters store the given reference, so a
 * change a caller makes to a fetched list shows up in this object.
 */
package com.jalnonix.core.api.models.user.configuration;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import com.jalnonix.core.api.models.invoices.classes.AccountGroup;
import com.jalnonix.core.api.models.user.Country;
import com.jalnonix.core.api.models.user.VatMode;

import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"countries", "companyTypes", "irpfEstimationModes", "vatModes", "issuedInvoicesClasses", "receivedInvoicesClasses"})
public class Configuration {

    // Every list field defaults to null, not to an empty list, so callers must check for null
    // before iterating the result of any getter.
    @JsonProperty("countries")
    private List<Country> countries = null;

    @JsonProperty("companyTypes")
    private List<CompanyType> companyTypes = null;

    @JsonProperty("irpfEstimationModes")
    private List<IrpfEstimationMode> irpfEstimationModes = null;

    @JsonProperty("vatModes")
    private List<VatMode> vatModes = null;

    // The issued and received invoice classes share the AccountGroup element type and differ only
    // in the JSON key they are bound to.
    @JsonProperty("issuedInvoicesClasses")
    private List<AccountGroup> issuedInvoicesClasses = null;

    @JsonProperty("receivedInvoicesClasses")
    private List<AccountGroup> receivedInvoicesClasses = null;

    @JsonProperty("companyTypes")
    public List<CompanyType> getCompanyTypes() {
        return companyTypes;
    }

    @JsonProperty("countries")
    public List<Country> getCountries() {
        return countries;
    }

    @JsonProperty("irpfEstimationModes")
    public List<IrpfEstimationMode> getIrpfEstimationModes() {
        return irpfEstimationModes;
    }

    @JsonProperty("issuedInvoicesClasses")
    public List<AccountGroup> getIssuedInvoicesClasses() {
        return issuedInvoicesClasses;
    }

    @JsonProperty("receivedInvoicesClasses")
    public List<AccountGroup> getReceivedInvoicesClasses() {
        return receivedInvoicesClasses;
    }

    @JsonProperty("vatModes")
    public List<VatMode> getVatModes() {
        return vatModes;
    }

    // Setters keep the passed reference as is, and passing null removes the key from serialized
    // output instead of writing an empty array.
    @JsonProperty("companyTypes")
    public void setCompanyTypes(List<CompanyType> companyTypes) {
        this.companyTypes = companyTypes;
    }

    @JsonProperty("countries")
    public void setCountries(List<Country> countries) {
        this.countries = countries;
    }

    @JsonProperty("irpfEstimationModes")
    public void setIrpfEstimationModes(List<IrpfEstimationMode> irpfEstimationModes) {
        this.irpfEstimationModes = irpfEstimationModes;
    }

    @JsonProperty("issuedInvoicesClasses")
    public void setIssuedInvoicesClasses(List<AccountGroup> issuedInvoicesClasses) {
        this.issuedInvoicesClasses = issuedInvoicesClasses;
    }

    @JsonProperty("receivedInvoicesClasses")
    public void setReceivedInvoicesClasses(List<AccountGroup> receivedInvoicesClasses) {
        this.receivedInvoicesClasses = receivedInvoicesClasses;
    }

    @JsonProperty("vatModes")
    public void setVatModes(List<VatMode> vatModes) {
        this.vatModes = vatModes;
    }
}
