/*
 * Maps a language entry read from JSON, skipping unknown keys. It carries only an id, a display
 * name and an ISO code. It does not override equals, so two instances with the same id are still
 * unequal.
 */
package com.jalnonix.core.api.models.user;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * The language of a country, e.g. id 1, name "Español", isoCode "es".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Language implements Serializable {

    @JsonProperty("id")
    private long id;
    @JsonProperty("name")
    private String name;
    @JsonProperty("isoCode")
    private String isoCode;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIsoCode() {
        return isoCode;
    }

    public void setIsoCode(String isoCode) {
        this.isoCode = isoCode;
    }
}
