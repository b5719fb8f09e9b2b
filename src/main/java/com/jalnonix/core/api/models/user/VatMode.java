/*
 * Jackson model of a VAT regime: id, code and name, with unknown JSON fields skipped and absent
 * ones left null.
 */
package com.jalnonix.core.api.models.user;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A VAT regime offered in a fiscal region.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class VatMode implements Serializable {

    @JsonProperty("id")
    private Long id;

    @JsonProperty("code")
    private String code;

    @JsonProperty("name")
    private String name;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * No equals override, so two modes with the same id are still unequal. A list built on these
     * objects shows the name; a mode without one gives null here.
     */
    @Override
    public String toString() {
        return name;
    }
}
