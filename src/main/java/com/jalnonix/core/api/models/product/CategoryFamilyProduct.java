package com.jalnonix.core.api.models.product;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.Objects;

/**
 * A product family (category). Families nest through parentID; a top-level family has none.
 * Two families are equal when their ids are, so a product's category can be found in a list
 * with a probe that only holds the id.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class CategoryFamilyProduct implements Serializable {

    @JsonProperty("id")
    private Long id;

    @JsonProperty("name")
    private String name;

    @JsonProperty("parentID")
    private Long parentID;

    @JsonProperty("companyId")
    private Long companyId;

    /**
     * Set while the category tree is built, once the family has been placed under its parent.
     */
    @JsonIgnore
    private boolean hasAdded;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The parent family's id, or 0 for a top-level family. JSON reads and writes the field, so a
     * top-level family is sent without a parent.
     */
    @JsonIgnore
    public long getParentID() {
        return parentID != null ? parentID : 0L;
    }

    public void setParentID(Long parentID) {
        this.parentID = parentID;
    }

    public Long getCompanyId() {
        return companyId;
    }

    public void setCompanyId(Long companyId) {
        this.companyId = companyId;
    }

    public boolean hasAdded() {
        return hasAdded;
    }

    public void setHasAdded(boolean hasAdded) {
        this.hasAdded = hasAdded;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CategoryFamilyProduct)) return false;
        return Objects.equals(id, ((CategoryFamilyProduct) o).id);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(id);
    }

    @Override
    public String toString() {
        return name;
    }
}
