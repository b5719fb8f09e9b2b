/*
 * Holds three resource id values, assigned in a static block so they are not compile-time
 * constants.
 */
package res.ids;

public final class ResourceIds {
    public static final int primaryResId;
    public static final int secondaryResId;
    public static final int tertiaryResId;

    static {
        primaryResId = 2131296820;
        secondaryResId = 2131297416;
        tertiaryResId = 2131297880;
    }
}
