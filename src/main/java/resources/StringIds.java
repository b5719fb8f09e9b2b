/*
 * Holds two int resource ids, each a compile-time constant.
 */
package resources;

public final class StringIds {
  public static final int stringOneId = 2131493084;

  public static final int stringTwoId = 2131493085;
}
