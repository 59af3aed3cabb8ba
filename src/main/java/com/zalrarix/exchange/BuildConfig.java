package com.zalrarix.exchange;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.zalrarix.exchange";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "MD_Points";
  public static final int VERSION_CODE = 112;
  public static final String VERSION_NAME = "1.1.2";
}
