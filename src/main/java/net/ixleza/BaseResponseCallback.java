/*
 * Adapts a Retrofit callback whose body wraps data in BaseResponse: a status below 400 passes the
 * unwrapped getData() to the listener's onSuccess. Error statuses and transport failures go to the
 * inherited CallbackErrorHandler, which notifies the listener or navigates.
 */
package net.ixleza;

import app.api2.ApiCallbacks;

import com.jalnonix.core.api.models.BaseResponse;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Callback;

import logging.Logger2;

public class BaseResponseCallback<T> extends CallbackErrorHandler<T> implements Callback<BaseResponse<T>> {

    public BaseResponseCallback(ApiCallbacks.Callback<T> listener) {
        super(listener);
    }

    @Override
    public void onResponse(Call<BaseResponse<T>> call, Response<BaseResponse<T>> response) {

        if(!handleHttpError(response)) {
            if (listener != null) {
                listener.onSuccess(response.body().getData());
            }
        }

    }

    @Override
    public void onFailure(Call<BaseResponse<T>> call, Throwable t) {
        Logger2.logError(t, "onFailure: Call failed");
        handleFailure(t);
    }
    
}
