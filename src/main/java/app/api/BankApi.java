package app.api;

/**
 * Retrofit service for the bank resources. The app calls none of its endpoints yet; its provider
 * (app.lookup.BankApiProvider) builds it like the other services.
 */
public interface BankApi {
}
