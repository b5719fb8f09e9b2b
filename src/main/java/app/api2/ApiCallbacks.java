/*
 * Declares the generic callback that reports either a result or a failure with its error.
 */
package app.api2;

import com.jalnonix.core.api.models.ApiError;

public class ApiCallbacks {

    public interface Callback<T> {
        void onSuccess(T result);
        void onFailure(Throwable t, ApiError errorResponse);
    }
}
