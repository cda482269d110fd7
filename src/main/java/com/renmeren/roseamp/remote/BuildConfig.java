package com.renmeren.roseamp.remote;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.renmeren.roseamp.remote";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 18;
  public static final String VERSION_NAME = "1.2.06";
  public static final boolean isFilteringByPrefixAllowed = true;
  public static final boolean isQrCodeSupported = true;
  public static final boolean isSettingsAllowed = true;
}
