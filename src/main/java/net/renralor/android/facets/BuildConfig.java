package net.renralor.android.facets;

public final class BuildConfig {
  public final static boolean DEBUG = false;
}
