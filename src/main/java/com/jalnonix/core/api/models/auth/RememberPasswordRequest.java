/*
 * Request body carrying only an email address, sent under the key "email" and set once through the
 * constructor.
 */
package com.jalnonix.core.api.models.auth;

import com.fasterxml.jackson.annotation.JsonProperty;

public class RememberPasswordRequest {

    @JsonProperty("email")
    private String email;

    public RememberPasswordRequest(String email)
    {
        this.email = email;
    }

}
