package jz.nfzx;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
