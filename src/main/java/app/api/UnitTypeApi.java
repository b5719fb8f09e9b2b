package app.api;

import com.jalnonix.core.api.models.BaseResponse;
import com.jalnonix.core.api.models.product.UnitType;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;

public interface UnitTypeApi {

    /**
     * The units products can be measured in, ordered by category.
     */
    @GET("products/unitTypes")
    Call<BaseResponse<List<UnitType>>> create();
}
