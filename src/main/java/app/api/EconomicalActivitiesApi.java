/*
 * Retrofit service for economic activity codes: the full catalogue from the configuration path,
 * and the activities a given company has, each answer inside BaseResponse.
 */
package app.api;

import com.jalnonix.core.api.models.BaseResponse;
import com.jalnonix.core.api.models.economicalactivity.EconomicalActivity;
import com.jalnonix.core.api.models.economicalactivity.EconomicalActivityActive;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * Economic activities (tax activity codes).
 */
public interface EconomicalActivitiesApi {

    /**
     * The activities the company has registered.
     */
    @GET("companies/{companyId}/economicalActivities")
    Call<BaseResponse<List<EconomicalActivityActive>>> activeActivities(@Path("companyId") long companyId);

    /**
     * Unlike activeActivities, this takes no company id and answers plain EconomicalActivity
     * items.
     */
    @GET("configuration/economicalActivities")
    Call<BaseResponse<List<EconomicalActivity>>> activities();
}
