/*
 * Holds a time zone entry read from JSON (an id and a display name) and offers three helpers. One
 * looks up an entry by id in a list. One builds a sentinel entry whose fixed id stands for the
 * company's default zone. One compares two entries on both fields. TimezoneRequest compares
 * against the sentinel's id, so that id string must stay in step between the two classes.
 */
package com.jalnonix.core.api.models.timezone;

import android.content.Context;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import com.telnenix.jalnonix.alpha.R;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Timezone implements Serializable {
    @JsonProperty("id")
    private String id;
    @JsonProperty("displayName")
    private String displayName;

    /**
     * Scans in list order and returns the first entry whose id equals the argument, or null when
     * the list is null or nothing matches. Each entry needs a non-null id because equals is called
     * on it. A null id argument matches nothing.
     */
    public static Timezone findById(List<Timezone> list, String id){
        if(list == null) return  null;

        for (Timezone timezone : list){
            if(timezone.getId().equals(id )) return timezone;
        }
        return null;
    }
    /**
     * The display name comes from a string resource only when a context is given. With a null
     * context only the id is set and the name stays null.
     */
    public static Timezone getUseCompanyTimezone(Context context) {
        Timezone timezoneNull = new Timezone();
        timezoneNull.setId("default-company-timezone");
        if (context != null)
            timezoneNull.setDisplayName(context.getString(R.string.ZonaHoraria_defecto_empresa));

        return timezoneNull;
    }
    public String getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /**
     * Objects.equals treats two null fields as equal. The sentinel built with a context and one
     * built without differ here because their display names differ.
     */
    public boolean equalOtherTimeZone(Timezone timezone) {
        if (timezone == null) return false;
        return Objects.equals(timezone.getId(), this.id) && Objects.equals(timezone.getDisplayName(), this.displayName);
    }
}
