/*
 * Request body for creating a company from an email; the constructor always sets type to "Basico",
 * one of the strings LightWeightCompany.setType maps to a user type.
 */
package com.jalnonix.core.api.models.company;

import com.fasterxml.jackson.annotation.JsonProperty;

public class CreateCompanyRequest {

    @JsonProperty("email")
    private String email;

    @JsonProperty("type")
    private String type;

    public CreateCompanyRequest(String email)
    {
        this.email = email;
        this.type = "Basico";
    }
}
