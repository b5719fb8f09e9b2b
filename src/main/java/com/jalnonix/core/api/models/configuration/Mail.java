/*
 * Outgoing-mail settings: sender name and address, a default reply-to value, a provider name, and
 * a flag for hiding the reply-to and copy fields. Unknown keys are skipped on reading, and null
 * strings are left out on writing while the boolean is always written. Each field has a plain
 * getter and setter, so any value can be changed after deserialization.
 */
package com.jalnonix.core.api.models.configuration;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Mail
{
    @JsonProperty("defaultValueReplyTo")
    private String defaultValueReplyTo;

    @JsonProperty("fromEmail")
    private String fromEmail;

    @JsonProperty("fromName")
    private String fromName;

    @JsonProperty("mailProvider")
    private String mailProvider;

    /**
     * Primitive boolean, so it reads false when the key is absent.
     */
    @JsonProperty("shouldHideReplyToAndCopyField")
    private boolean shouldHideReplyToAndCopyField;

    public String getDefaultValueReplyTo() {
        return defaultValueReplyTo;
    }

    public String getFromEmail() {
        return fromEmail;
    }

    public String getFromName() {
        return fromName;
    }

    public String getMailProvider() {
        return mailProvider;
    }

    /**
     * Uses the get prefix for a boolean; the annotated field keeps the JSON key as
     * shouldHideReplyToAndCopyField.
     */
    public boolean getShouldHideReplyToAndCopyField() {
        return shouldHideReplyToAndCopyField;
    }

    public void setDefaultValueReplyTo(String defaultValueReplyTo) {
        this.defaultValueReplyTo = defaultValueReplyTo;
    }

    public void setFromEmail(String fromEmail) {
        this.fromEmail = fromEmail;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    public void setMailProvider(String mailProvider) {
        this.mailProvider = mailProvider;
    }

    public void setShouldHideReplyToAndCopyField(boolean shouldHideReplyToAndCopyField) {
        this.shouldHideReplyToAndCopyField = shouldHideReplyToAndCopyField;
    }
}
