/*
 * Holds three int resource ids, each a compile-time constant.
 */
package layouts;

public final class LayoutIds {
  public static final int dialogLayoutId = 2131361835;

  public static final int footerLayoutId = 2131361847;

  public static final int itemLayoutId = 2131361794;
}
