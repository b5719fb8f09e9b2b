package com.jalnonix.core.api.models.user;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * What the signed-in user may do in the current company. A company user is an employee invited
 * into someone else's company; with the work-hours-register permission alone they only clock in
 * and out.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserPermissions implements Serializable {
    @JsonProperty("id")
    private long id;
    @JsonProperty("companyUser")
    private boolean companyUser;
    @JsonProperty("companyUserWorkHoursRegister")
    private boolean companyUserWorkHoursRegister;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public boolean isCompanyUser() {
        return companyUser;
    }

    public void setCompanyUser(boolean companyUser) {
        this.companyUser = companyUser;
    }

    public boolean isCompanyUserWorkHoursRegister() {
        return companyUserWorkHoursRegister;
    }

    public void setCompanyUserWorkHoursRegister(boolean companyUserWorkHoursRegister) {
        this.companyUserWorkHoursRegister = companyUserWorkHoursRegister;
    }
}
