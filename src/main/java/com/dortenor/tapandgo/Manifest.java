/*
 * Declares the app's custom permission names as string constants, both under the application id
 * prefix, for use as Manifest.permission values.
 */
package com.dortenor.tapandgo;

public final class Manifest {
  public static final class permission {
    public static final String ALLOW_BROADCAST = "com.hktpayment.mytmoney.mauritius.RECEIVE_BROADCAST.permission.ALLOW_BROADCAST";
    public static final String C2D_MESSAGE = "com.hktpayment.mytmoney.mauritius.permission.C2D_MESSAGE";
  }
}
