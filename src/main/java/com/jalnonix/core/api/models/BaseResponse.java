/*
 * Generic envelope for responses that carry count, totalCount and a payload of type T. Null fields
 * are left out when written, and the root name data applies only if the ObjectMapper enables root
 * wrapping.
 */
package com.jalnonix.core.api.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonRootName("data")
public class BaseResponse<T> {

    /**
     * Primitive, so a response without count or totalCount reads as 0.
     */
    @JsonProperty("count")
    private long count;
    @JsonProperty("totalCount")
    private long totalCount;
    @JsonProperty("data")
    private T data;

    public long getCount() {
        return count;
    }

    public T getData() {
        return data;
    }

    public long getTotalCount() {
        return totalCount;
    }
}
