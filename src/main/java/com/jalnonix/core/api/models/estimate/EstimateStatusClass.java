/*
 * Wraps one Estimate.EstimateStatus, fixed at construction, so it maps to a JSON object with a
 * single status property.
 */
package com.jalnonix.core.api.models.estimate;

import com.fasterxml.jackson.annotation.JsonProperty;

public class EstimateStatusClass {

    public EstimateStatusClass(Estimate.EstimateStatus status) {
        this.status = status;
    }

    @JsonProperty("status")
    private Estimate.EstimateStatus status;

    public Estimate.EstimateStatus getStatus() {
        return status;
    }
}
