/*
 * Same flow as BaseResponseCallback, except that the response body itself goes to onSuccess
 * without unwrapping; error statuses and failures go through CallbackErrorHandler.
 */
package net.ixleza;

import app.api2.ApiCallbacks;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Callback;
import logging.Logger2;

public class RawResponseCallback<T> extends CallbackErrorHandler<T> implements Callback<T> {

    public RawResponseCallback(ApiCallbacks.Callback<T> listener) {
        super(listener);
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if(!handleHttpError(response)) {
            if (listener != null) {
                listener.onSuccess(response.body());
            }
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        Logger2.logError(t, "onFailure: Call failed");
        handleFailure(t);
    }
}
