/*
 * Holds one int constant, inlined at compile time where referenced.
 */
package app.resources.ids;

public final class StringIds {

    public static final int stringId = 2131952822;

}
