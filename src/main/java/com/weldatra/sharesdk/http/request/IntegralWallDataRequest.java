/*
 * Appends the caller's params to the integral-wall URL from MCHConstant, enqueues the call through
 * RetrofitClient's API service, and reports the outcome to the Handler given at construction. A
 * body status of 0 sends what 1 with the server message. Any other status, a thrown exception or a
 * transport failure sends what 2 with a message String.
 */
package com.weldatra.sharesdk.http.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.weldatra.sharesdk.configs.MCHConstant;
import com.weldatra.sharesdk.entity.UserEntity;
import com.weldatra.sharesdk.http.RetrofitClient;
import com.weldatra.sharesdk.utils.MCLog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 积分墙数据请求
 */
public class IntegralWallDataRequest {
	private static final String TAG = "IntegralWallDataRequest";
	Handler handler;
	String userName;
	String password;

	public IntegralWallDataRequest(Handler handler) {
		super();
		if (handler != null) {
			this.handler = handler;
		}
	}

	public void fetchIntegralWallData(String params, Context context) {
		MCLog.e(TAG, "fun#post url = " + params);
		// params is concatenated as-is, so it must already carry whatever separators and encoding
		// the endpoint expects; a null params becomes the text "null".
		String http = MCHConstant.getInstance().getIntegralWallDataUrl()
				+ params;

		RetrofitClient.getApiService().integralWallData(http)
				.enqueue(new Callback<UserEntity>() {

					@Override
					public void onResponse(Call<UserEntity> call,
							Response<UserEntity> response) {

						try {
							if (response.body() != null) {
								MCLog.e(TAG,
										"onSuccess:" + response.body().toString());
							}
							// A null body throws a NullPointerException here, and the catch turns
							// it into what 2 with "Error".
							if (response.body().getStatus() == 0) {
								notifyHandler(
										1,
										 response.body().getMsg());
							}else{
								notifyHandler(
										2,
										 response.body().getMsg());
							}

						} catch (Exception e) {
							notifyHandler(
									2,
									"Error");
						}

					}

					@Override
					public void onFailure(Call<UserEntity> call, Throwable throwable) {
						// A transport failure gets its own "Network Error" text, so a receiver can
						// tell it apart from the catch's "Error".
						notifyHandler(
								2,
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
