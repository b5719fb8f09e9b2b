/*
 * Read-only view of one chat participant: user id, display name, and two flags that mark the
 * current user and a support user.
 */
package com.jalnonix.core.api.models.chat;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class Participant implements Serializable
{

    @JsonProperty("isMe")
    private boolean isMe;

    @JsonProperty("isSupportUser")
    private boolean isSupportUser;

    @JsonProperty("userDisplayName")
    private String userDisplayName;

    /**
     * Primitive long, so it reads 0 when the key is absent.
     */
    @JsonProperty("userId")
    private long userId;

    public boolean getIsMe() {
        return isMe;
    }

    public String getUserDisplayName() {
        return userDisplayName;
    }

    public long getUserId() {
        return userId;
    }

    public boolean isSupportUser() {
        return isSupportUser;
    }
}
