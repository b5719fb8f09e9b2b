package app.api;

/**
 * Retrofit service for the client resources. The app calls none of its endpoints yet; its provider
 * (app.lookup.ClientApiProvider) builds it like the other services.
 */
public interface ClientApi {
}
