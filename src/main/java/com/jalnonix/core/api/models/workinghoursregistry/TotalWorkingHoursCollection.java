package com.jalnonix.core.api.models.workinghoursregistry;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The user's working-hours entries with the time worked in all, split into hours and minutes.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TotalWorkingHoursCollection implements Serializable {

    @JsonProperty("workingHoursEntries")
    private List<WorkingHoursRegistry> workingHoursEntries = new ArrayList<>();

    @JsonProperty("totalWorkedHours")
    private long totalWorkedHours;

    @JsonProperty("totalWorkedMinutes")
    private long totalWorkedMinutes;

    public List<WorkingHoursRegistry> getWorkingHoursEntries() {
        return workingHoursEntries;
    }

    public void setWorkingHoursEntries(List<WorkingHoursRegistry> workingHoursEntries) {
        this.workingHoursEntries = workingHoursEntries;
    }

    public long getTotalWorkedHours() {
        return totalWorkedHours;
    }

    public void setTotalWorkedHours(long totalWorkedHours) {
        this.totalWorkedHours = totalWorkedHours;
    }

    public long getTotalWorkedMinutes() {
        return totalWorkedMinutes;
    }

    public void setTotalWorkedMinutes(long totalWorkedMinutes) {
        this.totalWorkedMinutes = totalWorkedMinutes;
    }
}
