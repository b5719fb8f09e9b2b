package com.jalnonix.core.api.models.workinghoursregistry;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.Date;
import java.util.Objects;

/**
 * One working-hours entry of a user: when the work started and, once closed, when it ended.
 * endTimeLogTime is the moment the exit was recorded, which may differ from the end time a user
 * with the company permissions does not set.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class WorkingHoursRegistry implements Serializable {

    @JsonProperty("id")
    private long id;

    @JsonProperty("userId")
    private Long userId;

    @JsonProperty("startTime")
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd'T'HH:mm:ss")
    private Date startTime;

    @JsonProperty("endTime")
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd'T'HH:mm:ss")
    private Date endTime;

    @JsonProperty("endTimeLogTime")
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd'T'HH:mm:ss")
    private Date endTimeLogTime;

    @JsonProperty("description")
    private String description;

    /**
     * The body that closes this entry: its end time, log time and description.
     */
    public WorkingHoursRegistryRequestExit toWorkingHoursRegistryRequestExit() {
        WorkingHoursRegistryRequestExit exit = new WorkingHoursRegistryRequestExit();
        exit.setEndTime(endTime);
        exit.setEndTimeLogTime(endTimeLogTime);
        exit.setDescription(description);
        return exit;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public Date getEndTimeLogTime() {
        return endTimeLogTime;
    }

    public void setEndTimeLogTime(Date endTimeLogTime) {
        this.endTimeLogTime = endTimeLogTime;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        WorkingHoursRegistry that = (WorkingHoursRegistry) o;
        return id == that.id
                && Objects.equals(userId, that.userId)
                && Objects.equals(startTime, that.startTime)
                && Objects.equals(endTime, that.endTime)
                && Objects.equals(endTimeLogTime, that.endTimeLogTime)
                && Objects.equals(description, that.description);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, userId, startTime, endTime, endTimeLogTime, description);
    }
}
