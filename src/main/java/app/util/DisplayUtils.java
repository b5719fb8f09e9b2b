/*
 * Converts dp to pixels using system density, returning dp unchanged on failure.
 */
package app.util;

import android.content.res.Resources;

public final class DisplayUtils {

    public static float dpToPx(float dp) {
        try {
            return dp * Resources.getSystem().getDisplayMetrics().density;
        } catch (Exception e) {
            return dp;
        }
    }
}
