package com.jalnonix.core.api.models.session;

import java.io.Serializable;

/**
 * The stored OAuth tokens. expiration is the time in milliseconds at which the access token stops
 * being valid; -1 when unknown, which counts as expired.
 */
public class Session implements Serializable {
    private final String accessToken;
    private final String refreshToken;
    private final long expiration;

    public Session(String accessToken, String refreshToken, long expiration) {
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
        this.expiration = expiration;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public long getExpiration() {
        return expiration;
    }

    public boolean isSessionExpired() {
        return expiration < 0 || System.currentTimeMillis() >= expiration;
    }
}
