package app.api;

/**
 * Retrofit service for the contact resources. The app calls none of its endpoints yet; its provider
 * (app.lookup.ContactApiProvider) builds it like the other services.
 */
public interface ContactApi {
}
