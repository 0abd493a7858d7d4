package net.dorrinix.dorrinix;

/**
 * Build settings of the app module, as the Android build would generate them.
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
}
