/*
 * Mirrors the RelateTagElement request body, with the same elementId, tagId and type keys read
 * back from the server's answer; other keys are ignored.
 */
package com.jalnonix.core.api.models.tags;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * The server's answer to relating a tag with an element.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseRelateTagElement implements Serializable {

    /**
     * Boxed types are used here, so a key the answer leaves out reads as null rather than 0.
     */
    @JsonProperty("elementId")
    private Long elementId;

    @JsonProperty("tagId")
    private Integer tagId;

    @JsonProperty("type")
    private String type;

    public Long getElementId() {
        return elementId;
    }

    public void setElementId(Long elementId) {
        this.elementId = elementId;
    }

    public Integer getTagId() {
        return tagId;
    }

    public void setTagId(Integer tagId) {
        this.tagId = tagId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
