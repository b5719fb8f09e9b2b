/*
 * Supplies a static flag check that returns false on every call.
 */
package app.support;

public class AlwaysDisabled {
    public static boolean alwaysDisabled() {
        return false;
    }
}
