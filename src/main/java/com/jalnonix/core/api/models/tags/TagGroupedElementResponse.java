package com.jalnonix.core.api.models.tags;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * The tags of one element (document, entity or disk file), as returned by the grouped tag query.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TagGroupedElementResponse implements Serializable {

    @JsonProperty("elementId")
    private Long elementId;

    @JsonProperty("tags")
    private List<Tag> tags;

    public Long getElementId() {
        return elementId;
    }

    public void setElementId(Long elementId) {
        this.elementId = elementId;
    }

    public List<Tag> getTags() {
        return tags;
    }

    public void setTags(List<Tag> tags) {
        this.tags = tags;
    }
}
