/*
 * Holds one int constant, inlined at compile time where referenced.
 */
package app.resources.values;

public final class DimenIds {

    public static final int dimenId = 2131886769;

}
