/*
 * Maps one tag as Jackson reads it from and writes it to JSON, skipping unknown keys. Each field
 * has a plain getter and setter, and none is derived. toString returns the text, so anything that
 * renders objects through toString shows the tag's label.
 */
package com.jalnonix.core.api.models.tags;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A label the user attaches to documents, entities, products and disk files. The colours are hex
 * strings ("#RRGGBB") read with Color.parseColor.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Tag implements Serializable {

    /**
     * An Integer, not a Long as most ids in these models are; RelateTagElement also takes the tag
     * id as an Int.
     */
    @JsonProperty("id")
    private Integer id;

    @JsonProperty("companyId")
    private Long companyId;

    @JsonProperty("text")
    private String text;

    /**
     * Both colours are kept as raw strings; nothing here checks them, so a null or malformed value
     * only fails when it is parsed.
     */
    @JsonProperty("backgroundColor")
    private String backgroundColor;

    @JsonProperty("textColor")
    private String textColor;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Long getCompanyId() {
        return companyId;
    }

    public void setCompanyId(Long companyId) {
        this.companyId = companyId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    @Override
    public String toString() {
        // Returns null when text is unset.
        return text;
    }
}
