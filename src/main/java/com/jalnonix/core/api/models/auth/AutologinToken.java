/*
 * Holds a single token string read from the JSON key "token"; there is no setter, so Jackson fills
 * the annotated field directly.
 */
package com.jalnonix.core.api.models.auth;

import com.fasterxml.jackson.annotation.JsonProperty;

public class AutologinToken {

	@JsonProperty("token")
	private String token;

	public String getToken() {
		return token;
	}
}
