/*
 * Holds the string name of this app's cloud-to-device message permission, for code that checks or
 * requests it.
 */
package com.zenmebex.android;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.sampleclient.app.sampleclient.permission.C2D_MESSAGE";
  }
}
