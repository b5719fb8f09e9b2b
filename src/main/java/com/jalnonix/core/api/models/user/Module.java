/*
 * Maps one contracted module read from JSON. id has no setter, so it is only filled from JSON, and
 * the unlocked feature is nested as a ModuleFeature.
 */
package com.jalnonix.core.api.models.user;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A module contracted by the company (one entry of its "features" list).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Module implements Serializable {
    @JsonProperty("id")
    private long id;
    @JsonProperty("moduleFeature")
    private ModuleFeature moduleFeature;

    public long getId() {
        return id;
    }

    public ModuleFeature getModuleFeature() {
        return moduleFeature;
    }

    public void setModuleFeature(ModuleFeature moduleFeature) {
        this.moduleFeature = moduleFeature;
    }
}
