/*
 * Request body with from and to keys; the constructor sets only to, leaving from null.
 */
package com.jalnonix.core.api.models.chat;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class ChatMarkAsReadRequest implements Serializable
{
    public ChatMarkAsReadRequest(String to)
    {

        this.to = to;
    }

    @JsonProperty("from")
    private String from;

    @JsonProperty("to")
    private String to;
}
