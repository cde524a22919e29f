/*
 * Stores one PayCallback via callCl and forwards payClick to it; calling payClick first throws
 * NullPointerException.
 */
package com.weldatra.sharesdk.callback;

public class PayClick {
	
	private PayCallback payCallback;
	/**
     * 点击回调
     */
	public void callCl(PayCallback payCallback) {
		this.payCallback=payCallback;
		
	}
	
	public void payClick() {
		payCallback.doClick();
	}

}
