package com.welnera.healtheveryone;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final boolean DEBUG_LOG = false;
  public static final String APPLICATION_ID = "com.welnera.healtheveryone";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "baidu";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0.0";
  // Fields from build type: release
  public static final String WEB_API_BASE_URL = "http://api.example/";
  public static final String WEB_IMAGE_URL = "http://img.example/head/";
}
