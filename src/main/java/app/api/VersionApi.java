package app.api;

import com.jalnonix.core.api.models.BaseResponse;
import com.jalnonix.core.api.models.application.ApplicationVersion;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface VersionApi {

    /**
     * The newest published version when it is newer than versionCode; data is null when the app
     * is up to date.
     */
    @GET("application/version")
    Call<BaseResponse<ApplicationVersion>> getLatestVersion(
            @Query("packageName") String packageName,
            @Query("versionCode") int versionCode
    );
}
