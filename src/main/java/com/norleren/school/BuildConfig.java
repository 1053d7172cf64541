package com.norleren.school;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.norleren.school";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "tencent";
  public static final int VERSION_CODE = 6;
  public static final String VERSION_NAME = "1.5.3";
  // Fields from build type: release
  public static final boolean ENABLE_LOG = false;
}
