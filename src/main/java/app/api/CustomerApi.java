package app.api;

/**
 * Retrofit service for the customer resources. The app calls none of its endpoints yet; its provider
 * (app.lookup.CustomerApiProvider) builds it like the other services.
 */
public interface CustomerApi {
}
