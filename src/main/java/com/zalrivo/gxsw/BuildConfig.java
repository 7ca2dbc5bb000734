package com.zalrivo.gxsw;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.zalrivo.gxsw";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 12;
  public static final String VERSION_NAME = "1.0.0";
  // Field from build type: release
  public static final String APP_NAME = "示例应用";
  public static final String APP_NAME_EN = "gxsw";
  public static final String SERVICE_URL = "http://service.app.example/service";
  public static final String RESOURCE_URL = "http://server.app.example/server/upload";
  public static final boolean API_DEBUG = false;
  public static final String APP_ID = "YOUR_APP_ID";
  public static final String ROOT_PATH = "http://service.app.example/app";
}
