package app.api;

/**
 * Retrofit service for the account resources. The app calls none of its endpoints yet; its provider
 * (app.lookup.AccountApiProvider) builds it like the other services.
 */
public interface AccountApi {
}
