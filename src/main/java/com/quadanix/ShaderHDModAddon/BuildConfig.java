package com.quadanix.ShaderHDModAddon;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.quadanix.ShaderHDModAddon";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 1144;
  public static final String VERSION_NAME = "v.1.1.44";
}
