/*
 * One chat message as read from JSON, with sentTime and readTime kept as the server's strings next
 * to Date fields that callers fill through the two setters. Equality and hashing use only id, so
 * two instances with the same id count as the same message in sets and in list lookups such as
 * contains or remove, whatever their text, read state or times.
 */
package com.jalnonix.core.api.models.chat;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.Date;
import java.util.Objects;

public class Message implements Serializable
{

    @JsonProperty("id")
    private long id;

    @JsonProperty("isRead")
    private boolean isRead;

    @JsonProperty("message")
    private String message;

    @JsonProperty("readTime")
    private String readTime;

    /**
     * Parsed form of readTime, set through setReadTimeDate; nothing in this class derives it from
     * the string, so it stays null until a caller sets it.
     */
    private Date readTimeDate;

    @JsonProperty("sentTime")
    private String sentTime;

    private Date sentTimeDate;

    @JsonProperty("userId")
    private long userId;

    public long getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }

    public String getReadTime() {
        return readTime;
    }

    public Date getReadTimeDate() {
        return readTimeDate;
    }

    public String getSentTime() {
        return sentTime;
    }

    public Date getSentTimeDate() {
        return sentTimeDate;
    }

    public long getUserId() {
        return userId;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setReadTimeDate(Date readTimeDate) {
        this.readTimeDate = readTimeDate;
    }

    public void setSentTimeDate(Date sentTimeDate) {
        this.sentTimeDate = sentTimeDate;
    }

    /**
     * Requires the exact same runtime class and then compares id alone, so two messages with id 7
     * are equal even if one is read and the other is not.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Message message = (Message) o;
        return id == message.id;
    }

    @Override
    public int hashCode() {
        return Objects.hash(id);
    }
}
