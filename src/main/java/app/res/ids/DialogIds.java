/*
 * Holds one int resource id, a compile-time constant.
 */
package app.res.ids;

public final class DialogIds {
  public static final int dialogTitleId = 2131230893;
}
