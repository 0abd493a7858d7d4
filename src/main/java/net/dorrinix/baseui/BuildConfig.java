package net.dorrinix.baseui;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String LIBRARY_PACKAGE_NAME = "net.dorrinix.baseui";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "";
  @Deprecated
  public static final String APPLICATION_ID = "net.dorrinix.baseui";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
}
