/*
 * Holds a country as exchanged in JSON: its id, name, ISO codes, language, currency, fiscal
 * regions, NIF validation pattern and default time zone id. Null fields are left out when writing,
 * and unknown keys are ignored when reading. isSpain compares the id with a fixed constant, and
 * toString exposes the name.
 */
package com.jalnonix.core.api.models.user;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Under NON_NULL the primitive fields (id and the display flag) are always written, since they can
 * never be null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"id", "name", "language", "currency", "fiscalRegions"})
public class Country implements Serializable {
    // Compared with id in isSpain.
    public static final long SPAIN_ID = 1;
    public static final long OTROS_COUNTRY_ID = 999;
    @JsonProperty("currency")
    private Currency currency;
    @JsonProperty("fiscalRegions")
    private List<FiscalRegion> fiscalRegions = new ArrayList<FiscalRegion>();
    @JsonProperty("id")
    private long id;
    @JsonProperty("language")
    private Language language;
    @JsonProperty("name")
    private String name;
    // The ISO codes, the display flag and the regex have getters but no setters here, so they are
    // filled only through these field annotations.
    @JsonProperty("isoCodeAlpha2")
    private String isoCodeAlpha2;
    @JsonProperty("isoCodeAlpha3")
    private String isoCodeAlpha3;
    @JsonProperty("displayOnAccountConfiguration")
    private boolean displayOnAccountConfiguration;
    @JsonProperty("nifValidationRegex")
    private String nifValidationRegex;
    // The JSON key uses a capital Z while the field and accessors use a lower-case z; the
    // annotation links the two.
    @JsonProperty("defaultTimeZone")
    private String defaultTimezone;

    public Country() {
        super();
    }

    public String getDefaultTimezone() {
        return this.defaultTimezone;
    }

    public void setDefaultTimezone(String defaultTimezone) {
        this.defaultTimezone = defaultTimezone;
    }

    @JsonProperty("currency")
    public Currency getCurrency() {
        return currency;
    }

    // Returns the stored list itself, so changes a caller makes to it change this country.
    @JsonProperty("fiscalRegions")
    public List<FiscalRegion> getFiscalRegions() {
        return fiscalRegions;
    }

    @JsonProperty("id")
    public long getId() {
        return id;
    }

    @JsonProperty("language")
    public Language getLanguage() {
        return language;
    }

    @JsonProperty("name")
    public String getName() {
        return name;
    }

    @JsonProperty("isoCodeAlpha2")
    public String getIsoCodeAlpha2() {
        return isoCodeAlpha2;
    }

    @JsonProperty("isoCodeAlpha3")
    public String getIsoCodeAlpha3() {
        return isoCodeAlpha3;
    }

    @JsonProperty("displayOnAccountConfiguration")
    public boolean getDisplayOnAccountConfiguration() {
        return displayOnAccountConfiguration;
    }

    @JsonProperty("nifValidationRegex")
    public String getNifValidationRegex() {
        return nifValidationRegex;
    }

    @JsonProperty("currency")
    public void setCurrency(Currency currency) {
        this.currency = currency;
    }

    @JsonProperty("fiscalRegions")
    public void setFiscalRegions(List<FiscalRegion> fiscalRegions) {
        this.fiscalRegions = fiscalRegions;
    }

    @JsonProperty("id")
    public void setId(long id) {
        this.id = id;
    }

    @JsonProperty("language")
    public void setLanguage(Language language) {
        this.language = language;
    }

    @JsonProperty("name")
    public void setName(String name) {
        this.name = name;
    }

    // True only when id equals SPAIN_ID. A country read without an id keeps 0 and gives false.
    public boolean isSpain() {
        return (this.id == SPAIN_ID);
    }

    // Returns the name as stored, which can be null when no name was set.
    @Override
    public String toString() {
        return name;
    }
}
