package com.dortenor.tapandgo;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String APPLICATION_ID = "com.hktpayment.mytmoney.mauritius";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "prodForMT";
  public static final int VERSION_CODE = 82;
  public static final String VERSION_NAME = "2.0.0";
}
