/*
 * Single-method listener that receives an integer status code.
 */
package com.weldatra.sharesdk;

public interface StatusCallback {

  void onStatusChanged(int status);
}
