/*
 * Holds the company account record exchanged with the API as JSON, mapped through Jackson
 * annotations on fields and accessors. The type and paymentType strings are mirrored into enum
 * fields by their setters, so getUserType and getUserPaymentType reflect only what those setters
 * last matched. isAutonomo and isInCashCriteria derive flags from stored ids, and
 * getDisplayNameNoNif derives a name from stored text. clone builds a new instance field by field
 * and deep-copies only extraInformation.
 */
package com.jalnonix.core.api.models.user;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.io.Serializable;
import java.util.List;

/**
 * Unknown JSON keys are skipped on read. On write the listed names come first in this order, and
 * properties outside the list, such as id, nif, timeZone and features, follow after them.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonPropertyOrder({"domainId", "domain", "type", "activated", "disabledByPendingPayment", "disabledByPendingPaymentTime", "comments", "organizationName", "name", "firstname", "lastname", "email", "creationTime", "lastUpdateTime", "lastAccessTime", "expirationDate", "paymentType", "countryId", "country", "fiscalRegionId", "fiscalRegion", "uiCulture", "companyTypeId", "vatTypeId", "vatTypeCode", "irpfModeId", "irpfModeCode", "disablePromotionalMail", "disableApplicationEmail", "isDefault", "showRecargoEquivalencia", "requiresConfiguration", "displayName", "personName", "extraInformation"})
public class Company implements Serializable {
    // Only read by isInCashCriteria.
    private static final long VAT_TYPE_ID_CRITERIO_CAJA = 2L;
    // Derived from paymentType inside setPaymentType. It keeps its last value when a later
    // paymentType string matches no constant.
    private AllPaymentTypes userPaymentType;
    // Derived from type inside setType, under the same rule: an unmatched string leaves the
    // previous value in place.
    private UserType userType;
    // A long rather than a boolean, and 0 when the key is missing from the JSON.
    @JsonProperty("activated")
    private long activated;
    @JsonProperty("comments")
    private String comments;
    // Boxed, so a missing or null value stays null instead of becoming 0. isAutonomo depends on
    // that.
    @JsonProperty("companyTypeId")
    private Long companyTypeId;
    @JsonProperty("country")
    private Country country;
    @JsonProperty("countryId")
    private long countryId;
    @JsonProperty("creationTime")
    private String creationTime;
    @JsonProperty("disableApplicationEmail")
    private boolean disableApplicationEmail;
    @JsonProperty("disablePromotionalMail")
    private boolean disablePromotionalMail;
    @JsonProperty("disabledByPendingPayment")
    private boolean disabledByPendingPayment;
    @JsonProperty("disabledByPendingPaymentTime")
    private String disabledByPendingPaymentTime;
    @JsonProperty("displayName")
    private String displayName;
    @JsonProperty("domainId")
    private long domainId;
    @JsonProperty("email")
    private String email;
    @JsonProperty("expirationDate")
    private String expirationDate;
    @JsonProperty("extraInformation")
    private ExtraInformation extraInformation;
    @JsonProperty("firstname")
    private String firstname;
    @JsonProperty("fiscalRegion")
    private FiscalRegion fiscalRegion;
    @JsonProperty("fiscalRegionId")
    private long fiscalRegionId;
    @JsonProperty("id")
    private long id;
    @JsonProperty("irpfModeCode")
    private String irpfModeCode;
    @JsonProperty("irpfModeId")
    private long irpfModeId;
    @JsonProperty("isDefault")
    private boolean isDefault;
    @JsonProperty("lastAccessTime")
    private String lastAccessTime;
    @JsonProperty("lastUpdateTime")
    private String lastUpdateTime;
    @JsonProperty("lastname")
    private String lastname;
    @JsonProperty("name")
    private String name;
    @JsonProperty("nif")
    private String nif;
    @JsonProperty("organizationName")
    private String organizationName;
    @JsonProperty("paymentType")
    private String paymentType;
    @JsonProperty("personName")
    private String personName;
    @JsonProperty("requiresConfiguration")
    private boolean requiresConfiguration;
    @JsonProperty("showRecargoEquivalencia")
    private boolean showRecargoEquivalencia;
    @JsonProperty("type")
    private String type;
    @JsonProperty("uiCulture")
    private String uiCulture;
    @JsonProperty("vatTypeCode")
    private String vatTypeCode;
    @JsonProperty("vatTypeId")
    private long vatTypeId;
    // The zone id is kept as the plain string from the timeZone key; nothing here resolves it to a
    // zone object.
    @JsonProperty("timeZone")
    private String timezone;
    // Filled from the features key. With no setter, Jackson writes the annotated field directly,
    // and the list stays null when the key is absent.
    @JsonProperty("features")
    private List<Module> modules;

    // Jackson creates instances through this no-arg constructor and then applies setters and
    // fields. Any other constructor added later must leave this one in place.
    public Company() {
        super();
    }

    @JsonProperty("showRecargoEquivalencia")
    public boolean isShowRecargoEquivalencia() {
        return showRecargoEquivalencia;
    }

    @JsonProperty("showRecargoEquivalencia")
    public void setShowRecargoEquivalencia(boolean showRecargoEquivalencia) {
        this.showRecargoEquivalencia = showRecargoEquivalencia;
    }


    // Stays null until setType receives one of the UserType names.
    public UserType getUserType() {
        return userType;
    }

    // Null until setPaymentType runs at least once. After a null paymentType it is None.
    public AllPaymentTypes getUserPaymentType() {
        return userPaymentType;
    }

    @JsonProperty("activated")
    public long getActivated() {
        return activated;
    }

    @JsonProperty("comments")
    public String getComments() {
        return comments;
    }

    @JsonProperty("companyTypeId")
    public Long getCompanyTypeId() {
        return companyTypeId;
    }

    @JsonProperty("country")
    public Country getCountry() {
        return country;
    }

    @JsonProperty("countryId")
    public long getCountryId() {
        return countryId;
    }

    @JsonProperty("creationTime")
    public String getCreationTime() {
        return creationTime;
    }

    @JsonProperty("disableApplicationEmail")
    public boolean isDisableApplicationEmail() {
        return disableApplicationEmail;
    }

    @JsonProperty("disablePromotionalMail")
    public boolean isDisablePromotionalMail() {
        return disablePromotionalMail;
    }

    @JsonProperty("disabledByPendingPayment")
    public boolean isDisabledByPendingPayment() {
        return disabledByPendingPayment;
    }

    @JsonProperty("disabledByPendingPaymentTime")
    public String getDisabledByPendingPaymentTime() {
        return disabledByPendingPaymentTime;
    }

    @JsonProperty("displayName")
    public String getDisplayName() {
        return displayName;
    }

    // A non-null organizationName is returned as is, even when empty. Otherwise name, firstname
    // and lastname are joined with single spaces, with nulls as empty text, and the spaces remain.
    // For example, "Ana", null and "Ruiz" give "Ana  Ruiz" (two spaces), and all three null give
    // two spaces. The nif field never takes part.
    public String getDisplayNameNoNif() {

        if (this.organizationName != null) {
            return organizationName;
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append((name == null ? "" : name)).append(" ");
            sb.append((firstname == null ? "" : firstname)).append(" ");
            sb.append((lastname == null ? "" : lastname));
            return sb.toString();

        }

    }

    @JsonProperty("domainId")
    public long getDomainId() {
        return domainId;
    }

    @JsonProperty("email")
    public String getEmail() {
        return email;
    }

    @JsonProperty("expirationDate")
    public String getExpirationDate() {
        return expirationDate;
    }

    @JsonProperty("extraInformation")
    public ExtraInformation getExtraInformation() {
        return extraInformation;
    }

    @JsonProperty("firstname")
    public String getFirstname() {
        return firstname;
    }

    @JsonProperty("fiscalRegion")
    public FiscalRegion getFiscalRegion() {
        return fiscalRegion;
    }

    @JsonProperty("fiscalRegionId")
    public long getFiscalRegionId() {
        return fiscalRegionId;
    }

    @JsonProperty("id")
    public long getId() {
        return id;
    }

    @JsonProperty("irpfModeCode")
    public String getIrpfModeCode() {
        return irpfModeCode;
    }

    @JsonProperty("irpfModeId")
    public long getIrpfModeId() {
        return irpfModeId;
    }

    // The getter name repeats "is" because the field is called isDefault. The annotation keeps the
    // JSON key as isDefault.
    @JsonProperty("isDefault")
    public boolean isIsDefault() {
        return isDefault;
    }

    @JsonProperty("lastAccessTime")
    public String getLastAccessTime() {
        return lastAccessTime;
    }

    @JsonProperty("lastUpdateTime")
    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    @JsonProperty("lastname")
    public String getLastname() {
        return lastname;
    }

    @JsonProperty("name")
    public String getName() {
        return name;
    }

    @JsonProperty("nif")
    public String getNif() {
        return nif;
    }

    @JsonProperty("organizationName")
    public String getOrganizationName() {
        return organizationName;
    }

    @JsonProperty("paymentType")
    public String getPaymentType() {
        return paymentType;
    }

    @JsonProperty("personName")
    public String getPersonName() {
        return personName;
    }

    // The name has no get or is prefix, so this annotation is what makes Jackson use the method as
    // the property's getter.
    @JsonProperty("requiresConfiguration")
    public boolean requiresConfiguration() {
        return requiresConfiguration;
    }

    @JsonProperty("type")
    public String getType() {
        return type;
    }

    @JsonProperty("uiCulture")
    public String getUiCulture() {
        return uiCulture;
    }

    @JsonProperty("vatTypeCode")
    public String getVatTypeCode() {
        return vatTypeCode;
    }

    @JsonProperty("vatTypeId")
    public long getVatTypeId() {
        return vatTypeId;
    }

    @JsonProperty("activated")
    public void setActivated(long activated) {
        this.activated = activated;
    }

    @JsonProperty("comments")
    public void setComments(String comments) {
        this.comments = comments;
    }

    @JsonProperty("companyTypeId")
    public void setCompanyTypeId(Long companyTypeId) {
        this.companyTypeId = companyTypeId;
    }

    @JsonProperty("country")
    public void setCountry(Country country) {
        this.country = country;
    }

    @JsonProperty("countryId")
    public void setCountryId(long countryId) {
        this.countryId = countryId;
    }

    @JsonProperty("creationTime")
    public void setCreationTime(String creationTime) {
        this.creationTime = creationTime;
    }

    @JsonProperty("disableApplicationEmail")
    public void setDisableApplicationEmail(boolean disableApplicationEmail) {
        this.disableApplicationEmail = disableApplicationEmail;
    }

    @JsonProperty("disablePromotionalMail")
    public void setDisablePromotionalMail(boolean disablePromotionalMail) {
        this.disablePromotionalMail = disablePromotionalMail;
    }

    @JsonProperty("disabledByPendingPayment")
    public void setDisabledByPendingPayment(boolean disabledByPendingPayment) {
        this.disabledByPendingPayment = disabledByPendingPayment;
    }

    @JsonProperty("disabledByPendingPaymentTime")
    public void setDisabledByPendingPaymentTime(String disabledByPendingPaymentTime) {
        this.disabledByPendingPaymentTime = disabledByPendingPaymentTime;
    }

    @JsonProperty("displayName")
    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    @JsonProperty("domainId")
    public void setDomainId(long domainId) {
        this.domainId = domainId;
    }

    @JsonProperty("email")
    public void setEmail(String email) {
        this.email = email;
    }

    @JsonProperty("expirationDate")
    public void setExpirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
    }

    @JsonProperty("extraInformation")
    public void setExtraInformation(ExtraInformation extraInformation) {
        this.extraInformation = extraInformation;
    }

    @JsonProperty("firstname")
    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    @JsonProperty("fiscalRegion")
    public void setFiscalRegion(FiscalRegion fiscalRegion) {
        this.fiscalRegion = fiscalRegion;
    }

    @JsonProperty("fiscalRegionId")
    public void setFiscalRegionId(long fiscalRegionId) {
        this.fiscalRegionId = fiscalRegionId;
    }

    @JsonProperty("id")
    public void setId(long id) {
        this.id = id;
    }

    @JsonProperty("irpfModeCode")
    public void setIrpfModeCode(String irpfModeCode) {
        this.irpfModeCode = irpfModeCode;
    }

    @JsonProperty("irpfModeId")
    public void setIrpfModeId(long irpfModeId) {
        this.irpfModeId = irpfModeId;
    }

    @JsonProperty("isDefault")
    public void setIsDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    @JsonProperty("lastAccessTime")
    public void setLastAccessTime(String lastAccessTime) {
        this.lastAccessTime = lastAccessTime;
    }

    @JsonProperty("lastUpdateTime")
    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    @JsonProperty("lastname")
    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    @JsonProperty("name")
    public void setName(String name) {
        this.name = name;
    }

    @JsonProperty("nif")
    public void setNif(String nif) {
        this.nif = nif;
    }

    @JsonProperty("organizationName")
    public void setOrganizationName(String organizationName) {
        this.organizationName = organizationName;
    }

    // The raw string is stored first, then matched case-insensitively against the AllPaymentTypes
    // constant names. For example, "paypal" gives Paypal, and null gives None. A string matching
    // no constant, such as "Stripe", leaves userPaymentType at its previous value.
    @JsonProperty("paymentType")
    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;

        if (paymentType == null || AllPaymentTypes.None.name().equalsIgnoreCase(paymentType)) {
            this.userPaymentType = AllPaymentTypes.None;
        } else if (AllPaymentTypes.Pasarela.name().equalsIgnoreCase(paymentType)) {
            this.userPaymentType = AllPaymentTypes.Pasarela;
        } else if (AllPaymentTypes.Domiciliacion.name().equalsIgnoreCase(paymentType)) {
            this.userPaymentType = AllPaymentTypes.Domiciliacion;
        } else if (AllPaymentTypes.External.name().equalsIgnoreCase(paymentType)) {
            this.userPaymentType = AllPaymentTypes.External;
        } else if (AllPaymentTypes.TarjetaCredito.name().equalsIgnoreCase(paymentType)) {
            this.userPaymentType = AllPaymentTypes.TarjetaCredito;
        } else if (AllPaymentTypes.Paypal.name().equalsIgnoreCase(paymentType)) {
            this.userPaymentType = AllPaymentTypes.Paypal;
        }

    }

    @JsonProperty("personName")
    public void setPersonName(String personName) {
        this.personName = personName;
    }

    @JsonProperty("requiresConfiguration")
    public void setRequiresConfiguration(boolean requiresConfiguration) {
        this.requiresConfiguration = requiresConfiguration;
    }

    // Matches case-insensitively against the UserType names, so "profesional" gives Profesional.
    // Unlike setPaymentType, null has no default branch. Null or an unknown string leaves userType
    // unchanged, while the raw type is still stored.
    @JsonProperty("type")
    public void setType(String type) {
        this.type = type;
        if (UserType.Basico.name().equalsIgnoreCase(type)) {
            this.userType = UserType.Basico;
        } else if (UserType.Profesional.name().equalsIgnoreCase(type)) {
            this.userType = UserType.Profesional;
        } else if (UserType.Ultimate.name().equalsIgnoreCase(type)) {
            this.userType = UserType.Ultimate;
        }
    }

    @JsonProperty("uiCulture")
    public void setUiCulture(String uiCulture) {
        this.uiCulture = uiCulture;
    }

    @JsonProperty("vatTypeCode")
    public void setVatTypeCode(String vatTypeCode) {
        this.vatTypeCode = vatTypeCode;
    }

    @JsonProperty("vatTypeId")
    public void setVatTypeId(long vatTypeId) {
        this.vatTypeId = vatTypeId;
    }

    // The accessors for timezone and modules carry no annotation of their own and pair with the
    // annotated fields.
    public String getTimezone() {
        return this.timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public List<Module> getModules() {
        return modules;
    }

    // True only when companyTypeId is exactly 1. The null check must come first, because the
    // comparison with 1L unboxes the Long and would throw on null.
    public boolean isAutonomo() {
        return companyTypeId != null && companyTypeId == 1L;
    }

    // When the key is absent, vatTypeId stays at its default of 0, so the result is false.
    public boolean isInCashCriteria() {
        //VatType con id 2 es Criterio de Caja
        return this.vatTypeId == VAT_TYPE_ID_CRITERIO_CAJA;
    }

    // Builds a new object directly instead of calling super.clone, so no Cloneable contract is
    // involved. Country and fiscalRegion references are shared with the original. Every field has
    // to be listed here by hand, and a field left out keeps its default value in the copy.
    @Override
    public Company clone() {
        Company newCompany = new Company();
        newCompany.id = this.id;
        newCompany.domainId = this.domainId;
        newCompany.type = this.type;
        newCompany.activated = this.activated;
        newCompany.disabledByPendingPayment = this.disabledByPendingPayment;
        newCompany.disabledByPendingPaymentTime = this.disabledByPendingPaymentTime;
        newCompany.comments = this.comments;
        newCompany.organizationName = this.organizationName;
        newCompany.name = this.name;
        newCompany.nif = this.nif;
        newCompany.firstname = this.firstname;
        newCompany.lastname = this.lastname;
        newCompany.email = this.email;
        newCompany.creationTime = this.creationTime;
        newCompany.lastUpdateTime = this.lastUpdateTime;
        newCompany.lastAccessTime = this.lastAccessTime;
        newCompany.expirationDate = this.expirationDate;
        newCompany.paymentType = this.paymentType;
        newCompany.countryId = this.countryId;
        newCompany.country = this.country;
        newCompany.fiscalRegionId = this.fiscalRegionId;
        newCompany.fiscalRegion = this.fiscalRegion;
        newCompany.uiCulture = this.uiCulture;
        newCompany.companyTypeId = this.companyTypeId;
        newCompany.vatTypeId = this.vatTypeId;
        newCompany.vatTypeCode = this.vatTypeCode;
        newCompany.irpfModeId = this.irpfModeId;
        newCompany.irpfModeCode = this.irpfModeCode;
        newCompany.disablePromotionalMail = this.disablePromotionalMail;
        newCompany.disableApplicationEmail = this.disableApplicationEmail;
        newCompany.isDefault = this.isDefault;
        newCompany.showRecargoEquivalencia = this.showRecargoEquivalencia;
        newCompany.requiresConfiguration = this.requiresConfiguration;
        newCompany.displayName = this.displayName;
        newCompany.personName = this.personName;
        // The enum fields are copied directly rather than through the setters, so the copy keeps
        // the original's derived values exactly.
        newCompany.userType = this.userType;
        newCompany.userPaymentType = this.userPaymentType;
        // Only this nested object is copied in depth; a null stays null in the copy.
        if (this.extraInformation != null) {
            newCompany.extraInformation = this.extraInformation.clone();
        }
        return newCompany;
    }

    // Constant names double as the accepted type strings in setType, so renaming a constant
    // changes which input strings map to it.
    public enum UserType {
        Basico, Profesional, Ultimate
    }

    // setPaymentType matches incoming strings against these names, and None is also its fallback
    // for null.
    public enum AllPaymentTypes {
        None, Pasarela, Domiciliacion, External, TarjetaCredito, Paypal
    }


}
