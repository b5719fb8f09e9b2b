/*
 * Declares three Retrofit endpoints under the relative path workingHours; each returns an
 * unexecuted Call whose body is parsed into a BaseResponse wrapper, so nothing is sent until the
 * caller executes or enqueues it.
 */
package app.api;

import com.jalnonix.core.api.models.BaseResponse;
import com.jalnonix.core.api.models.workinghoursregistry.TotalWorkingHoursCollection;
import com.jalnonix.core.api.models.workinghoursregistry.WorkingHoursRegistry;
import com.jalnonix.core.api.models.workinghoursregistry.WorkingHoursRegistryRequestEntry;
import com.jalnonix.core.api.models.workinghoursregistry.WorkingHoursRegistryRequestExit;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

/**
 * The working-hours register: clocking in and out, and the hours worked.
 */
public interface WorkingHoursApi {

    @POST("workingHours")
    Call<BaseResponse<WorkingHoursRegistry>> createEntry(@Body WorkingHoursRegistryRequestEntry request);

    @GET("workingHours/total")
    Call<BaseResponse<TotalWorkingHoursCollection>> getTotalHours();

    /**
     * The id fills the {id} path segment, and the request object is serialized as the body.
     */
    @PUT("workingHours/{id}/exit")
    Call<BaseResponse<WorkingHoursRegistry>> updateExit(@Path("id") long id, @Body WorkingHoursRegistryRequestExit request);
}
