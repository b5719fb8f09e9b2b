package app.ui;

import android.graphics.Color;

/**
 * Colour arithmetic on packed ARGB ints.
 */
public final class ColorUtils {

    private ColorUtils() {
    }

    /**
     * The value limited to the range min..max.
     */
    public static int clamp(int min, int value, int max) {
        return Math.max(min, Math.min(max, value));
    }

    /**
     * Adds amount to each of red, green and blue (each kept within 0..255); alpha is kept.
     */
    public static int lighten(int color, int amount) {
        return Color.argb(Color.alpha(color),
                clamp(0, Color.red(color) + amount, 255),
                clamp(0, Color.green(color) + amount, 255),
                clamp(0, Color.blue(color) + amount, 255));
    }

    /**
     * Takes amount from each of red, green and blue (each kept within 0..255); alpha is kept.
     */
    public static int darken(int color, int amount) {
        return lighten(color, -amount);
    }

    /**
     * The same colour with the given alpha (0..255).
     */
    public static int withAlpha(int color, int alpha) {
        return Color.argb(clamp(0, alpha, 255), Color.red(color), Color.green(color), Color.blue(color));
    }
}
