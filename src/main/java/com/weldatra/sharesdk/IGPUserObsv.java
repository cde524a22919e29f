/*
 * Serializable result callback that startlogin hands to LoginModel with a GPUserResult.
 */
package com.weldatra.sharesdk;

import java.io.Serializable;

public interface IGPUserObsv extends Serializable {

	public void onFinish(GPUserResult result);
}
