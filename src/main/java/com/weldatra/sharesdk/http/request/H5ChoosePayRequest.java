/*
 * Holds an optional Handler and can wrap a what code and payload into a Message for it; no network
 * request is issued here.
 */
package com.weldatra.sharesdk.http.request;

import android.os.Handler;
import android.os.Message;

/**
 * 选择支付方式请求
 */
public class H5ChoosePayRequest {
	private static final String TAG="H5ChoosePayRequest";
	Handler handler;

	public H5ChoosePayRequest(Handler handler) {
		super();
		if (handler!=null) {
			this.handler=handler;
		}
	}

	/**
     * 通过Handler 跟新ui
     * @param what
     * @param obj
     */
	private void notifyHandler(int what,Object obj){
		Message message=new Message();
		message.what=what;
		message.obj=obj;
		// With no handler the message is built and then dropped.
		if (handler!=null) {
			handler.sendMessage(message);
		}
	}
}
