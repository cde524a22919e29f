/*
 * Turns each broadcast it receives into a callback without arguments on the listener given at
 * construction.
 */
package com.weldatra.sharesdk.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 收到 Play 的 "com.android.vending.billing.PURCHASES_UPDATED" 广播时通知监听者（由调用方注册）。
 */
public class IabBroadcastReceiver extends BroadcastReceiver {

    public interface IabBroadcastListener {
        void receivedBroadcast();
    }

    private final IabBroadcastListener mListener;

    public IabBroadcastReceiver(IabBroadcastListener listener) {
        mListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent's action is not checked, so any broadcast the receiver is registered for
        // triggers the callback; a null listener makes it a no-op.
        if (mListener != null) {
            mListener.receivedBroadcast();
        }
    }
}
