package app.api;

/**
 * Retrofit service for the report resources. The app calls none of its endpoints yet; its provider
 * (app.lookup.ReportApiProvider) builds it like the other services.
 */
public interface ReportApi {
}
