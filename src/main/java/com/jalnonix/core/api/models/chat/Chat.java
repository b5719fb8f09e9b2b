/*
 * A deserialized conversation: its id, the from, to and readTo strings, an unread counter, and
 * lists of Message and Participant objects. Only messages has a setter, so callers can replace the
 * message list after loading while every other field keeps the value read from JSON.
 */
package com.jalnonix.core.api.models.chat;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

public class Chat implements Serializable
{
    @JsonProperty("from")
    private String from;

    @JsonProperty("id")
    private Long id;

    @JsonProperty("messages")
    private List<Message> messages;

    @JsonProperty("participants")
    private List<Participant>  participants;

    @JsonProperty("readTo")
    private String readTo;

    @JsonProperty("to")
    private String to;

    /**
     * Boxed Long, so it is null rather than 0 when the key is missing.
     */
    @JsonProperty("unreadCount")
    private Long unreadCount;

    public String getFrom() {
        return from;
    }

    public Long getId() {
        return id;
    }

    public List<Message> getMessages() {
        return messages;
    }

    public List<Participant> getParticipants() {
        return participants;
    }

    public String getReadTo() {
        return readTo;
    }

    public String getTo() {
        return to;
    }

    public Long getUnreadCount() {
        return unreadCount;
    }

    public void setMessages(List<Message> messages) {
        this.messages = messages;
    }
}
