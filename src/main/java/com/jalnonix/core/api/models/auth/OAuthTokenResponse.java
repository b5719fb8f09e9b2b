/*
 * Maps an OAuth token reply, with snake_case keys such as access_token and refresh_token, onto
 * read-only fields. Unknown keys are ignored, so extra properties in the reply don't fail
 * deserialization.
 */
package com.jalnonix.core.api.models.auth;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class OAuthTokenResponse {
	@JsonProperty("access_token")
	private String accessToken;
	@JsonProperty("token_type")
	private String tokenType;
	/**
	 * The lifetime as a number of seconds, while issued and expires below keep the server's string
	 * form; as a primitive long it reads 0 when the key is absent.
	 */
	@JsonProperty("expires_in")
	private long expiresIn;
	@JsonProperty("refresh_token")
	private String refreshToken;
	@JsonProperty("issued")
	private String issued;
	@JsonProperty("expires")
	private String expires;
	@JsonProperty("username")
	private String username;

	public String getAccessToken() {
		return accessToken;
	}

	public String getExpires() {
		return expires;
	}

	public long getExpiresIn() {
		return expiresIn;
	}

	public String getIssued() {
		return issued;
	}

	public String getRefreshToken() {
		return refreshToken;
	}

	public String getTokenType() {
		return tokenType;
	}

	public String getUsername() {
		return username;
	}

	/**
	 * Prints every field, including the full access and refresh token values.
	 */
	@Override
	public String toString() {
		return "OAuthTokenResponse{" +
				"accessToken='" + accessToken + '\'' +
				", tokenType='" + tokenType + '\'' +
				", expiresIn=" + expiresIn +
				", refreshToken='" + refreshToken + '\'' +
				", issued='" + issued + '\'' +
				", expires='" + expires + '\'' +
				", username='" + username + '\'' +
				'}';
	}
}
