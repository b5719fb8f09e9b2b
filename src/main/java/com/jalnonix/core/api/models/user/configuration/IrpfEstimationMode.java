/*
 * Holds one IRPF estimation mode entry as bound from JSON, with an integer id, a code and a name;
 * null fields are omitted when it is serialized, and the rest appear in id, code, name order.
 */
package com.jalnonix.core.api.models.user.configuration;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"id", "code", "name"})
public class IrpfEstimationMode {

    @JsonProperty("code")
    private String code;

    @JsonProperty("id")
    private Integer id;

    @JsonProperty("name")
    private String name;

    @JsonProperty("code")
    public String getCode() {
        return code;
    }

    @JsonProperty("id")
    public Integer getId() {
        return id;
    }

    @JsonProperty("name")
    public String getName() {
        return name;
    }

    @JsonProperty("code")
    public void setCode(String code) {
        this.code = code;
    }

    @JsonProperty("id")
    public void setId(Integer id) {
        this.id = id;
    }

    @JsonProperty("name")
    public void setName(String name) {
        this.name = name;
    }

    // Returns the bare name, so a list of modes displays their names, and returns null when no
    // name was bound.
    @Override
    public String toString() {
        return name;
    }
}
