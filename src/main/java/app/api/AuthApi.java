package app.api;

import com.jalnonix.core.ApiConfig;
import com.jalnonix.core.api.models.BaseResponse;
import com.jalnonix.core.api.models.auth.AutologinToken;
import com.jalnonix.core.api.models.auth.ChangePasswordRequest;
import com.jalnonix.core.api.models.auth.OAuthTokenResponse;
import com.jalnonix.core.api.models.auth.RememberPasswordRequest;
import com.jalnonix.core.api.models.user.User;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;

/**
 * Sign-in and account calls. The token requests go to the OAuth token endpoint
 * (ApiConfig.getTokenUrl()) as form fields and are answered with the bare token, without the
 * usual BaseResponse envelope.
 */
public interface AuthApi {

    @FormUrlEncoded
    @POST(ApiConfig.TOKEN_PATH)
    Call<OAuthTokenResponse> requestPasswordToken(
            @Field("grant_type") String grantType,
            @Field("username") String username,
            @Field("password") String password,
            @Field("client_id") String clientId,
            @Field("client_secret") String clientSecret,
            @Field("scope") String scope
    );

    /**
     * Registers a new account and signs it in.
     */
    @FormUrlEncoded
    @POST(ApiConfig.TOKEN_PATH)
    Call<OAuthTokenResponse> signUpRequest(
            @Field("grant_type") String grantType,
            @Field("username") String username,
            @Field("password") String password,
            @Field("client_id") String clientId,
            @Field("client_secret") String clientSecret,
            @Field("scope") String scope
    );

    @FormUrlEncoded
    @POST(ApiConfig.TOKEN_PATH)
    Call<OAuthTokenResponse> refreshAccessToken(
            @Field("grant_type") String grantType,
            @Field("refresh_token") String refreshToken,
            @Field("client_id") String clientId,
            @Field("client_secret") String clientSecret,
            @Field("scope") String scope
    );

    /**
     * Exchanges the code from the browser sign-in for tokens.
     */
    @FormUrlEncoded
    @POST(ApiConfig.TOKEN_PATH)
    Call<OAuthTokenResponse> requestAuthorizationToken(
            @Field("grant_type") String grantType,
            @Field("client_id") String clientId,
            @Field("client_secret") String clientSecret,
            @Field("code") String code
    );

    /**
     * Tokens for another company of the same user, from the current refresh token.
     */
    @FormUrlEncoded
    @POST(ApiConfig.TOKEN_PATH)
    Call<OAuthTokenResponse> changeCompany(
            @Field("grant_type") String grantType,
            @Field("company_id") long companyId,
            @Field("client_id") String clientId,
            @Field("client_secret") String clientSecret,
            @Field("refresh_token") String refreshToken
    );

    /**
     * Sends the password-reset e-mail.
     */
    @POST("account/rememberPassword")
    Call<BaseResponse<Boolean>> rememberPassword(@Body RememberPasswordRequest request);

    @PUT("me/password")
    Call<BaseResponse<User>> changePassword(@Body ChangePasswordRequest request);

    /**
     * A one-time token that signs the user in to the web portal.
     */
    @GET("me/autologinToken")
    Call<BaseResponse<AutologinToken>> getAutologinToken();
}
