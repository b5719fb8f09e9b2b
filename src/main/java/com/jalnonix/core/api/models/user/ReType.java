/*
 * Maps one rate of this tax read from JSON, skipping unknown keys. Every field is boxed, so any
 * key the server omits reads as null. Callers that unbox percent, order or isDefault must check
 * for null first.
 */
package com.jalnonix.core.api.models.user;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A recargo de equivalencia rate. relatedVatTypeId names the VAT type it goes with, or is null
 * when it goes with any.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ReType implements Serializable {

    @JsonProperty("id")
    private Long id;

    @JsonProperty("name")
    private String name;

    /**
     * Kept as a Double exactly as the JSON gives it; no rounding or range check happens here.
     */
    @JsonProperty("percent")
    private Double percent;

    /**
     * Nothing here sorts by this value; ordering a list by it is up to the caller.
     */
    @JsonProperty("order")
    private Integer order;

    /**
     * A null here means the server gave no value; it is not turned into false.
     */
    @JsonProperty("isDefault")
    private Boolean isDefault;

    @JsonProperty("relatedVatTypeId")
    private Long relatedVatTypeId;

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

    public Double getPercent() {
        return percent;
    }

    public void setPercent(Double percent) {
        this.percent = percent;
    }

    public Integer getOrder() {
        return order;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }

    public Boolean getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(Boolean isDefault) {
        this.isDefault = isDefault;
    }

    public Long getRelatedVatTypeId() {
        return relatedVatTypeId;
    }

    public void setRelatedVatTypeId(Long relatedVatTypeId) {
        this.relatedVatTypeId = relatedVatTypeId;
    }
}
