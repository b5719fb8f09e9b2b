package app.api;

/**
 * Retrofit service for the country resources. The app calls none of its endpoints yet; its provider
 * (app.lookup.CountryApiProvider) builds it like the other services.
 */
public interface CountryApi {
}
