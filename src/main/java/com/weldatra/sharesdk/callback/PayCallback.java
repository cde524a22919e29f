/*
 * Declares a single parameterless method that PayClick invokes whenever its payClick runs.
 */
package com.weldatra.sharesdk.callback;

public interface PayCallback {

    /**
     * 点击回调
     */
    public abstract void doClick();
}
