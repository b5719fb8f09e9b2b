/*
 * Keeps the launcher's dynamic shortcuts in step with the sign-in state. When signed in, it builds
 * three shortcuts whose intents come from SplashActivity and gives them to ShortcutManager. When
 * signed out, it removes them.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.os.Build;

import com.jalnonix.core.ui.activities.SplashActivity;
import com.telnenix.jalnonix.alpha.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher shortcuts (Android 7.1 and later). Each opens the app through the splash screen
 * with a shortcut target: 1 new issued invoice, 2 new received invoice, 3 new expense.
 */
public final class ShortcutsHelper {

    private ShortcutsHelper() {
    }

    /**
     * With a signed-in user the shortcuts are published; otherwise they are removed.
     */
    public static void updateShortcuts(Context context, boolean loggedIn) {
        // ShortcutManager exists from API 25 (N_MR1); older devices and a null context do nothing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1 || context == null) {
            return;
        }
        ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
        if (shortcutManager == null) {
            return;
        }
        if (!loggedIn) {
            // Only dynamic shortcuts are removed.
            shortcutManager.removeAllDynamicShortcuts();
            return;
        }
        List<ShortcutInfo> shortcuts = new ArrayList<>();
        shortcuts.add(build(context, "shortcut_new_invoice", R.string.Nueva_factura,
                SplashActivity.createGotoIntent1(context)));
        shortcuts.add(build(context, "shortcut_new_received_invoice", R.string.Nueva_factura_recibida,
                SplashActivity.createGotoIntent2(context)));
        shortcuts.add(build(context, "shortcut_new_expense", R.string.Nuevo_gasto,
                SplashActivity.createGotoIntent3(context)));
        // setDynamicShortcuts replaces the whole dynamic set, so repeated calls do not stack
        // duplicates; a rejected list is logged and not thrown.
        try {
            shortcutManager.setDynamicShortcuts(shortcuts);
        } catch (IllegalArgumentException | IllegalStateException e) {
            logging.Logger2.error(e);
        }
    }

    /**
     * The fixed id ties each shortcut to one target, so publishing again replaces it rather than
     * adding another.
     */
    private static ShortcutInfo build(Context context, String id, int labelRes, Intent intent) {
        // Shortcut intents need an action.
        intent.setAction(Intent.ACTION_VIEW);
        // The same text serves as both the short and the long label.
        String label = context.getString(labelRes);
        return new ShortcutInfo.Builder(context, id)
                .setShortLabel(label)
                .setLongLabel(label)
                .setIcon(Icon.createWithResource(context, R.drawable.ic_launcher))
                .setIntent(intent)
                .build();
    }
}
