package app.api;

/**
 * Retrofit service for the employee resources. The app calls none of its endpoints yet; its provider
 * (app.lookup.EmployeeApiProvider) builds it like the other services.
 */
public interface EmployeeApi {
}
