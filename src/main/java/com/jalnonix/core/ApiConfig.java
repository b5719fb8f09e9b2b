package com.jalnonix.core;

/**
 * Where the API lives and how the app identifies itself to it. The base URL comes from the system
 * property "jalnonix.api.url" and defaults to the local server on the loopback address; it always
 * ends with '/', because callers append relative paths to it.
 */
public class ApiConfig {

    public static final String API_URL_PROPERTY = "jalnonix.api.url";
    public static final String CLIENT_ID_PROPERTY = "jalnonix.api.clientId";
    public static final String CLIENT_SECRET_PROPERTY = "jalnonix.api.clientSecret";

    public static final String DEFAULT_API_URL = "http://127.0.0.1:8080/";
    public static final String DEFAULT_CLIENT_ID = "jalnonix-android";
    public static final String DEFAULT_CLIENT_SECRET = "jalnonix-android-secret";

    /** Path of the OAuth token endpoint, relative to the base URL. */
    public static final String TOKEN_PATH = "oauth/token";

    /** Units for file sizes, each 1024 times the one before. */
    public static final String[] BYTE_UNITS = {"B", "KB", "MB", "GB", "TB", "PB"};

    public static String getApiBaseUrl() {
        String url = System.getProperty(API_URL_PROPERTY);
        if (url == null || url.trim().isEmpty()) {
            url = DEFAULT_API_URL;
        }
        url = url.trim();
        return url.endsWith("/") ? url : url + "/";
    }

    public static String getTokenUrl() {
        return getApiBaseUrl() + TOKEN_PATH;
    }

    public static String getClientId() {
        return System.getProperty(CLIENT_ID_PROPERTY, DEFAULT_CLIENT_ID);
    }

    public static String getClientSecret() {
        return System.getProperty(CLIENT_SECRET_PROPERTY, DEFAULT_CLIENT_SECRET);
    }
}
