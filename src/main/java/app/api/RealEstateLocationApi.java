/*
 * Retrofit service with a single GET that lists, inside BaseResponse, the kinds of location a
 * rented property can have.
 */
package app.api;

import com.jalnonix.core.api.models.BaseResponse;
import com.jalnonix.core.api.models.logbook.RealEstateLocationType;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;

public interface RealEstateLocationApi {

    /**
     * Kinds of location of a rented property.
     */
    @GET("configuration/realEstateLocationTypes")
    Call<BaseResponse<List<RealEstateLocationType>>> locationTypes();
}
