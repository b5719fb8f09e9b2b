package app.api;

/**
 * Retrofit service for the tax resources. The app calls none of its endpoints yet; its provider
 * (app.lookup.TaxApiProvider) builds it like the other services.
 */
public interface TaxApi {
}
