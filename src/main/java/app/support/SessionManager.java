package app.support;

import android.content.Context;

import com.jalnonix.core.JalnonixApplication;

import app.api2.SessionStore;
import app.download.PendingUploadStore;

/**
 * Ends the signed-in session: drops the stored tokens and everything loaded for the user.
 */
public class SessionManager {

    public static void clearSession(Context context) {
        SessionStore.clearSession();
        JalnonixApplication application = JalnonixApplication.getInstance();
        if (application != null) {
            application.initializeStorage();
        }
    }

    /**
     * As clearSession, and also forgets the uploads still waiting, which belong to the user
     * leaving.
     */
    public static void logout(Context context) {
        PendingUploadStore.deletePendingUploads(context);
        clearSession(context);
    }
}
