/*
 * Holds one int constant, inlined at compile time where referenced.
 */
package app.resources.ids;

public final class LayoutIds {

    public static final int layoutId = 2130968933;
}
