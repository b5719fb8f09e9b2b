/*
 * Supplies a static check that returns a boxed true on every call.
 */
package app.support;

public class AlwaysEnabled {
    public static Boolean isEnabled() {
        return true;
    }
}
