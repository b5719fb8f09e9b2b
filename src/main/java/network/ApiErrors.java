/*
 * Turns failed HTTP responses into ApiError objects or user-facing messages, and adds date parsing
 * and formatting helpers. getResponseError and getErrorMessage pass a body to
 * extractResponseError, which falls back to a generic string resource instead of failing.
 * extractApiError and parseError return null on any failure instead. isValidError builds on
 * parseError, and AuthInterceptor uses it to treat a parsed error body as final, skipping its 401
 * refresh. Every JSON path maps to ApiError with a fresh Jackson ObjectMapper and calls init on
 * the result.
 */
package network;

import android.text.TextUtils;

import okhttp3.ResponseBody;

import com.jalnonix.core.JalnonixApplication;
import com.jalnonix.core.api.models.ApiError;
import com.telnenix.jalnonix.alpha.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import com.fasterxml.jackson.databind.ObjectMapper;

import logging.Logger2;

import retrofit2.Response;

public class ApiErrors {

	/**
	 * On a parse failure the stack trace is printed and the current time is returned, so callers
	 * get a Date rather than null.
	 */
	public static Date parseDate(String date) {
		Date d;
		try {
			d = DateParser.parse(date);

		} catch (DateParser.DateParseException e) {
			e.printStackTrace();
			d = new Date();
		}
		return d;
	}

	public static ApiError getResponseError(okhttp3.Response response) {
		ResponseBody responseBody = response != null ? response.body() : null;
		return extractResponseError(responseBody);
	}

	private static ApiError extractResponseError(ResponseBody responseBody) {
		String errorMessage = JalnonixApplication.getInstance().getString(
				R.string.error_Se_ha_producido_un_error_inesperado);

		ApiError error = new ApiError();
		// A null or empty responseBody yields an ApiError carrying only the generic
		// unexpected-error message.
		error.setErrorMessage(errorMessage);
		if (responseBody == null) {
			return error;
		}
		try {
			// string() reads the whole body and consumes it, so the body cannot be read again
			// afterwards.
			String responseString = responseBody.string();
			if (!responseString.isEmpty()) {
				ObjectMapper jsonMapper = new ObjectMapper();
				// A mapper returning null makes the result null, which getErrorMessage covers
				// with the generic message.
				error = jsonMapper.readValue(responseString, ApiError.class);
				if (error != null) {
					error.init();

					if (!TextUtils.isEmpty(error.getErrorCode())) {
						// The code matching API_ERROR_EXCEDED_SPACE_DV replaces the server's
						// message with another string resource.
						if (TextUtils.equals(error.getErrorCode(), ApiError.API_ERROR_EXCEDED_SPACE_DV)) {
							error.setErrorMessage(JalnonixApplication.getInstance().getString(
									R.string.message_need_more_space_contract_more));
						}
					}
				}
			}
		} catch (Exception extractException) {
			Logger2.error(extractException, "extractResponseError");
			// Any read or mapping failure discards a partly parsed result and rebuilds the generic
			// error.
			error = new ApiError();
			error.setErrorMessage(errorMessage);
		}

		return error;
	}

	public static String getErrorMessage(Response response) {
		ResponseBody responseBody = response != null ? response.errorBody() : null;
		ApiError error = extractResponseError(responseBody);
		return error != null ? error.getErrorMessage() : JalnonixApplication.getInstance().getString(
				R.string.error_Se_ha_producido_un_error_inesperado);
	}

	private static ApiError parseError(String json) {
		if (json == null) {
			return null;
		}
		try {
			ObjectMapper jsonMapper = new ObjectMapper();
			ApiError result = jsonMapper.readValue(json, ApiError.class);
			result.init();

			return result;
		} catch (Exception e) {
			return null;
		}
	}

	public static ApiError extractApiError(Response r) {
		if (r == null) {
			return null;
		}
		try {
			// A missing error body throws inside the try, so it is logged and null is returned
			// like any parse failure.
			String json = r.errorBody().string();
			
			ObjectMapper jsonMapper = new ObjectMapper();
			ApiError result = jsonMapper.readValue(json, ApiError.class);
			result.init();

			return result;
		} catch (Exception e) {
			Logger2.error(e, "extractResponseError");
			return null;
		}
	}

	public static String formatDate(Date date) {
		return DateParser.format(date);
	}

	public static String formatDateTime(Date date) {
		// Builds a new formatter on each call, using the default locale and time zone and a
		// 24-hour clock.
		return new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(date);
	}

	// determine whether the error is valid
	static boolean isValidError(String response) {
		ApiError error = parseError(response);
		// Only a parsed error with a code other than "Unknown" counts. Null or unparseable input, or
		// a body without an error code, is not treated as an error.
		return error != null && error.getErrorCode() != null && !error.getErrorCode().equals("Unknown");
	}

}
