package com.jalnonix.core;

import com.jalnonix.core.api.models.timezone.Timezone;

import java.util.List;

/**
 * Look-up lists kept for the signed-in session, so that screens need not fetch them again.
 */
public class AppStorage {

    private List<Timezone> timezones;

    public void saveTimezones(List<Timezone> timezones) {
        this.timezones = timezones;
    }

    /** The stored time zones, or null when they have not been fetched yet. */
    public List<Timezone> getCompanies() {
        return timezones;
    }
}
