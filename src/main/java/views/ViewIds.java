/*
 * Holds two int resource ids, each a compile-time constant.
 */
package views;

public final class ViewIds {
  public static final int recyclerId = 2131297286;

  public static final int toolbarId = 2131296904;
}
