package net.ixleza;

import app.api2.ApiCallbacks;
import http.ApiCall;
import http.ApiResponse;
import http.ResponseCallback;
import logging.Logger2;

public class RawResponseCallback<T> extends CallbackErrorHandler<T> implements ResponseCallback<T> {

    public RawResponseCallback(ApiCallbacks.Callback<T> listener) {
        super(listener);
    }

    @Override
    public void onResponse(ApiCall<T> call, ApiResponse<T> response) {
        // Any status of 400 or more is fully handled by handleHttpError, so onSuccess only runs
        // for codes below 400.
        if(!handleHttpError(response)) {
            if (listener != null) {
                listener.onSuccess(response.body());
            }
        }
    }

    @Override
    public void onFailure(ApiCall<T> call, Throwable t) {
        Logger2.logError(t, "onFailure: Call failed");
        handleFailure(t);
    }
}
