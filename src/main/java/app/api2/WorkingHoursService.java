/*
 * Records working-hours entries and exits and fetches total hours through the working-hours API.
 * Each of the three methods wraps the caller's callback in an anonymous one that forwards success
 * or failure unchanged. That wrapper does nothing when the caller passed null, and it is handed to
 * BaseResponseCallback.
 */
package app.api2;

import app.lookup.WorkingHoursApiProvider;
import com.jalnonix.core.api.models.ApiError;
import com.jalnonix.core.api.models.workinghoursregistry.TotalWorkingHoursCollection;
import com.jalnonix.core.api.models.workinghoursregistry.WorkingHoursRegistry;
import com.jalnonix.core.api.models.workinghoursregistry.WorkingHoursRegistryRequestEntry;
import com.jalnonix.core.api.models.workinghoursregistry.WorkingHoursRegistryRequestExit;
import net.ixleza.BaseResponseCallback;

public class WorkingHoursService extends BaseApi {
    /**
     * Posts params as a new entry; the callback receives the resulting registry record.
     */
    public static void createEntry(WorkingHoursRegistryRequestEntry params, final ApiCallbacks.Callback<WorkingHoursRegistry> callback) {
        WorkingHoursApiProvider.getInstance()
                .createEntry(params)
                .enqueue(new BaseResponseCallback<>(new ApiCallbacks.Callback<WorkingHoursRegistry>() {
                    @Override
                    public void onFailure(Throwable throwable, ApiError apiError) {
                        if (callback != null) {
                            callback.onFailure(throwable, apiError);
                        }
                    }

                    @Override
                    public void onSuccess(WorkingHoursRegistry response) {
                        // The null check lets callers pass null when they do not need the result.
                        if (callback != null) {
                            callback.onSuccess(response);
                        }
                    }
                }));
    }

    /**
     * Takes no parameters and passes on the totals collection as the API returns it.
     */
    public static void getTotalHours(final ApiCallbacks.Callback<TotalWorkingHoursCollection> callback) {
        WorkingHoursApiProvider.getInstance()
                .getTotalHours()
                .enqueue(new BaseResponseCallback<>(new ApiCallbacks.Callback<TotalWorkingHoursCollection>() {
                    @Override
                    public void onFailure(Throwable throwable, ApiError apiError) {
                        if (callback != null) {
                            callback.onFailure(throwable, apiError);
                        }
                    }

                    @Override
                    public void onSuccess(TotalWorkingHoursCollection response) {
                        if (callback != null) {
                            callback.onSuccess(response);
                        }
                    }
                }));
    }

    /**
     * Updates the registry record with the given id using the exit params.
     */
    public static void updateExit(long id, WorkingHoursRegistryRequestExit params, final ApiCallbacks.Callback<WorkingHoursRegistry> callback) {
        WorkingHoursApiProvider.getInstance()
                .updateExit(id, params)
                .enqueue(new BaseResponseCallback<>(new ApiCallbacks.Callback<WorkingHoursRegistry>() {
                    @Override
                    public void onFailure(Throwable throwable, ApiError apiError) {
                        if (callback != null) {
                            callback.onFailure(throwable, apiError);
                        }
                    }

                    @Override
                    public void onSuccess(WorkingHoursRegistry response) {
                        if (callback != null) {
                            callback.onSuccess(response);
                        }
                    }
                }));
    }
}
