package app.api;

/**
 * Retrofit service for the document resources. The app calls none of its endpoints yet; its provider
 * (app.lookup.DocumentApiProvider) builds it like the other services.
 */
public interface DocumentApi {
}
