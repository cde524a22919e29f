/*
 * Appends the parameter string to the status URL, enqueues the call through the shared Retrofit
 * service and turns every outcome into exactly one handler message. The four outcomes are a
 * success, a server-side error, an empty body and a transport failure. The handler then delivers
 * the message on its own looper.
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
 * 服务器状态查询请求：status 0 → what 67（正常，带 msg），否则 → 68（服务器给的状态文字）
 */
public class CheckCurrentStatusRequest {
	private static final String TAG = "CheckCurrentStatusRequest";
	Handler handler;

	public CheckCurrentStatusRequest(Handler handler) {
		this.handler = handler;
	}

	public void requestStatus(String params, Context context) {
		String http = MCHConstant.getInstance().getCheckCurrentStatusUrl() + params;
		RetrofitClient.getApiService().checkCurrentStatus(http)
				.enqueue(new Callback<UserEntity>() {
					@Override
					public void onResponse(Call<UserEntity> call, Response<UserEntity> response) {
						// Retrofit gives a null body for non-2xx replies, so an HTTP 500 ends here
						// as "Network Error".
						if (response.body() == null) {
							notifyHandler(Constant.CHECK_CURRENT_STATUS_FAIL, "Network Error");
							return;
						}
						// On status 0 the server's msg is the success payload; on any other status
						// the same msg, possibly null, is the failure text.
						if (response.body().getStatus() == 0) {
							notifyHandler(Constant.CHECK_CURRENT_STATUS_SUCCESS, response.body().getMsg());
						} else {
							notifyHandler(Constant.CHECK_CURRENT_STATUS_FAIL, response.body().getMsg());
						}
					}

					@Override
					public void onFailure(Call<UserEntity> call, Throwable throwable) {
						MCLog.e(TAG, "fun#onFailure error = " + throwable.getMessage());
						// getMessage() can be null, so obj may be null on a transport failure.
						notifyHandler(Constant.CHECK_CURRENT_STATUS_FAIL, throwable.getMessage());
					}
				});
	}

	private void notifyHandler(int what, Object obj) {
		// Each result gets a fresh Message carrying only what and obj.
		Message message = new Message();
		message.what = what;
		message.obj = obj;
		handler.sendMessage(message);
	}
}
