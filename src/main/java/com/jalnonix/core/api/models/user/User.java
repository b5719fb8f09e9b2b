/*
 * Jackson model of the signed-in user; unknown JSON fields are skipped. Apart from plain
 * accessors, getDisplayName builds a readable name from whichever name fields are filled, falling
 * back to the e-mail address.
 */
package com.jalnonix.core.api.models.user;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * The person signed in, as opposed to the company they work in.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class User implements Serializable {
    @JsonProperty("id")
    private long id;
    @JsonProperty("email")
    private String email;
    @JsonProperty("firstname")
    private String firstname;
    @JsonProperty("lastname")
    private String lastname;
    @JsonProperty("displayName")
    private String displayName;
    @JsonProperty("timeZone")
    private String timezone;
    /**
     * Read through this field annotation, since canCreateCompanies() lacks a get or is prefix and
     * Jackson does not take it as a getter.
     */
    @JsonProperty("canCreateCompanies")
    private boolean canCreateCompanies;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    /** The display name, else first and last name, else the e-mail address. */
    public String getDisplayName() {
        // An empty displayName counts as missing. Example: displayName "", firstname "A", lastname
        // "B" gives "A B"; with only lastname "B", no leading space is added and "B" comes back;
        // with no names at all the e-mail is returned, which may itself be null.
        if (displayName != null && !displayName.isEmpty()) {
            return displayName;
        }
        StringBuilder sb = new StringBuilder();
        if (firstname != null) sb.append(firstname);
        if (lastname != null) sb.append(sb.length() > 0 ? " " : "").append(lastname);
        return sb.length() > 0 ? sb.toString() : email;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public boolean canCreateCompanies() {
        return canCreateCompanies;
    }

    public void setCanCreateCompanies(boolean canCreateCompanies) {
        this.canCreateCompanies = canCreateCompanies;
    }
}
