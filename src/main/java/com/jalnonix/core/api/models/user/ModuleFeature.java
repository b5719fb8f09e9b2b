/*
 * Maps the feature nested in a module. As in Module, id is filled only from JSON because it has no
 * setter, while featureName can also be set in code.
 */
package com.jalnonix.core.api.models.user;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * The feature a contracted module unlocks, named e.g. "StockControl".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ModuleFeature implements Serializable {
    @JsonProperty("id")
    private long id;
    @JsonProperty("featureName")
    private String featureName;

    public long getId() {
        return id;
    }

    public String getFeatureName() {
        return featureName;
    }

    public void setFeatureName(String featureName) {
        this.featureName = featureName;
    }
}
