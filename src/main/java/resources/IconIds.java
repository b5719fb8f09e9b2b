/*
 * Holds one int resource id, a compile-time constant.
 */
package resources;

public final class IconIds {
  public static final int iconId = 2131230973;
}
