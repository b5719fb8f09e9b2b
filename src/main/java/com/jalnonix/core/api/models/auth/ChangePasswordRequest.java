package com.jalnonix.core.api.models.auth;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Request body of a password change: the current password and the new one.
 */
public class ChangePasswordRequest {

    @JsonProperty("oldPassword")
    private String oldPassword;

    @JsonProperty("newPassword")
    private String newPassword;

    public ChangePasswordRequest(String oldPassword, String newPassword) {
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
    }

    public String getOldPassword() {
        return oldPassword;
    }

    public String getNewPassword() {
        return newPassword;
    }
}
