/*
 * Wraps the user API calls for timezones, the server date and timezone updates. Each method
 * enqueues one request and relays the result to the caller's callback. fetchTimezones alone has a
 * side effect: it saves the received list in the application's storage before handing it on. Every
 * success handler does nothing when the callback is null.
 */
package app.api2;

import com.jalnonix.core.JalnonixApplication;
import com.jalnonix.core.api.models.ApiError;
import com.jalnonix.core.api.models.timezone.Timezone;
import com.jalnonix.core.api.models.timezone.TimezoneRequest;
import com.jalnonix.core.api.models.user.Company;
import com.jalnonix.core.api.models.user.User;

import app.lookup.UserApiHolder;
import net.ixleza.BaseResponseCallback;

import java.util.Date;
import java.util.List;

public class UserService extends ApiCallbacks {
    public static void fetchTimezones(final Callback<List<Timezone>>c){
        UserApiHolder.getInstance().listTimezones().enqueue(new BaseResponseCallback<>(new Callback<List<Timezone>>() {
            @Override
            public void onFailure(Throwable error, ApiError apiError) {
                c.onFailure(error, apiError);
            }

            @Override
            public void onSuccess(List<Timezone> timezones) {
                if(  c != null ){
                    // Saving happens only when c is non-null, so a call without a callback does
                    // not store the timezones.
                    JalnonixApplication.getInstance().getStorage().saveTimezones(timezones);
                    c.onSuccess( timezones );
                }
            }
        }));
    }
    /**
     * Relays the server date unchanged, with no local conversion or storage.
     */
    public static void fetchServerDate(final Callback<Date> c){
        UserApiHolder.getInstance().getServerDate().enqueue(new BaseResponseCallback<>(new Callback<Date>() {
            @Override
            public void onFailure(Throwable error, ApiError apiError) {
                c.onFailure(error, apiError);
            }

            @Override
            public void onSuccess(Date serverDate) {
                if(c != null){
                    c.onSuccess(serverDate);
                }
            }
        }));
    }
    /**
     * Wraps the timezone string in a TimezoneRequest and returns the Company object the server
     * sends back.
     */
    public static void updateCompanyTimezone(String timezone,final Callback<Company>c){
        UserApiHolder.getInstance().updateCompanyTimezone(new TimezoneRequest(timezone)).enqueue(new BaseResponseCallback<>(new Callback<Company>() {
            @Override
            public void onFailure(Throwable error, ApiError apiError) {
                c.onFailure(error, apiError);
            }

            @Override
            public void onSuccess(Company company) {
                if(c != null){
                    c.onSuccess(company);
                }
            }
        }));
    }
    /**
     * Uses the same request body as updateCompanyTimezone but on the user endpoint, and returns
     * the User object the server sends back.
     */
    public static void updateUserTimezone(String timezone, final Callback<User>c){
        UserApiHolder.getInstance().updateUserTimezone(new TimezoneRequest(timezone)).enqueue(new BaseResponseCallback<>(new Callback<User>() {
            @Override
            public void onFailure(Throwable error, ApiError apiError) {
                c.onFailure(error, apiError);
            }

            @Override
            public void onSuccess(User user) {
                if(c != null){
                    c.onSuccess(user);
                }
            }
        }));
    }
}
