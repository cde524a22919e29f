/*
 * Stores one payCallback through setCallback, then doClick passes the int position to its
 * callback; calling doClick first throws NullPointerException.
 */
package com.weldatra.sharesdk.callback;

import com.weldatra.sharesdk.payCallback;

public class PayOrderClick {
	
	private payCallback payCallback;
	/**
     * 点击回调
     */
	public void setCallback(payCallback payCallback) {
		this.payCallback=payCallback;
		
	}
	
	public void doClick(int position) {
		payCallback.callback(position);
	}

}
