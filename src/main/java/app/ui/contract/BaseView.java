package app.ui.contract;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

/**
 * Base contract of every screen (activity or fragment) that a controller drives.
 * Activities get the host and context members from the defaults; fragments override them.
 */
public interface BaseView {

    /**
     * Called when the session is no longer valid: the screen opens the welcome screen and closes.
     */
    void goToWelcome();

    void finish();

    void startActivity(Intent intent);

    default Activity getHostActivity() {
        return this instanceof Activity ? (Activity) this : null;
    }

    default Context getContext() {
        return getHostActivity();
    }

    default void showToast(String message) {
        Context context = getContext();
        if (context != null) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    default void showAlert(String title, String message) {
        Activity activity = getHostActivity();
        // A dialog needs a live activity.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
