/*
 * Static shortcuts that read payment helpers and callbacks from the shared MCApiFactory instance,
 * and register the WX pay callback on it. Being in MCApiFactory's package lets it call that
 * class's package-private and protected members; the pay and subscribe getters give null until pay
 * or subscribe has run.
 */
package com.weldatra.sharesdk;

import com.weldatra.sharesdk.bean.GamePayHelper;
import com.weldatra.sharesdk.bean.SubscribeHelper;
import com.weldatra.sharesdk.callback.BindAccountCallBack;
import com.weldatra.sharesdk.callback.WXPayCallback;

public class ApiAccessor {

	public static ExitObserver getExitObserver() {
		return MCApiFactory.getMCApi().getExitObsv();
	}

	/**
	 * 获取支付通道
	 **/
	public static GamePayHelper getPay() {
		return MCApiFactory.getMCApi().getMyPay();
	}
	
	public static BindAccountCallBack getBindAccountCallBack() {
		return MCApiFactory.getMCApi().getmBindAccountCallBack();
	}
	/**
	 * 获取订阅支付通道
	 **/
	public static SubscribeHelper getSubPay2() {
		return MCApiFactory.getMCApi().getSubPay();
	}
	/**
	 * 微信支付回调
	 */
	public static void setWxPayCallback(WXPayCallback wxPayCallback) {
		MCApiFactory.getMCApi().setWXCallback(wxPayCallback);
		
	}



}
