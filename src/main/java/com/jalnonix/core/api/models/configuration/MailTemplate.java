/*
 * An editable mail template: title, subject, body, a recipients string, a default flag, and the
 * kind of document it applies to, taken from ALLDEPENDENCYTYPES. The full constructor builds one
 * in code, and the empty one lets Jackson create an instance and then fill its fields from JSON.
 * Unknown keys are ignored, and null fields are left out when written.
 */
package com.jalnonix.core.api.models.configuration;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class MailTemplate {

    @JsonProperty("id")
    private long id;
    @JsonProperty("title")
    private String title;
    @JsonProperty("subject")
    private String subject;
    @JsonProperty("body")
    private String body;
    /**
     * A single string rather than a list of addresses.
     */
    @JsonProperty("recipients")
    private String recipients;
    @JsonProperty("isDefault")
    private boolean isDefault;
    /**
     * Jackson reads and writes the enum by constant name, so the JSON value must be exactly
     * Invoice, Estimate or DeliveryNote; by default any other string fails deserialization.
     */
    @JsonProperty("dependencyType")
    private ALLDEPENDENCYTYPES dependencyType;


    public MailTemplate(long id, String title, String subject, String body, String recipients, boolean isDefault, MailTemplate.ALLDEPENDENCYTYPES dependencyType) {
        this.id = id;
        this.title = title;
        this.subject = subject;
        this.body = body;
        this.recipients = recipients;
        this.isDefault = isDefault;
        this.dependencyType = dependencyType;
    }

    public String getBody() {return body;}
    public ALLDEPENDENCYTYPES getDependencyType() {return dependencyType;}
    public long getId() {
        return id;
    }
    public boolean getIsDefault() {
        return isDefault;
    }
    public String getRecipients() {
        return recipients;
    }
    public String getSubject() { return subject; }
    public String getTitle() {
        return title;
    }
    public void setBody(String value) {body = value;}
    public void setDependencyType(ALLDEPENDENCYTYPES dependencyType) {
        this.dependencyType = dependencyType;
    }
    public void setId(long value) {id = value;}
    public void setIsDefault(boolean value) {isDefault = value;}
    public void setRecipients(String recipients) {
        this.recipients = recipients;
    }
    public void setSubject(String subject) {this.subject = subject;}
    public void setTitle(String value) {title = value;}


    /**
     * No-argument constructor for Jackson, since the full constructor carries no creator
     * annotation.
     */
    public MailTemplate() {

    }

    public enum ALLDEPENDENCYTYPES
    {
        Invoice,
        Estimate,
        DeliveryNote

    }
}
