/*
 * Single-method callback interface that receives a LoginResult2 when invoked.
 */
package com.weldatra.sharesdk;

public interface LoginCallback {

	void onLogin(LoginResult2 result);
}
