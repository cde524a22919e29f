/*
 * Reports online time by appending params to the report URL from MCHConstant and enqueuing the
 * call. The result is only logged and no caller is notified. Null params are logged and skipped.
 */
package com.weldatra.sharesdk.http.request;

import android.content.Context;

import com.weldatra.sharesdk.configs.MCHConstant;
import com.weldatra.sharesdk.entity.UserEntity;
import com.weldatra.sharesdk.http.RetrofitClient;
import com.weldatra.sharesdk.utils.MCLog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OnlineTimeReportRequest {
	private static final String TAG = "OnlineTimeReportRequest";

	public OnlineTimeReportRequest() {
	}

	public void reportOnlineTime(String params, Context context) {
		if (params == null) {
			MCLog.e(TAG, "fun#post url is null add params is null");
			return;
		}
		String http = MCHConstant.getInstance().getReport_online() + params;

		// The Call is not kept, so it cannot be cancelled from here.
		RetrofitClient.getApiService().reportOnline(http)
				.enqueue(new Callback<UserEntity>() {

					@Override
					public void onResponse(Call<UserEntity> call,
							Response<UserEntity> response) {
						// String.valueOf keeps a null body, as Retrofit gives for an HTTP error
						// status, from throwing while logging.
						MCLog.e(TAG, "onSuccess:" + String.valueOf(response.body()));
					}

					@Override
					public void onFailure(Call<UserEntity> call, Throwable throwable) {
						// A transport failure is only logged, with no retry.
						MCLog.e(TAG, "onError:" + throwable.getMessage());
					}
				});

	}
}
