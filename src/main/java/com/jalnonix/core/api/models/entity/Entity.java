/*
 * Models a customer or provider record that Jackson reads and writes as JSON, plus the local
 * checks run on it before use. The role is held twice: entityType holds the enum and type holds
 * the wire string, and setEntityType and setType keep the two in step. getSelectTargetElement
 * builds a placeholder with a sentinel id and a prompt in organization, which toString then shows.
 * Each validate method throws JalnonixException at the first rule that fails. equals and hashCode
 * rest only on id, companyId and type, and clone gives callers such as DeliveryNoteForEdit a
 * separate object.
 */
package com.jalnonix.core.api.models.entity;

import android.content.Context;

import app.ui.EmailValidator;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import com.jalnonix.core.api.models.Attachable;
import com.jalnonix.core.api.models.BaseItem;
import com.jalnonix.core.api.JalnonixException;
import com.telnenix.jalnonix.alpha.R;

import java.util.List;

/**
 * NON_NULL drops null properties when writing, so unset Strings, Longs and Booleans are omitted,
 * while the primitives countryId and discountPercentage are always written, as 0 when unset.
 * ignoreUnknown lets incoming JSON carry properties with no match here.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown=true)
public class Entity extends BaseItem implements Attachable {

    /**
     * Id sentinel for an entity that is not a real record. getSelectTargetElement sets it, and
     * getAttachUrl then yields "entities/-1/attach".
     */
    public static final long DEFAULT_NO_ENTITY_VALUE = -1L;

    @JsonProperty("organization")
    private String organization;
    @JsonProperty("city")
    private String city;
    @JsonProperty("province")
    private String province;
    @JsonProperty("country")
    private String country;
    @JsonProperty("countryId")
    private long countryId;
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
    @JsonIgnore
    @JsonProperty
    private Boolean isEmpty;
    /**
     * Enum form of the role, while type holds the matching string. The pair stays in step only
     * through setEntityType and setType, so code that writes one field directly must write the
     * other too, as clone does.
     */
    private TYPE entityType;
    @JsonProperty("discountPercentage")
    private double discountPercentage;
    @JsonProperty("documentCulture")
    private String documentCulture;

    @JsonProperty("address")
    private String address;
    @JsonProperty("nif")
    private String nif;

    @JsonProperty("selectedTags")
    private List<Integer> selectedTags;

    @JsonIgnore
    @JsonProperty("name")
    private String name;
    @JsonIgnore
    @JsonProperty("firstname")
    private String firstname;
    @JsonIgnore
    @JsonProperty("lastname")
    private String lastname;

    @JsonIgnore
    @JsonProperty("type")
    private String type;

    @JsonIgnore
    @JsonProperty("companyId")
    private Long companyId;

    @JsonIgnore
    @JsonProperty("county")
    private String county;

    /**
     * Each constant maps to one type string in setEntityType.
     */
    public enum TYPE{
        Customer,
        Provider
    }

    /**
     * Returns a placeholder, not a real record: its id is DEFAULT_NO_ENTITY_VALUE and organization
     * holds a prompt read from context's resources. entityType and type are left null on the
     * result.
     */
    public static Entity getSelectTargetElement(Context context, TYPE entityType){
        Entity entity = new Entity();
        entity.setId(DEFAULT_NO_ENTITY_VALUE);

        // Only Customer selects the customer prompt; Provider and a null entityType both fall to
        // the else branch.
        if(entityType == TYPE.Customer){
            entity.organization = context.getString(R.string.Selecciona_un_cliente);
        }else{
            entity.organization = context.getString(R.string.Selecciona_un_proveedor);
        }
        return entity;
    }

    @JsonProperty("organization")
    public String getOrganization() {
        return organization;
    }

    @JsonProperty("address")
    public String getAddress() {
        return address;
    }

    @JsonProperty("city")
    public String getCity() {
        return city;
    }

    @JsonProperty("province")
    public String getProvince() {
        return province;
    }

    @JsonProperty("country")
    public String getCountry() {
        return country;
    }

    @JsonProperty("countryId")
    public long getCountryId() {
        return countryId;
    }

    @JsonProperty("postalCode")
    public String getPostalCode() {
        return postalCode;
    }

    @JsonProperty("phone")
    public String getPhone() {
        return phone;
    }

    @JsonProperty("fax")
    public String getFax() {
        return fax;
    }

    @JsonProperty("email")
    public String getEmail() {
        return email;
    }

    @JsonProperty("notes")
    public String getNotes() {
        return notes;
    }

    @JsonProperty("url")
    public String getUrl() {
        return url;
    }

    @JsonProperty("nif")
    public String getNif() {
        return nif;
    }

    @JsonProperty("customField1")
    public String getCustomField1() {
        return customField1;
    }

    @JsonProperty("customField2")
    public String getCustomField2() {
        return customField2;
    }


    @JsonProperty("organization")
    public void setOrganization(String organization) {
        this.organization = organization;
    }

    @JsonProperty("address")
    public void setAddress(String address) {
        this.address = address;
    }

    @JsonProperty("city")
    public void setCity(String city) {
        this.city = city;
    }

    @JsonProperty("province")
    public void setProvince(String province) {
        this.province = province;
    }

    @JsonProperty("country")
    public void setCountry(String country) {
        this.country = country;
    }

    @JsonProperty("countryId")
    public void setCountryId(long countryId) {
        this.countryId = countryId;
    }

    @JsonProperty("postalCode")
    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    @JsonProperty("phone")
    public void setPhone(String phone) {
        this.phone = phone;
    }

    @JsonProperty("fax")
    public void setFax(String fax) {
        this.fax = fax;
    }

    @JsonProperty("email")
    public void setEmail(String email) {
        this.email = email;
    }

    @JsonProperty("notes")
    public void setNotes(String notes) {
        this.notes = notes;
    }

    @JsonProperty("url")
    public void setUrl(String url) {
        this.url = url;
    }

    @JsonProperty("nif")
    public void setNif(String nif) {
        this.nif = nif;
    }

    @JsonProperty("customField1")
    public void setCustomField1(String customField1) {
        this.customField1 = customField1;
    }

    @JsonProperty("customField2")
    public void setCustomField2(String customField2) {
        this.customField2 = customField2;
    }

    public TYPE getEntityType() {
        return entityType;
    }

    /**
     * Sets both role fields: Customer writes type "Target" and Provider writes "Issuer". t must be
     * non-null, since a switch on a null enum throws NullPointerException.
     */
    public void setEntityType(TYPE t){
        this.entityType = t;
        switch (t)
        {
            case Customer:
                this.type = "Target";
                break;
            case Provider:
                this.type = "Issuer";
                break;
        }
    }

    @JsonProperty("discountPercentage")
    public double getDiscountPercentage() {
        return discountPercentage;
    }

    @JsonProperty("discountPercentage")
    public void setDiscountPercentage(double discountPercentage) {
        this.discountPercentage = discountPercentage;
    }

    public String getDocumentCulture() {
        return documentCulture;
    }

    public void setDocumentCulture(String documentCulture) {
        this.documentCulture = documentCulture;
    }

    @JsonProperty("selectedTags")
    public List<Integer> getSelectedTags() {
        return selectedTags;
    }

    @JsonProperty("selectedTags")
    public void setSelectedTags(List<Integer> selectedTags) {
        this.selectedTags = selectedTags;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    @JsonProperty("mobile")
    private String mobile;

    public Long getCompanyId() {
        return companyId;
    }

    public void setCompanyId(Long companyId) {
        this.companyId = companyId;
    }

    public String getType() {
        return type;
    }

    /**
     * Does the inverse of setEntityType, but matches case-insensitively. setType("target") sets
     * Customer while type keeps "target" exactly as given. Any other string, or null, is stored in
     * type and leaves entityType at its previous value.
     */
    public void setType(String type) {
        this.type = type;
        if("Target".equalsIgnoreCase(type))
        {
            this.entityType = TYPE.Customer;
        }
        else if("Issuer".equalsIgnoreCase(type))
        {
            this.entityType = TYPE.Provider;
        }
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public Boolean getEmpty() {
        return isEmpty;
    }

    public void setEmpty(Boolean empty) {
        isEmpty = empty;
    }

    /**
     * Returns organization unchanged, so the result is null when organization is null. For a
     * getSelectTargetElement placeholder it is the prompt text.
     */
    @Override
    public String toString() {

        return organization;
    }

    /**
     * Company rules are the customer/provider rules plus a required firstname. Because
     * validateCustomerProvider runs first, its nif, organization and email errors are reported
     * before the firstname one.
     */
    public void validateCompany(Context context) throws JalnonixException {


        this.validateCustomerProvider(context);

        // trim() makes a whitespace-only firstname count as missing, so "  " fails just like null.
        // The error uses ErrorType razonSocial_invalid, the same type as the organization check,
        // with a different message.
        if (firstname == null || firstname.trim().equals("")) {

            throw new JalnonixException(JalnonixException.ErrorType.razonSocial_invalid,
                    context.getString(R.string.error_razon_social_apellido));

        }
    }

    /**
     * Checks in order: nif non-blank, organization non-blank, then email. It stops at the first
     * failure, and blank means null or whitespace only.
     */
    public void validateCustomerProvider(Context context) throws JalnonixException {
        if (nif == null || nif.trim().equals("")) {
            throw new JalnonixException(JalnonixException.ErrorType.NIF_invalid,
                    context.getString(R.string.error_debe_rellenar_campo));
        }

        if (organization == null || organization.trim().equals("")) {
            throw new JalnonixException(JalnonixException.ErrorType.razonSocial_invalid,
                    context.getString(R.string.error_debes_rellenar_razon_social));
        }

        // Email is optional: null or blank passes. A non-blank value is rejected only when
        // EmailValidator.isValid returns false.
        if(email != null && !email.trim().equals("") && !EmailValidator.isValid(email)){
            throw new JalnonixException(JalnonixException.ErrorType.email_invalid,
                    context.getString(R.string.error_email_invalido));
        }
    }

    /**
     * Applies the same three rules as validateCustomerProvider, but checks organization before nif
     * and uses the error_debes_rellenar_un_NIF message. An entity blank in both fields therefore
     * gets the organization error here and the nif error there.
     */
    public void validateSociety(Context context) throws JalnonixException {
        if (organization == null || organization.trim().equals("")) {
            throw new JalnonixException(JalnonixException.ErrorType.razonSocial_invalid,
                    context.getString(R.string.error_debes_rellenar_razon_social));
        }

        if (nif == null || nif.trim().equals("")) {
            throw new JalnonixException(JalnonixException.ErrorType.NIF_invalid,
                    context.getString(R.string.error_debes_rellenar_un_NIF));
        }

        if(email != null && !email.trim().equals("") && !EmailValidator.isValid(email)){
            throw new JalnonixException(JalnonixException.ErrorType.email_invalid,
                    context.getString(R.string.error_email_invalido));
        }

    }

    @Override
    @JsonIgnore
    public String getAttachUrl() {
        // %d formats the id in decimal, so id 42 gives "entities/42/attach".
        return String.format("entities/%d/attach", this.getId());
    }

    //region [INTERNAL]

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses getClass() rather than instanceof, so an Entity is never equal to a subclass
        // instance and equals stays symmetric.
        if (o == null || getClass() != o.getClass()) return false;

        Entity entity = (Entity) o;

        // Identity rests only on id, companyId and type. Two entities that differ in organization,
        // nif or email are still equal if these three match.
        if (getId() != entity.getId()) return false;
        if (companyId == null && entity.companyId != null) return false;
        if (companyId != null && !companyId.equals(entity.companyId)) return false;
        if (type == null && entity.type != null) return false;
        // Both null counts as equal for companyId and for type. The type comparison is
        // case-sensitive, so "Target" and "target" differ.
        return type == null || type.equals(entity.type);

    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals, so equal entities share a hash. The id's high 32
        // bits are XOR-folded into the low ones as Long.hashCode does: id 0x100000002 gives 1 ^ 2
        // = 3.
        int result = (int) (getId() ^ (getId() >>> 32));
        // Each further field is mixed in as 31 * result plus its hash, with 0 for null. For
        // example, id 5 with null companyId and type gives (31*5+0)*31+0 = 4805.
        result = 31 * result + (companyId != null ? companyId.hashCode() : 0);
        result = 31 * result + (type != null ? type.hashCode() : 0);
        return result;
    }

    /**
     * Builds a new Entity field by field instead of calling super.clone(). Strings are immutable,
     * so sharing them does not link the copy to the original; the selected tags list is shared.
     */
    @Override
    public Entity clone(){
        Entity clone = new Entity();
        // The id is held by BaseItem, so it is copied through setId rather than by field.
        clone.setId(this.getId());
        clone.companyId = this.companyId;
        clone.type = this.type;
        clone.organization = this.organization;
        clone.name = this.name;
        clone.firstname = this.firstname;
        clone.lastname = this.lastname;
        clone.nif = this.nif;
        clone.address = this.address;
        clone.province = this.province;
        clone.city = this.city;
        clone.country = this.country;
        clone.county = this.county;
        clone.postalCode = this.postalCode;
        clone.phone = this.phone;
        clone.fax= this.fax;
        clone.email=this.email;
        clone.notes=this.notes;
        clone.url=this.url;
        clone.customField1=this.customField1;
        clone.customField2=this.customField2;
        clone.isEmpty = this.isEmpty;
        clone.entityType = this.entityType;
        clone.discountPercentage = this.discountPercentage;
        clone.countryId = this.countryId;
        clone.mobile = this.mobile;
        clone.documentCulture = this.documentCulture;
        // Because the list is shared, adding a tag through the clone also changes the original's
        // list.
        clone.selectedTags = this.selectedTags;
        return clone;
    }

    //endregion
}
