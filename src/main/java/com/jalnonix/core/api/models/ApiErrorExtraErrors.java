/*
 * One entry of the extraErrors list: a code, a message and an optional reference id, each bound by
 * Jackson from the key named in its annotation, with unknown keys ignored.
 */
package com.jalnonix.core.api.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ApiErrorExtraErrors {

        /**
         * Kept as a raw string; ApiError's mapping to its enum is not applied to these entries.
         */
        @JsonProperty("errorCode")
        private String errorCode;

        @JsonProperty("errorMessage")
        private String errorMessage;

        /**
         * Boxed Long, so an absent or null referenceId stays null instead of becoming 0.
         */
        @JsonProperty("referenceId")
        private Long referenceId;

        public String getErrorCode() {
                return errorCode;
        }

        public String getErrorMessage() {
                return errorMessage;
        }

        public Long getReferenceId() {
                return referenceId;
        }

        public void setErrorCode(String errorCode) {
                this.errorCode = errorCode;
        }

        public void setErrorMessage(String errorMessage) {
                this.errorMessage = errorMessage;
        }

        public void setReferenceId(Long referenceId) {
                this.referenceId = referenceId;
        }
}
