/*
 * Carries the optional extra block of an error body: a developer message, a list of per-item
 * errors and a free-form data value, with unknown JSON keys ignored.
 */
package com.jalnonix.core.api.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ApiErrorExtra {

        /**
         * The JSON key developerMessage lands in a field named extra, so getExtra() returns that
         * message.
         */
        @JsonProperty("developerMessage")
        private String extra;

        @JsonProperty("extraErrors")
        private List<ApiErrorExtraErrors> extraErrors;

        /**
         * Typed as Object, so Jackson binds whatever shape arrives, such as a map, list, string or
         * number.
         */
        @JsonProperty("data")
        private Object data;

        public Object getData() {
                return data;
        }

        public String getExtra() {
                return extra;
        }

        public List<ApiErrorExtraErrors> getExtraErrors() {
                return extraErrors;
        }

        public void setData(Object data) {
                this.data = data;
        }

        public void setExtra(String extra) {
                this.extra = extra;
        }

        public void setExtraErrors(List<ApiErrorExtraErrors> extraErrors) {
                this.extraErrors = extraErrors;
        }
}
