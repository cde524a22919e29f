/*
 * Payment result callback; pay hands it to GamePayHelper with the order.
 */
package com.weldatra.sharesdk;

/**
 * 
 * 支付回调函数
 * 
 *
 */
public interface payCallback {
	void callback(int result);
}
