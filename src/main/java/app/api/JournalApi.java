package app.api;

/**
 * Retrofit service for the journal resources. The app calls none of its endpoints yet; its provider
 * (app.lookup.JournalApiProvider) builds it like the other services.
 */
public interface JournalApi {
}
