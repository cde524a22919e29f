/*
 * Holds a shared mutable static counter and a fixed default of 1.
 */
package com.weldatra.sharesdk;

public class SdkFlags {
  public static int counter;
  public static final int defaultValue = 1;
}
