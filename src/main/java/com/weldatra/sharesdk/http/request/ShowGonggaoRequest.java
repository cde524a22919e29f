/*
 * Checks whether an announcement should be shown by appending params to the announcement URL and
 * enqueuing the call. If the body's toString() contains "success", it sends SHOWGONGGAO with
 * "success"; otherwise it sends NOSHOWGONGGAO with "". The decision therefore depends on how
 * UserEntity renders itself as text. A null body, a transport failure or null params send nothing,
 * so the receiver gets no message in those cases.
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
 * 公告查询请求
 */
public class ShowGonggaoRequest {
	private static final String TAG = "ShowGonggaoRequest";
	/**
	 * Set only from a non-null constructor argument; without a handler, results are dropped.
	 */
	Handler handler;

	public ShowGonggaoRequest(Handler handler) {
		super();
		if (handler != null) {
			this.handler = handler;
		}
	}


	public void requestAnnouncement(String params, Context context) {
		if (params == null) {
			MCLog.e(TAG, "fun#post url is null add params is null");
			return;
		}
		String http = MCHConstant.getInstance().getShowGonggao() + params;
		RetrofitClient.getApiService().showGonggao(http)
				.enqueue(new Callback<UserEntity>() {

					@Override
					public void onResponse(Call<UserEntity> call,
							Response<UserEntity> response) {

						if (response.body() != null) {
							MCLog.i(TAG, response.body().toString());

							if (response.body().toString().contains("success")) {
								notifyHandler(
										Constant.SHOWGONGGAO,
										"success");
							}else{
								notifyHandler(
										Constant.NOSHOWGONGGAO,
										"");
							}

						}
					}

					@Override
					public void onFailure(Call<UserEntity> call, Throwable throwable) {
						// This is logged under a tag other than this class's TAG.
						MCLog.i("rolepost", "Error"+throwable.getMessage());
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
