/*
 * Holds the app version record the server returns, read with Jackson. Unknown JSON fields are
 * skipped, so extra server fields do not break parsing.
 */
package com.jalnonix.core.api.models.application;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * The latest published version of the app, and whether installs older than it must update.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ApplicationVersion implements Serializable {

    /**
     * Fields missing from the JSON keep their Java defaults: 0 here, null for versionName and
     * false for forceUpdate.
     */
    @JsonProperty("versionCode")
    private long versionCode;

    @JsonProperty("versionName")
    private String versionName;

    @JsonProperty("forceUpdate")
    private boolean forceUpdate;

    public long getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(long versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }
}
