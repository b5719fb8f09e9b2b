package app.api;

import com.jalnonix.core.api.models.BaseResponse;
import com.jalnonix.core.api.models.entity.EntitiesFiscalDataResponse;
import com.jalnonix.core.api.models.entity.EntitiesOrganizationProfileResponse;
import com.jalnonix.core.api.models.entity.Entity;
import com.jalnonix.core.api.models.entity.EntityOrganizationProfile;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Customers and providers ("entities"). type is "customers" or "providers".
 */
public interface EntityApi {

    @POST("entities")
    Call<BaseResponse<Entity>> createEntity(@Body Entity entity);

    /**
     * Deletes the entity and answers its id.
     */
    @DELETE("entities/{id}")
    Call<BaseResponse<Long>> deleteEntity(@Path("id") long id);

    @GET("entities")
    Call<BaseResponse<List<Entity>>> listEntitiesPage(
            @Query("type") String type,
            @Query("startIndex") long startIndex,
            @Query("numRows") long numRows
    );

    /**
     * Searches customers and providers alike.
     */
    @GET("entities/search")
    Call<BaseResponse<List<Entity>>> searchEntities(@Query("query") String query);

    @GET("entities/search")
    Call<BaseResponse<List<Entity>>> searchEntitiesByFilter(@Query("type") String type, @Query("query") String query);

    @GET("entities/search")
    Call<BaseResponse<List<Entity>>> searchEntitiesOfType(@Query("type") String type, @Query("query") String query);

    @GET("entities/{id}")
    Call<BaseResponse<Entity>> getEntity(@Path("id") long id);

    @PUT("entities/{id}")
    Call<BaseResponse<Entity>> updateEntity(@Path("id") long id, @Body Entity entity);

    /**
     * Public company data for filling in a new entity, by the profile's id.
     */
    @GET("entities/organizationProfile/{id}")
    Call<BaseResponse<EntityOrganizationProfile>> getOrganizationProfile(@Path("id") String id);

    /**
     * Fiscal data registered for a tax id; answered without the BaseResponse envelope.
     */
    @GET("entities/fiscalData")
    Call<EntitiesFiscalDataResponse> fetchFiscalData(@Query("vatNumber") String vatNumber);

    /**
     * Organisation profiles matching a tax id; answered without the BaseResponse envelope.
     */
    @GET("entities/organizationProfile")
    Call<EntitiesOrganizationProfileResponse> fetchOrganizationProfile(@Query("vatNumber") String vatNumber);
}
