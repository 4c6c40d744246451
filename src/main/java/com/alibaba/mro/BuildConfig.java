package com.alibaba.mro;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.alibaba.mro";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 2022091401;
  public static final String VERSION_NAME = "2.13.0.0";
  // Fields from default config.
  public static final String BUILD_ARCH_TYPE = "32";
  public static final boolean CAN_CHANGE_ENV = true;
}
