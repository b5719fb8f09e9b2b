package app.api;

/**
 * Retrofit service for the item resources. The app calls none of its endpoints yet; its provider
 * (app.lookup.ItemApiProvider) builds it like the other services.
 */
public interface ItemApi {
}
