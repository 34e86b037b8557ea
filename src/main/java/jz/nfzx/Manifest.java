/*
 * Holds one constant: the app's own permission name as a string.
 */
package jz.nfzx;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "jz.nfzx.permission.JPUSH_MESSAGE";
  }
}
