/*
 * Tells the server that a user is logging out by appending params to the logout URL and enqueuing
 * the call; nothing is reported to a Handler. Any HTTP response shows a "logout" toast, whatever
 * its status or body, and a transport failure is ignored.
 */
package com.weldatra.sharesdk.http.request;

import android.content.Context;

import com.weldatra.sharesdk.configs.MCHConstant;
import com.weldatra.sharesdk.entity.UserEntity;
import com.weldatra.sharesdk.http.RetrofitClient;
import com.weldatra.sharesdk.utils.MCLog;
import com.weldatra.sharesdk.utils.ToastUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LogoutRequest {
	private static final String TAG = "LogoutRequest";

	/**
	 * context is final because the callback captures it to show the toast.
	 */
	public void requestLogout(String params, final Context context) {
		MCLog.e(TAG, "fun#post url = " + params);
		String http = MCHConstant.getInstance().getLogoutUrl() + params;

		RetrofitClient.getApiService().logout(http)
				.enqueue(new Callback<UserEntity>() {

					@Override
					public void onResponse(Call<UserEntity> call,
							Response<UserEntity> response) {
						MCLog.e(TAG, "onSuccess:" + String.valueOf(response.body()));
						ToastUtil.showToast(context, "logout");

					}

					@Override
					public void onFailure(Call<UserEntity> call, Throwable throwable) {

					}
				});

	}
}
