/*
 * Holds the app's custom permission name as a compile-time string constant.
 */
package in.taldenor;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="in.taldenor.permission.C2D_MESSAGE";
  }
}
