package com.jalnonix.core.api.models.product;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A unit a product is sold in (kg, h, ud...), grouped by category. The unit picker adds header rows
 * (id -1) and a "not defined" row (id 0). Two units are equal when their ids are, so a product's
 * unit can be found in the list with a probe that only holds the id.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UnitType implements Serializable {

    @JsonProperty("id")
    private long id;

    @JsonProperty("category")
    private String category;

    @JsonProperty("shortName")
    private String shortName;

    @JsonProperty("longName")
    private String longName;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public String getLongName() {
        return longName;
    }

    public void setLongName(String longName) {
        this.longName = longName;
    }

    @Override
    public boolean equals(Object o) {
        return this == o || (o instanceof UnitType && id == ((UnitType) o).id);
    }

    @Override
    public int hashCode() {
        return Long.hashCode(id);
    }
}
