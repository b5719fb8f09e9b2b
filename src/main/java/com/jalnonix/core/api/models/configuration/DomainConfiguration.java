/*
 * Per-domain settings read from the API: identifiers and names, plus feature flags for OCR, chat
 * support, AEAT certification, blocking for pending payment, and domain migration. Unknown keys
 * are ignored on reading and null fields are left out on writing; the primitive int and boolean
 * fields can't be null, so they are always written, as 0 or false when never set. The OCR and
 * chat-support flags have no setters, so only deserialization can change them.
 */
package com.jalnonix.core.api.models.configuration;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class DomainConfiguration implements Serializable {

    /**
     * An int here, whereas LightWeightCompany keeps its domainId as a long.
     */
    @JsonProperty("domainId")
    private int domainId;

    @JsonProperty("code")
    private String code;

    @JsonProperty("name")
    private String name;

    @JsonProperty("fromName")
    private String fromName;

    @JsonProperty("isOcrEnabled")
    private boolean isOcrEnabled;

    @JsonProperty("ocrRequiresToAskForEconomicalActivity")
    private boolean ocrRequiresToAskForEconomicalActivity;

    @JsonProperty("ocrRequiresToAskForInvoiceClass")
    private boolean ocrRequiresToAskForInvoiceClass;

    @JsonProperty("isChatSupportEnabled")
    private boolean isChatSupportEnabled;

    /**
     * In JSON these boolean keys carry an "is" prefix, while setters such as
     * setAeatCertificationEnabled drop it and assign the field directly.
     */
    @JsonProperty("isAeatCertificationEnabled")
    private boolean isAeatCertificationEnabled;

    @JsonProperty("isDisabledByPendingPayment")
    private boolean isDisabledByPendingPayment;

    /**
     * Comes with migrateToJalnonixDomainDescription below, a free-text string that has its own
     * getter and setter.
     */
    @JsonProperty("migrateToJalnonixDomain")
    private boolean migrateToJalnonixDomain;

    @JsonProperty("migrateToJalnonixDomainDescription")
    private String migrateToJalnonixDomainDescription;



    public String getCode() {
        return code;
    }

    public int getDomainId() {
        return domainId;
    }

    public String getFromName() {
        return fromName;
    }


    public String getMigrateToJalnonixDomainDescription() {
        return migrateToJalnonixDomainDescription;
    }

    public String getName() {
        return name;
    }

    public boolean isAeatCertificationEnabled() {
        return isAeatCertificationEnabled;
    }

    public boolean isChatSupportEnabled() {
        return isChatSupportEnabled;
    }

    public boolean isDisabledByPendingPayment() {
        return isDisabledByPendingPayment;
    }

    public boolean isMigrateToJalnonixDomain() {
        return migrateToJalnonixDomain;
    }

    public boolean isOCREnabled() {
        return isOcrEnabled;
    }

    public boolean isOcrRequiresToAskForEconomicalActivity() {
        return ocrRequiresToAskForEconomicalActivity;
    }

    public boolean isOcrRequiresToAskForInvoiceClass() {
        return ocrRequiresToAskForInvoiceClass;
    }

    public void setAeatCertificationEnabled(boolean aeatCertificationEnabled) {
        isAeatCertificationEnabled = aeatCertificationEnabled;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDisabledByPendingPayment(boolean disabledByPendingPayment) {
        isDisabledByPendingPayment = disabledByPendingPayment;
    }

    public void setDomainId(int Id) {
        this.domainId = Id;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    public void setMigrateToJalnonixDomain(boolean migrateToJalnonixDomain) {
        this.migrateToJalnonixDomain = migrateToJalnonixDomain;
    }

    public void setMigrateToJalnonixDomainDescription(String migrateToJalnonixDomainDescription) {
        this.migrateToJalnonixDomainDescription = migrateToJalnonixDomainDescription;
    }

    public void setName(String name) {
        this.name = name;
    }
}
