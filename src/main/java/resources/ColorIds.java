/*
 * Holds one int resource id, a compile-time constant.
 */
package resources;

public final class ColorIds {
  public static final int primaryColorId = 2131099729;
}
