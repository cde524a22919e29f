/*
 * Reacts to its broadcast by logging and then starting a login through the shared MCApi instance.
 */
package com.weldatra.sharesdk.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.weldatra.sharesdk.MCApiFactory;
import com.weldatra.sharesdk.utils.MCLog;

public class FacebookReceiver extends BroadcastReceiver {

	private static final String TAG = "FacebookReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		MCLog.v(TAG, "收到回调了");
		// Runs on every matching broadcast and does not look at the intent's contents.
		MCApiFactory.getMCApi().login();
	}
}
