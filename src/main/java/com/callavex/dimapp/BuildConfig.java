package com.callavex.dimapp;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.callavex.dimapp";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "4.11.01";
  public static final int VERSION_CODE = 4110101;
}
