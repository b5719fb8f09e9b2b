package app.api;

/**
 * Retrofit service for the goods resources. The app calls none of its endpoints yet; its provider
 * (app.lookup.GoodsApiProvider) builds it like the other services.
 */
public interface GoodsApi {
}
