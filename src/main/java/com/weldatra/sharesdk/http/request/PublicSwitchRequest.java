/*
 * Fetches the shared switch configuration by appending params to the public-switch URL and
 * enqueuing a UserSwitch call. The body's datas string is passed on as the message, with
 * PUBLIC_SWITCH_SUCCESS when the status is 0 and PUBLIC_SWITCH_FAIL otherwise. With no body, the
 * message stays a fixed server-unavailable text and the status stays "", so the result is a
 * failure. A transport failure sends PUBLIC_SWITCH_FAIL with "Network Error".
 */
package com.weldatra.sharesdk.http.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.weldatra.sharesdk.common.Constant;
import com.weldatra.sharesdk.configs.MCHConstant;
import com.weldatra.sharesdk.entity.UserSwitch;
import com.weldatra.sharesdk.http.RetrofitClient;
import com.weldatra.sharesdk.utils.MCLog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 请求较为共用的开关设置
 * 通过switch接口
 * 
 */
public class PublicSwitchRequest {
	private static final String TAG = "PublicSwitchRequest";
	private Handler handler;
	private Context context;

	public PublicSwitchRequest(Handler handler, Context context) {
		super();
		if (handler != null) {
			this.handler = handler;
			// context is stored only when a handler is also given.
			this.context = context;
		}
	}

	/**
	 * 请求公共开关设置
	 * 
	 * @param params
	 */
	public void requestPublicSwitch(String params) {
		MCLog.e(TAG, "fun#post param = " + params);
		String http = MCHConstant.getInstance().getPublic_switchurl() + params;

		RetrofitClient.getApiService().getSwitchConfig(http)
				.enqueue(new Callback<UserSwitch>() {

					@Override
					public void onResponse(Call<UserSwitch> call,
							final Response<UserSwitch> response) {
						String message = "当前服务器不可用";
						String status = "";
						if (response.body() != null) {
							// The status is compared as a String, so the empty default left by a
							// missing body can never match "0".
							status = String.valueOf(response.body().getStatus());
						}
						if (response.body() != null) {
							// A null datas replaces the default text, so obj can be null even on
							// success.
							message = response.body().getDatas();
						}
						MCLog.d(TAG, message);
						if ("0".equals(status)) {
							notifyHandler(Constant.PUBLIC_SWITCH_SUCCESS, message);
						} else {
							notifyHandler(Constant.PUBLIC_SWITCH_FAIL, message);
						}

					}

					@Override
					public void onFailure(final Call<UserSwitch> call, final Throwable throwable) {
						MCLog.e(TAG, "onFailure"+throwable.getMessage());
						notifyHandler(Constant.PUBLIC_SWITCH_FAIL,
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
