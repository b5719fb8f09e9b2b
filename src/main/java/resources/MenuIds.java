/*
 * Holds three int resource ids, each a compile-time constant.
 */
package resources;

public final class MenuIds {
  public static final int menuItemOneId = 2131296457;

  public static final int menuItemThreeId = 2131296853;

  public static final int menuItemTwoId = 2131296509;
}
