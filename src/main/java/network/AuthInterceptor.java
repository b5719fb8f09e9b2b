package network;

import ba.c0_2;
import ba.e0_2;
import ba.f0_2;
import ba.t_2;
import ba.w_2;
import ba.x_2;
import ba.y_2;

import com.jalnonix.core.ApiConfig;
import com.jalnonix.core.JalnonixApplication;
import com.jalnonix.core.api.models.auth.OAuthTokenResponse;
import com.jalnonix.core.api.models.session.Session;

import java.nio.charset.Charset;

import k3.s_2;

import app.api2.SessionStore;

import logging.Logger2;

import util.okio.e_2;

import app.support.LocaleUtils;

public class AuthInterceptor implements x_2 {
	public AuthInterceptor() {
	}

	private void logout() {
		SessionStore.clearSession();
	}

	// =======================================================================

	private synchronized boolean refreshSession(Session currentSession, x_2.a_2 chain) {

		// Synchronized, so parallel requests refresh one at a time. With no session there is
		// nothing to refresh, so the stored session is cleared.
		if (currentSession == null) {
			Logger2.debug("UpdateToken failed. Should force logout!");
			logout();
			return false;
		}

		String refreshToken = currentSession.getRefreshToken();

		if (refreshToken != null) {
			// nothing to do when null
			String clientId = ApiConfig.getClientId();
			String clientSecret = ApiConfig.getClientSecret();

			w_2 httpUrl = w_2.m(ApiConfig.getTokenUrl());
			t_2 requestBody = new t_2.a_2().a("grant_type", "refresh_token")
					.a("client_id", clientId).a("client_secret", clientSecret)
					.a("refresh_token", refreshToken).c();

			c0_2.a_2 requestRefreshBuilder = new c0_2.a_2().f("Content-Type", "application/json")
					.q(httpUrl).i(requestBody);

			Logger2.debug("Refreshing Token");

			// The refresh call goes through the same chain, so interceptors after this one apply
			// to it too.
			e0_2 oauthResponse = chain.a(requestRefreshBuilder.a());

			if ((oauthResponse != null) && oauthResponse.J()) {
				try {
					s_2 jsonMapper = new s_2();
					OAuthTokenResponse oAuthTokenResponse = jsonMapper.v(oauthResponse.d().t(),
							OAuthTokenResponse.class);
					if (oAuthTokenResponse != null) {
						// This is the only path that returns true. Every other failure closes the
						// response and returns false without clearing the session.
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
	public e0_2 a(x_2.a_2 chain) {

		c0_2 originalRequest = chain.h();

		// refresh on demand at beginning of every request if needed
		{
			Session session = SessionStore.getSession();
			if ((session == null) || session.isSessionExpired()) {
				Logger2.debug("Session Expired. Updating token");
				// When refresh fails, the original request is still sent rather than aborted.
				if (refreshSession(session, chain) == false) {
					// do original request
					c0_2.a_2 requestBuilder = originalRequest.i();
					requestBuilder.h(originalRequest.h(), originalRequest.a());
					return chain.a(requestBuilder.a());
				}
			}
		}

		// build new request from original
		Session session = SessionStore.getSession();

		// The session is read again after any refresh, so the newest stored access token is
		// attached.
		Logger2.debug("Intercepting Request");
		c0_2.a_2 requestBuilder = originalRequest.i();
		
		if (session.getAccessToken() != null) {
			Logger2.debug("Attached Authorization header");
			requestBuilder.f("Authorization", "Bearer " + session.getAccessToken());
			
			// The language tag comes from the current activity, falling back to the application.
			// It is only set when a token exists.
			requestBuilder.f("Accept-Language", LocaleUtils.getLanguageTag(JalnonixApplication.getInstance().getCurrentActivity()!= null ? JalnonixApplication.getInstance().getCurrentActivity() : JalnonixApplication.getInstance()));
		} else {
			Logger2.debug("No session token available");
		}
		requestBuilder.h(originalRequest.h(), originalRequest.a());

		c0_2 request = requestBuilder.a();

		// carry out request
		e0_2 response = chain.a(request);

		// application/json

		e0_2 newResponse = null;

		y_2 mediaType = null;
		if (response.d() != null) {
			mediaType = response.d().i();
		}

		// A declared type other than application/json passes through untouched. A missing type
		// still goes through inspection.
		if ((mediaType != null) && (!mediaType.equals(y_2.g("application/json")))) {
			return response;
		}

		if (response.d() != null) {

			// buffer a copy of the body so it can be inspected and still handed on
			e_2 souce = response.d().q();
			souce.I(Long.MAX_VALUE);
			// Decoded as UTF-8 whatever charset the response declares.
			Charset charset = Charset.forName("UTF-8");
			String respBodyAsString = souce.a().clone().E(charset);

			y_2 contentType = response.d().i();

			f0_2 body = f0_2.n(contentType, respBodyAsString);

			newResponse = response.O().b(body).c();

			if (newResponse != null) {

				// we assume any api error here is final
				if (ApiErrors.isValidError(respBodyAsString)) {
					return newResponse;
				}

				// A 401 without a recognised API error gets one refresh and a single retry. A
				// second 401 is returned as is.
				if (newResponse.i() == 401) {

					if (refreshSession(session, chain)) {
						c0_2.a_2 retryRequestBuilder = request.i();
						retryRequestBuilder.f("Authorization", "Bearer " + session.getAccessToken());
						retryRequestBuilder.f("Accept-Language", LocaleUtils.getLanguageTag(JalnonixApplication.getInstance().getCurrentActivity()!= null ? JalnonixApplication.getInstance().getCurrentActivity() : JalnonixApplication.getInstance()));

						c0_2 retryRequest = retryRequestBuilder.a();
						// The first response is closed before the retry replaces it.
						newResponse.close();
						response = chain.a(retryRequest);

						// get response body
						e_2 retrySouce = response.d().q();
						retrySouce.I(Long.MAX_VALUE);
						respBodyAsString = retrySouce.a().clone().E(charset);
						body = f0_2.n(response.d().i(), respBodyAsString);

						return response.O().b(body).c();
					}
				}
			}
			// If refresh fails, the 401 response goes back to the caller.
			return newResponse;
		}

		return response;
	}
}
