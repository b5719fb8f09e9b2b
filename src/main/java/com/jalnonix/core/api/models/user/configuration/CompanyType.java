/*
 * Holds one company type entry as bound from JSON, with its id, code and name, and reports through
 * isAutonomo whether its id is 1. Null fields are left out when it is serialized, and the rest are
 * written in id, code, name order.
 */
package com.jalnonix.core.api.models.user.configuration;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"id", "code", "name"})
public class CompanyType {

    public static final long COMPANY_TYPE_AUTONOMO = 1;
    public static final long COMPANY_TYPE_SOCIEDAD = 2;


    @JsonProperty("code")
    private String code;

    @JsonProperty("id")
    private Long id;

    @JsonProperty("name")
    private String name;

    @JsonProperty("code")
    public String getCode() {
        return code;
    }

    @JsonProperty("id")
    public Long getId() {
        return id;
    }

    @JsonProperty("name")
    public String getName() {
        return name;
    }

    // Unboxes id to compare it with 1, so a null id throws NullPointerException and an id of 2
    // gives false.
    public boolean isAutonomo(){
        return id == COMPANY_TYPE_AUTONOMO;
    }

    @JsonProperty("code")
    public void setCode(String code) {
        this.code = code;
    }

    @JsonProperty("id")
    public void setId(Long id) {
        this.id = id;
    }

    @JsonProperty("name")
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
