/*
 * Asks the version API whether a build newer than the installed one exists, and records the answer
 * on the application object. Once that answer has been stored, later calls skip the request and
 * report success with null. Otherwise the package name and version code from PackageManager go to
 * VersionApi, and the asynchronous reply sets the flag and is forwarded to the caller. Every
 * failure reaches onFailure with a null ApiError. The callback may be null at every step.
 */
package app.api2;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.jalnonix.core.JalnonixApplication;
import com.jalnonix.core.api.models.BaseResponse;
import com.jalnonix.core.api.models.application.ApplicationVersion;

import app.api.VersionApi;
import logging.Logger2;
import app.lookup.VersionApiProvider;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Callback;

import java.net.SocketTimeoutException;

public class VersionChecker {

    public static void checkLatestVersion(final Activity activity, final ApiCallbacks.Callback<ApplicationVersion> callback) {
        JalnonixApplication app = JalnonixApplication.getInstance();
        // Any stored answer counts, including one recorded as no update, so no further request is
        // sent while that value stays set.
        if (app.getUpdateAvailable() != null) {
            if (callback != null) {
                callback.onSuccess(null);
            }
            return;
        }

        VersionApi api = VersionApiProvider.getInstance();

        try {
            String packageName = activity.getPackageName();
            PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(packageName, 0);
            int versionCode = packageInfo.versionCode;

            Call<BaseResponse<ApplicationVersion>> call = api.getLatestVersion(packageName, versionCode);
            call.enqueue(new Callback<BaseResponse<ApplicationVersion>>() {

                @Override
                public void onResponse(Call<BaseResponse<ApplicationVersion>> call, Response<BaseResponse<ApplicationVersion>> response) {
                    Logger2.debug("----- last version response");

                    ApplicationVersion version = null;
                    // An HTTP error status or an empty body leaves version null, which records no
                    // update and still reports success rather than failure.
                    if (response.isSuccessful()) {
                        BaseResponse<ApplicationVersion> body = response.body();
                        if (body != null) {
                            version = body.getData();
                        }
                    }

                    JalnonixApplication.getInstance().setUpdateAvailable(version != null);

                    if (callback != null) {
                        callback.onSuccess(version);
                    }
                }

                @Override
                public void onFailure(Call<BaseResponse<ApplicationVersion>> call, Throwable error) {
                    // Timeouts and other errors are only logged differently; both reach the
                    // callback the same way.
                    if (error instanceof SocketTimeoutException) {
                        Logger2.error(error, "TimeoutException while getting latest version information");
                    } else {
                        Logger2.error(error, "Received error while getting the latest version information");
                    }

                    if (callback != null) {
                        callback.onFailure(error, null);
                    }
                }
            });
        } catch (PackageManager.NameNotFoundException e) {
            // Thrown if PackageManager does not know the package name; in that case no request is
            // sent.
            Logger2.error(e, "Error retrieving package name and version");
            if (callback != null) {
                callback.onFailure(e, null);
            }
        }
    }
}
