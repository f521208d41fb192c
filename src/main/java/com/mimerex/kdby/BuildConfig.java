package com.mimerex.kdby;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.ds.plane";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "a6001a6002a6003a6004a6036a6038";
  public static final int VERSION_CODE = 2;
  public static final String VERSION_NAME = "1.0.1";
}
