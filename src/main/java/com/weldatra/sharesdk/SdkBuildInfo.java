/*
 * Build constants for the library: package name, release build type, no flavor, version code 8 and
 * name 8.0.
 */
package com.weldatra.sharesdk;

public final class SdkBuildInfo {
  public static final String libraryPackageName = "com.weldatra.sharesdk";
  public static final boolean isDebug = false;
  public static final String buildType = "release";
  public static final String flavor = "";
  public static final int versionCode = 8;
  public static final String versionName = "8.0";
}
