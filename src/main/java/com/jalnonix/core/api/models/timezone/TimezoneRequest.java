/*
 * Builds a request body holding a time zone id, sending null in place of the company-default
 * sentinel id.
 */
package com.jalnonix.core.api.models.timezone;

import com.fasterxml.jackson.annotation.JsonProperty;

public class TimezoneRequest {
    @JsonProperty("timeZoneId")
    private String timezoneId;

    public TimezoneRequest(String id) {
        // A null context is enough because only the sentinel's id is read. A null id argument
        // throws here.
        if (id.equals(Timezone.getUseCompanyTimezone(null).getId())) {
            timezoneId = null;
        } else {
            timezoneId = id;
        }
    }
}
