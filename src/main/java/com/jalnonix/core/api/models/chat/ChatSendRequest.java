/*
 * Serialises to a JSON object with one "text" field holding the message.
 */
package com.jalnonix.core.api.models.chat;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Body of a new chat message.
 */
public class ChatSendRequest {

    @JsonProperty("text")
    private final String text;

    public ChatSendRequest(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
