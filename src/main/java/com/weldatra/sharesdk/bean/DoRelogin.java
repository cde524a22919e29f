/*
 * Stores the ReloginCallback passed to callCP and forwards doClick to its relogin, so callCP must
 * come first.
 */
package com.weldatra.sharesdk.bean;

import com.weldatra.sharesdk.callback.ReloginCallback;

public class DoRelogin {


    private ReloginCallback callback;

    public void callCP(ReloginCallback callback)
    {
        this.callback = callback;
    }

    public void doClick()
    {
        callback.relogin();
    }

}
