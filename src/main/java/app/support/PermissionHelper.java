/*
 * Wraps Android runtime permissions for storage, camera and notifications behind static calls. The
 * has* checks read the current grant state through ContextCompat. The request* calls open the
 * system prompt with a fixed request code per group. The result checks read the requestCode and
 * arrays that Android hands back after a prompt. Many methods only delegate to another one, so
 * several names give the same answer.
 */
package app.support;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

/**
 * Runtime permissions of the screens: storage (request code 1), camera (request code 2) and
 * notifications (request code 3). From Android 10 the app writes only to its own folders and the
 * system pickers, so storage counts as granted there.
 */
public class PermissionHelper {

    /**
     * The result check accepts only these three codes, so a new permission group needs its code
     * added there as well.
     */
    public static final int REQUEST_CODE_STORAGE = 1;
    public static final int REQUEST_CODE_CAMERA = 2;
    public static final int REQUEST_CODE_NOTIFICATIONS = 3;

    /**
     * Both entries go into one prompt, and hasStoragePermission needs each of them granted.
     */
    private static final String[] STORAGE_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    private static final String[] CAMERA_PERMISSIONS = {Manifest.permission.CAMERA};

    /**
     * Any value other than PERMISSION_GRANTED, such as a denial, gives false; the public isGranted
     * below is an overload that reads a prompt's result arrays instead.
     */
    private static boolean isGranted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    // Storage

    public static boolean hasStoragePermission(Context context) {
        // Q is API 29; only older devices reach the per-permission check below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return true;
        }
        // Stops at the first missing grant, e.g. read granted but write denied gives false.
        for (String permission : STORAGE_PERMISSIONS) {
            if (!isGranted(context, permission)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Checks storage only, not camera or notifications.
     */
    public static boolean hasPermissions(Context context) {
        return hasStoragePermission(context);
    }

    /**
     * Checks storage only, like hasPermissions.
     */
    public static boolean hasFilePermission(Context context) {
        return hasStoragePermission(context);
    }

    /**
     * The result comes back to the activity with code 1.
     */
    public static void requestStoragePermission(Activity activity) {
        ActivityCompat.requestPermissions(activity, STORAGE_PERMISSIONS, REQUEST_CODE_STORAGE);
    }

    /**
     * The Fragment overload routes the result to the fragment's own result callback, not the
     * activity's.
     */
    public static void requestStoragePermission(Fragment fragment) {
        fragment.requestPermissions(STORAGE_PERMISSIONS, REQUEST_CODE_STORAGE);
    }

    /**
     * Asks for storage only, with code 1.
     */
    public static void requestPermissions(Activity activity) {
        requestStoragePermission(activity);
    }

    public static void requestPermissions(Fragment fragment) {
        requestStoragePermission(fragment);
    }

    /**
     * Asks for storage only, with code 1.
     */
    public static void requestFilePermission(Activity activity) {
        requestStoragePermission(activity);
    }

    // Camera

    public static boolean hasCameraPermission(Context context) {
        // Camera has no version gate and is always checked against the grant state.
        return isGranted(context, Manifest.permission.CAMERA);
    }

    public static void requestCameraPermission(Activity activity) {
        ActivityCompat.requestPermissions(activity, CAMERA_PERMISSIONS, REQUEST_CODE_CAMERA);
    }

    public static void requestCameraPermission(Fragment fragment) {
        fragment.requestPermissions(CAMERA_PERMISSIONS, REQUEST_CODE_CAMERA);
    }

    // Notifications (Android 13 and later)

    public static boolean isNotificationPermissionGranted(Context context) {
        // POST_NOTIFICATIONS became a runtime permission in API 33, so older devices report true
        // without a check.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            return true;
        }
        return isGranted(context, Manifest.permission.POST_NOTIFICATIONS);
    }

    public static void requestNotificationPermission(Fragment fragment) {
        // Below API 33 no prompt is made, so no result with code 3 will arrive.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            fragment.requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS},
                    REQUEST_CODE_NOTIFICATIONS);
        }
    }

    /**
     * Takes the permission first and the activity second, the reverse of ActivityCompat's order.
     */
    public static boolean shouldShowRationale(String permission, Activity activity) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }

    // Results

    /**
     * True when the result holds the permission and it was granted.
     */
    public static boolean isGranted(String permission, String[] permissions, int[] grantResults) {
        // A missing array gives false rather than an exception.
        if (permissions == null || grantResults == null) {
            return false;
        }
        // Walks only the length both arrays share, and the first entry naming the permission
        // decides: permissions {READ, WRITE} with results {GRANTED, DENIED} gives false for WRITE.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (permission.equals(permissions[i])) {
                return grantResults[i] == PackageManager.PERMISSION_GRANTED;
            }
        }
        return false;
    }

    public static boolean isPermissionGranted(String permission, String[] permissions, int[] grantResults) {
        return isGranted(permission, permissions, grantResults);
    }

    /**
     * True when every permission of a request made here was granted. An empty result (the request
     * was interrupted) counts as not granted.
     */
    public static boolean isPermissionGranted(Context context, int requestCode, String[] permissions, int[] grantResults) {
        // Codes other than 1, 2 and 3 give false even when every result is a grant.
        if (requestCode != REQUEST_CODE_STORAGE && requestCode != REQUEST_CODE_CAMERA
                && requestCode != REQUEST_CODE_NOTIFICATIONS) {
            return false;
        }
        if (grantResults == null || grantResults.length == 0) {
            return false;
        }
        // One denial is enough to fail: storage with read granted and write denied gives false.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * This method and the three after it return exactly what isPermissionGranted returns for the
     * same arguments.
     */
    public static boolean arePermissionsGranted(Context context, int requestCode, String[] permissions, int[] grantResults) {
        return isPermissionGranted(context, requestCode, permissions, grantResults);
    }

    public static boolean checkPermissionResult(Context context, int requestCode, String[] permissions, int[] grantResults) {
        return isPermissionGranted(context, requestCode, permissions, grantResults);
    }

    public static boolean handleRequestResult(Context context, int requestCode, String[] permissions, int[] grantResults) {
        return isPermissionGranted(context, requestCode, permissions, grantResults);
    }

    public static boolean handlePermissionResult(Context context, int requestCode, String[] permissions, int[] grantResults) {
        return isPermissionGranted(context, requestCode, permissions, grantResults);
    }
}
