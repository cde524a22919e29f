/*
 * Records in the debug log why system dialogs were closed and changes no state.
 */
package com.weldatra.sharesdk.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.weldatra.sharesdk.utils.MCLog;

/**
 * Registered by MCHFloatService for ACTION_CLOSE_SYSTEM_DIALOGS (Home key, recent apps). It only
 * logs the "reason" extra ("homekey", "recentapps", ...).
 */
public class HomeKeyEventBroadCastReceiver extends BroadcastReceiver {

    private static final String TAG = "HomeKeyEventReceiver";

    public HomeKeyEventBroadCastReceiver() {
        super();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The action check drops null intents and any other broadcast the receiver may be
        // registered for; a missing reason extra is logged as null.
        if (intent != null && Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
            MCLog.d(TAG, "close system dialogs, reason = " + intent.getStringExtra("reason"));
        }
    }
}
