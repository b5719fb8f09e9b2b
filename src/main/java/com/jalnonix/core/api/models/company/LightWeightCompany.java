/*
 * A summary of one company as sent by the API, with a getter and setter for each JSON property and
 * unknown keys ignored. setType stores the raw type string and also derives a Company.UserType
 * from it, so the enum follows the string whenever Jackson or a caller sets the type. setUserType
 * can then replace the enum on its own without touching the string.
 */
package com.jalnonix.core.api.models.company;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import com.jalnonix.core.api.models.user.Company;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LightWeightCompany implements Serializable {

	@JsonProperty("activated")
	private long activated;
	@JsonProperty("isDefault")
	private boolean isDefault;
	@JsonProperty("displayName")
	private String displayName;
	@JsonProperty("domainId")
	private long domainId; 
	@JsonProperty("email")
	private String email;
	@JsonProperty("expirationDate")
	private String expirationDate; 
	@JsonProperty("id")
	private long id;
	@JsonProperty("nif")
	private String nif;
	@JsonProperty("organizationName")
	private String organizationName;
	@JsonProperty("type")
	private String type;
	@JsonProperty("requiresConfiguration")
	private boolean requiresConfiguration; 
	/**
	 * Carries no annotation; it gets its value from the type string in setType or directly through
	 * setUserType.
	 */
	private Company.UserType userType;

	
	@JsonProperty("activated")
	public long getActivated() {
		return activated;
	}
	@JsonProperty("default")
	public boolean isDefault() {
		return isDefault;
	}
	@JsonProperty("displayName")
	public String getDisplayName() {
		return displayName;
	}
	@JsonProperty("domainId")
	public long getDomainId() {
		return domainId;
	}
	@JsonProperty("email")
	public String getEmail() {
		return email;
	}
	@JsonProperty("expirationDate")
	public String getExpirationDate() {
		return expirationDate;
	}
	@JsonProperty("id")
	public long getId() {
		return id;
	}
	@JsonProperty("nif")
	public String getNif() {
		return nif;
	}
	@JsonProperty("organizationName")
	public String getOrganizationName() {
		return organizationName;
	}

	@JsonProperty("type")
	public String getType() {
		return type;
	}

	public Company.UserType getUserType() {
		return this.userType;
	}

	@JsonProperty("requiresConfiguration")
	public boolean requiresConfiguration() {
		return requiresConfiguration;
	}

	@JsonProperty("activated")
	public void setActivated(long value) {
		this.activated = value;
	}

	@JsonProperty("default")
	public void setDefault(boolean isDefault) {
		this.isDefault = isDefault;
	}

	@JsonProperty("displayName")
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	@JsonProperty("domainId")
	public void setDomainId(long value) {
		this.domainId = value;
	}

	@JsonProperty("email")
	public void setEmail(String email) {
		this.email = email;
	}

	@JsonProperty("expirationDate")
	public void setExpirationDate(String value) {
		this.expirationDate = value;
	}

	@JsonProperty("id")
	public void setId(long value) {
		this.id = value;
	}

	@JsonProperty("nif")
	public void setNif(String value) {
		this.nif = value;
	}

	@JsonProperty("organizationName")
	public void setOrganizationName(String value) {
		this.organizationName = value;
	}

	@JsonProperty("type")
	public void setType(String value) {
		this.type = value;

		// Matching ignores case, so "basico" and "BASICO" both give Basico; calling
		// equalsIgnoreCase on the literal means a null value just fails each test without
		// throwing.
		if ("Basico".equalsIgnoreCase(value)) {
			this.userType = Company.UserType.Basico;
		} else if ("Profesional".equalsIgnoreCase(value)) {
			this.userType = Company.UserType.Profesional;
		} else if ("Ultimate".equalsIgnoreCase(value)) {
			this.userType = Company.UserType.Ultimate;
		}
	}

	public void setUserType(Company.UserType type) {
		this.userType = type;
	}

	/**
	 * Setter for requiresConfiguration; it shares the getter's name and differs only by its
	 * boolean parameter, with the annotation tying it to the same JSON key.
	 */
	@JsonProperty("requiresConfiguration")
	public void requiresConfiguration(boolean value) {
		this.requiresConfiguration = value;
	}
}
