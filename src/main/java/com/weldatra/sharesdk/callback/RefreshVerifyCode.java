/*
 * Declares one method through which an implementer receives a VerifyCode object.
 */
package com.weldatra.sharesdk.callback;

import com.weldatra.sharesdk.bean.VerifyCode;

public interface RefreshVerifyCode {
    public void showVerifyCode(VerifyCode verifyCode);
}
