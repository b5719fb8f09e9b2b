package com.jalnonix.core.api.models.workinghoursregistry;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;

/**
 * Body that closes a working-hours entry. A null end time lets the server take its own.
 */
public class WorkingHoursRegistryRequestExit {

    @JsonProperty("endTime")
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd'T'HH:mm:ss")
    private Date endTime;

    @JsonProperty("endTimeLogTime")
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd'T'HH:mm:ss")
    private Date endTimeLogTime;

    @JsonProperty("description")
    private String description;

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
}
