/*
 * Retrofit service for the signed-in user: the profile, permissions, the timezone catalogue, the
 * server's clock, and the user and company timezones. Each method returns a Call whose answer
 * comes inside BaseResponse.
 */
package app.api;

import com.jalnonix.core.api.models.BaseResponse;
import com.jalnonix.core.api.models.timezone.Timezone;
import com.jalnonix.core.api.models.timezone.TimezoneRequest;
import com.jalnonix.core.api.models.user.Company;
import com.jalnonix.core.api.models.user.MeUser;
import com.jalnonix.core.api.models.user.User;
import com.jalnonix.core.api.models.user.UserPermissions;

import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.PUT;

public interface UserApi {

    /**
     * The signed-in user and the company selected by the access token.
     */
    @GET("me")
    Call<BaseResponse<MeUser>> getMe();

    /**
     * Takes no parameters; the permissions answered are those of the signed-in user.
     */
    @GET("me/permissions")
    Call<BaseResponse<UserPermissions>> getPermissions();

    @GET("timezones")
    Call<BaseResponse<List<Timezone>>> listTimezones();

    /**
     * The server's current date and time.
     */
    @GET("serverDate")
    Call<BaseResponse<Date>> getServerDate();

    /**
     * Both timezone updates send the same TimezoneRequest body. This one answers the Company,
     * while updateUserTimezone answers the User.
     */
    @PUT("me/company/timezone")
    Call<BaseResponse<Company>> updateCompanyTimezone(@Body TimezoneRequest request);

    @PUT("me/timezone")
    Call<BaseResponse<User>> updateUserTimezone(@Body TimezoneRequest request);
}
