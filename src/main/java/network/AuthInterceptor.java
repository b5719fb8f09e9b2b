package network;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import com.jalnonix.core.ApiConfig;
import com.jalnonix.core.JalnonixApplication;
import com.jalnonix.core.api.models.auth.OAuthTokenResponse;
import com.jalnonix.core.api.models.session.Session;

import java.io.IOException;
import java.nio.charset.Charset;

import com.fasterxml.jackson.databind.ObjectMapper;

import app.api2.SessionStore;

import logging.Logger2;

import okio.BufferedSource;

import app.support.LocaleUtils;

public class AuthInterceptor implements Interceptor {
	public AuthInterceptor() {
	}

	private void logout() {
		SessionStore.clearSession();
	}

	// =======================================================================

	private synchronized boolean refreshSession(Session currentSession, Interceptor.Chain chain) throws IOException {

		// Synchronized, so parallel requests refresh one at a time. With no session there is
		// nothing to refresh, so the stored session is cleared.
		if (currentSession == null) {
			Logger2.debug("UpdateToken failed. Should force logout!");
			logout();
			return false;
		}

		// Another request may have refreshed while this one waited; its stored tokens are reused.
		Session storedSession = SessionStore.getSession();
		if ((storedSession != null) && (storedSession.getAccessToken() != null)
				&& !storedSession.getAccessToken().equals(currentSession.getAccessToken())) {
			return true;
		}

		String refreshToken = currentSession.getRefreshToken();

		if (refreshToken != null) {
			// nothing to do when null
			String clientId = ApiConfig.getClientId();
			String clientSecret = ApiConfig.getClientSecret();

			HttpUrl httpUrl = HttpUrl.get(ApiConfig.getTokenUrl());
			FormBody requestBody = new FormBody.Builder().add("grant_type", "refresh_token")
					.add("client_id", clientId).add("client_secret", clientSecret)
					.add("refresh_token", refreshToken).build();

			Request.Builder requestRefreshBuilder = new Request.Builder().header("Content-Type", "application/json")
					.url(httpUrl).post(requestBody);

			Logger2.debug("Refreshing Token");

			// The refresh call goes through the same chain, so interceptors after this one apply
			// to it too.
			Response oauthResponse = chain.proceed(requestRefreshBuilder.build());

			if ((oauthResponse != null) && oauthResponse.isSuccessful()) {
				try {
					ObjectMapper jsonMapper = new ObjectMapper();
					OAuthTokenResponse oAuthTokenResponse = jsonMapper.readValue(oauthResponse.body().string(),
							OAuthTokenResponse.class);
					if (oAuthTokenResponse != null) {
						// Besides tokens already refreshed by another request, this is the only path that
						// returns true. Every other failure closes the response and returns false without
						// clearing the session.
						SessionStore.saveTokens(oAuthTokenResponse);
						oauthResponse.close();
						return true;
					} else {
						oauthResponse.close();
					}
				} catch (Exception ex) {
					oauthResponse.close();
					Logger2.error(ex, "Error while refreshing token");
				}
			} else if (oauthResponse != null) {

				// refresh token call failed
				oauthResponse.close();
				Logger2.warn("RefreshTokenResponse was not successful");
				Logger2.warn(oauthResponse.toString());
			}
		}
		Logger2.debug("UpdateToken failed. Should force logout!");
		return false;
	}

	// =======================================================================

	@Override
	public Response intercept(Interceptor.Chain chain) throws IOException {

		Request originalRequest = chain.request();

		// refresh on demand at beginning of every request if needed
		{
			Session session = SessionStore.getSession();
			if ((session == null) || session.isSessionExpired()) {
				Logger2.debug("Session Expired. Updating token");
				// When refresh fails, the original request is still sent rather than aborted.
				if (refreshSession(session, chain) == false) {
					// do original request
					Request.Builder requestBuilder = originalRequest.newBuilder();
					requestBuilder.method(originalRequest.method(), originalRequest.body());
					return chain.proceed(requestBuilder.build());
				}
			}
		}

		// build new request from original
		Session session = SessionStore.getSession();

		// The session is read again after any refresh, so the newest stored access token is
		// attached.
		Logger2.debug("Intercepting Request");
		Request.Builder requestBuilder = originalRequest.newBuilder();
		
		if (session.getAccessToken() != null) {
			Logger2.debug("Attached Authorization header");
			requestBuilder.header("Authorization", "Bearer " + session.getAccessToken());
			
			// The language tag comes from the current activity, falling back to the application.
			// It is only set when a token exists.
			requestBuilder.header("Accept-Language", LocaleUtils.getLanguageTag(JalnonixApplication.getInstance().getCurrentActivity()!= null ? JalnonixApplication.getInstance().getCurrentActivity() : JalnonixApplication.getInstance()));
		} else {
			Logger2.debug("No session token available");
		}
		requestBuilder.method(originalRequest.method(), originalRequest.body());

		Request request = requestBuilder.build();

		// carry out request
		Response response = chain.proceed(request);

		// application/json

		Response newResponse = null;

		MediaType mediaType = null;
		if (response.body() != null) {
			mediaType = response.body().contentType();
		}

		// A declared type other than application/json (with any charset) passes through untouched.
		// A missing type still goes through inspection.
		if ((mediaType != null) && !("application".equals(mediaType.type()) && "json".equals(mediaType.subtype()))) {
			return response;
		}

		if (response.body() != null) {

			// buffer a copy of the body so it can be inspected and still handed on
			BufferedSource souce = response.body().source();
			souce.request(Long.MAX_VALUE);
			// Decoded as UTF-8 whatever charset the response declares.
			Charset charset = Charset.forName("UTF-8");
			String respBodyAsString = souce.buffer().clone().readString(charset);

			MediaType contentType = response.body().contentType();

			ResponseBody body = ResponseBody.create(contentType, respBodyAsString);

			newResponse = response.newBuilder().body(body).build();

			if (newResponse != null) {

				// we assume any api error here is final
				if (ApiErrors.isValidError(respBodyAsString)) {
					return newResponse;
				}

				// A 401 without a recognised API error gets one refresh and a single retry. A
				// second 401 is returned as is.
				if (newResponse.code() == 401) {

					if (refreshSession(session, chain)) {
						// The refresh stored new tokens, so the retry carries the new access token.
						Session refreshedSession = SessionStore.getSession();
						Request.Builder retryRequestBuilder = request.newBuilder();
						retryRequestBuilder.header("Authorization", "Bearer " + refreshedSession.getAccessToken());
						retryRequestBuilder.header("Accept-Language", LocaleUtils.getLanguageTag(JalnonixApplication.getInstance().getCurrentActivity()!= null ? JalnonixApplication.getInstance().getCurrentActivity() : JalnonixApplication.getInstance()));

						Request retryRequest = retryRequestBuilder.build();
						// The first response is closed before the retry replaces it.
						newResponse.close();
						response = chain.proceed(retryRequest);

						// get response body
						BufferedSource retrySouce = response.body().source();
						retrySouce.request(Long.MAX_VALUE);
						respBodyAsString = retrySouce.buffer().clone().readString(charset);
						body = ResponseBody.create(response.body().contentType(), respBodyAsString);

						return response.newBuilder().body(body).build();
					}
				}
			}
			// If refresh fails, the 401 response goes back to the caller.
			return newResponse;
		}

		return response;
	}
}
