package com.evtetro.xgjy;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.evtetro.xgjy";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "xgjy";
  public static final int VERSION_CODE = 4;
  public static final String VERSION_NAME = "1.0.0";
  public static final String ENV = "prod";
}
