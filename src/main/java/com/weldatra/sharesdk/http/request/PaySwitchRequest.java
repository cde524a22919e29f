/*
 * Asks the server which payment method is switched on by appending params to the pay-switch URL
 * and enqueuing the call. Status 0 sends PAY_SWITCH_SUCCESS with the share_method from the body's
 * datas. A non-zero status, or any exception while reading the body, sends PAY_SWITCH_FAIL with
 * "h5", so the receiver gets the same value for both cases.
 */
package com.weldatra.sharesdk.http.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.weldatra.sharesdk.common.Constant;
import com.weldatra.sharesdk.configs.MCHConstant;
import com.weldatra.sharesdk.entity.UserEntity;
import com.weldatra.sharesdk.http.RetrofitClient;
import com.weldatra.sharesdk.utils.MCLog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 请求支付开关设置
 * 通过switch接口
 * 
 */
public class PaySwitchRequest {
	private static final String TAG = "PaySwitchRequest";
	/**
	 * Stays null if the constructor gets null, and notifyHandler then drops every message.
	 */
	private Handler handler;

	public PaySwitchRequest(Handler handler) {
		super();
		if (handler != null) {
			this.handler = handler;
		}
	}

	/**
	 * 请求支付开关是否配置
	 * 
	 * @param params
	 */
	public void requestPaySwitch(String params, Context context) {
		// Null params send the literal what 4 rather than a PAY_SWITCH constant, together with a
		// message String, and skip the network call.
		if (params == null) {
			MCLog.e(TAG, "fun#post url is null add params is null");
			notifyHandler(4,
					 "url未设或参数为空");
			return;
		}
		String http = MCHConstant.getInstance().getPay_switchurl() + params;

		RetrofitClient.getApiService().paySwitch(http)
				.enqueue(new Callback<UserEntity>() {

					@Override
					public void onResponse(Call<UserEntity> call,
							Response<UserEntity> response) {
						// A null body (an HTTP error status) sends 70 with "Network Error".
						if (response.body() != null) {
							MCLog.d(TAG, "result=" + response.body().toString());
							try {
								int result = response.body().getStatus();
								response.body().getMsg();
								if(result == 0){
									// If getDatas() returns null, this throws and lands in the
									// catch, which gives the same "h5" failure.
									notifyHandler(Constant.PAY_SWITCH_SUCCESS, response.body().getDatas().getShare_method());
								}else{
									notifyHandler(Constant.PAY_SWITCH_FAIL, "h5");
								}
							} catch (Exception e) {
								notifyHandler(Constant.PAY_SWITCH_FAIL, "h5");
							}
						} else {
							notifyHandler(Constant.PAY_SWITCH_FAIL, "Network Error");
						}
					}

					@Override
					public void onFailure(Call<UserEntity> call, Throwable throwable) {
						MCLog.e(TAG, "onFailure"+throwable.getMessage());
						notifyHandler(Constant.PAY_SWITCH_FAIL,
								"Network Error");
					}
				});
	}

	/**
	 * 通过Handler 跟新ui
	 * 
	 * @param what
	 * @param obj
	 */
	private void notifyHandler(int what, Object obj) {
		Message message = new Message();
		message.what = what;
		message.obj = obj;
		if (handler != null) {
			handler.sendMessage(message);
		}
	}

}
