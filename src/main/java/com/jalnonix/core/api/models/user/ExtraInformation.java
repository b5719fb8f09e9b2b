/*
 * Holds company-level settings read from JSON, skipping unknown keys, and can produce a copy
 * through clone. The three name strings label the tax kinds. The three type lists hold the rates
 * each kind offers, entity is the default customer, and the custom field names label optional
 * fields. clone gives each of the three lists a fresh ArrayList, so adding or removing rates on
 * the copy leaves the original's lists untouched. The rate objects and the entity stay shared
 * between both copies.
 */
package com.jalnonix.core.api.models.user;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.jalnonix.core.api.models.entity.Entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Per-company settings that come with the company: the names of its taxes (VAT, equivalence
 * surcharge, retention), the tax types offered in documents, the default customer, and the labels
 * of the custom entity and catalogue fields.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ExtraInformation implements Serializable {
    /**
     * A plain label. Along with reName and retentionName, it is null when the JSON omits the key.
     */
    @JsonProperty("vatName")
    private String vatName;
    @JsonProperty("reName")
    private String reName;
    @JsonProperty("retentionName")
    private String retentionName;
    /**
     * The VAT rates offered for documents. This is null when the key is absent, and clone keeps it
     * null.
     */
    @JsonProperty("vatTypes")
    private List<VatType> vatTypes;
    /**
     * Each ReType may point to a VAT type through relatedVatTypeId, so this list is read together
     * with vatTypes.
     */
    @JsonProperty("reTypes")
    private List<ReType> reTypes;
    @JsonProperty("retentionTypes")
    private List<RetentionType> retentionTypes;
    /**
     * The default customer. clone shares this object rather than copying it, so a change made to
     * it shows in both the original and the copy.
     */
    @JsonProperty("entity")
    private Entity entity;
    /**
     * Boxed, so null means the server sent no value, which is distinct from false. Callers that
     * unbox it must check for null first.
     */
    @JsonProperty("entityAutocompleteEnabled")
    private Boolean entityAutocompleteEnabled;
    /**
     * Labels for the two custom entity fields; a null label means the key was absent from the
     * JSON.
     */
    @JsonProperty("customEntityField1Name")
    private String customEntityField1Name;
    @JsonProperty("customEntityField2Name")
    private String customEntityField2Name;
    /**
     * Labels for the four custom catalogue fields, each null when its key is absent.
     */
    @JsonProperty("customCatalogField1Name")
    private String customCatalogField1Name;
    @JsonProperty("customCatalogField2Name")
    private String customCatalogField2Name;
    @JsonProperty("customCatalogField3Name")
    private String customCatalogField3Name;
    @JsonProperty("customCatalogField4Name")
    private String customCatalogField4Name;
    /**
     * A primitive, so a missing key reads as false.
     */
    @JsonProperty("copyProductDescriptionIntoDetailedDescription")
    private boolean copyProductDescriptionIntoDetailedDescription;

    public String getVatName() {
        return vatName;
    }

    public void setVatName(String vatName) {
        this.vatName = vatName;
    }

    public String getReName() {
        return reName;
    }

    public void setReName(String reName) {
        this.reName = reName;
    }

    public String getRetentionName() {
        return retentionName;
    }

    public void setRetentionName(String retentionName) {
        this.retentionName = retentionName;
    }

    public List<VatType> getVatTypes() {
        return vatTypes;
    }

    public void setVatTypes(List<VatType> vatTypes) {
        this.vatTypes = vatTypes;
    }

    public List<ReType> getReTypes() {
        return reTypes;
    }

    public void setReTypes(List<ReType> reTypes) {
        this.reTypes = reTypes;
    }

    public List<RetentionType> getRetentionTypes() {
        return retentionTypes;
    }

    public void setRetentionTypes(List<RetentionType> retentionTypes) {
        this.retentionTypes = retentionTypes;
    }

    public Entity getEntity() {
        return entity;
    }

    public void setEntity(Entity entity) {
        this.entity = entity;
    }

    public Boolean getEntityAutocompleteEnabled() {
        return entityAutocompleteEnabled;
    }

    public void setEntityAutocompleteEnabled(Boolean entityAutocompleteEnabled) {
        this.entityAutocompleteEnabled = entityAutocompleteEnabled;
    }

    public String getCustomEntityField1Name() {
        return customEntityField1Name;
    }

    public void setCustomEntityField1Name(String customEntityField1Name) {
        this.customEntityField1Name = customEntityField1Name;
    }

    public String getCustomEntityField2Name() {
        return customEntityField2Name;
    }

    public void setCustomEntityField2Name(String customEntityField2Name) {
        this.customEntityField2Name = customEntityField2Name;
    }

    public String getCustomCatalogField1Name() {
        return customCatalogField1Name;
    }

    public void setCustomCatalogField1Name(String customCatalogField1Name) {
        this.customCatalogField1Name = customCatalogField1Name;
    }

    public String getCustomCatalogField2Name() {
        return customCatalogField2Name;
    }

    public void setCustomCatalogField2Name(String customCatalogField2Name) {
        this.customCatalogField2Name = customCatalogField2Name;
    }

    public String getCustomCatalogField3Name() {
        return customCatalogField3Name;
    }

    public void setCustomCatalogField3Name(String customCatalogField3Name) {
        this.customCatalogField3Name = customCatalogField3Name;
    }

    public String getCustomCatalogField4Name() {
        return customCatalogField4Name;
    }

    public void setCustomCatalogField4Name(String customCatalogField4Name) {
        this.customCatalogField4Name = customCatalogField4Name;
    }

    public boolean isCopyProductDescriptionIntoDetailedDescription() {
        return copyProductDescriptionIntoDetailedDescription;
    }

    public void setCopyProductDescriptionIntoDetailedDescription(boolean copyProductDescriptionIntoDetailedDescription) {
        this.copyProductDescriptionIntoDetailedDescription = copyProductDescriptionIntoDetailedDescription;
    }

    /** A copy whose lists are new lists holding the same elements. */
    @Override
    public ExtraInformation clone() {
        // The copy is built field by field with the no-argument constructor rather than through
        // Object.clone. No Cloneable is needed, and no CloneNotSupportedException can arise.
        ExtraInformation copy = new ExtraInformation();
        copy.vatName = vatName;
        copy.reName = reName;
        copy.retentionName = retentionName;
        // A null list stays null, and a non-null one becomes a new ArrayList holding the same
        // element references. For example, a two-rate list copies to a new two-rate list whose
        // rates are the same objects, so editing a rate's percent shows in both copies.
        copy.vatTypes = vatTypes != null ? new ArrayList<>(vatTypes) : null;
        copy.reTypes = reTypes != null ? new ArrayList<>(reTypes) : null;
        copy.retentionTypes = retentionTypes != null ? new ArrayList<>(retentionTypes) : null;
        // Only the reference is copied, so the entity object is shared with the original.
        copy.entity = entity;
        copy.entityAutocompleteEnabled = entityAutocompleteEnabled;
        copy.customEntityField1Name = customEntityField1Name;
        copy.customEntityField2Name = customEntityField2Name;
        copy.customCatalogField1Name = customCatalogField1Name;
        copy.customCatalogField2Name = customCatalogField2Name;
        copy.customCatalogField3Name = customCatalogField3Name;
        copy.customCatalogField4Name = customCatalogField4Name;
        // Strings and Boolean are immutable, so plain assignment is enough for them. A field added
        // to the class must also be added here, or the copy will leave it at its default.
        copy.copyProductDescriptionIntoDetailedDescription = copyProductDescriptionIntoDetailedDescription;
        return copy;
    }
}
