package com.jalnonix.core.api.models.logbook;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.Objects;

/**
 * Where a rented property lies (Spanish territory, Basque Country, Navarra, abroad...). value is
 * the code stored on invoices and expenses, text is what the picker shows. Two types are equal
 * when their values are, so a stored value can be found in the list with a probe built from it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RealEstateLocationType implements Serializable {

    @JsonProperty("text")
    private String text;

    @JsonProperty("value")
    private String value;

    public RealEstateLocationType() {
    }

    public RealEstateLocationType(String text, String value) {
        this.text = text;
        this.value = value;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof RealEstateLocationType)) return false;
        return Objects.equals(value, ((RealEstateLocationType) o).value);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(value);
    }

    @Override
    public String toString() {
        return text;
    }
}
