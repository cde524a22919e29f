/*
 * Registers a user by appending params to the phone-registration URL from MCHConstant and
 * enqueuing the call through RetrofitClient. The response is folded into a UserRegister that holds
 * the constructor's credentials, the server status and, when present, the sys id; status "0" sends
 * it with REGISTER_SUCCESS. Every other outcome sends REGISTER_FAIL with a message String: the
 * server's msg, a default text when the body is missing, or "Network Error" for an exception or a
 * transport failure.
 */
package com.weldatra.sharesdk.http.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.weldatra.sharesdk.common.Constant;
import com.weldatra.sharesdk.configs.MCHConstant;
import com.weldatra.sharesdk.entity.UserEntity;
import com.weldatra.sharesdk.entity.UserRegister;
import com.weldatra.sharesdk.http.RetrofitClient;
import com.weldatra.sharesdk.utils.MCLog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegisterRequest {
	private static final String TAG = "RegisterRequest";
	Handler handler;
	String userName;
	String password;

	/**
	 * Null or empty credentials become "", so the UserRegister never holds null for them.
	 */
	public RegisterRequest(Handler handler, String userName, String password) {
		super();
		if (handler != null) {
			this.handler = handler;
		}
		if (!TextUtils.isEmpty(userName)) {
			this.userName = userName;
		} else {
			this.userName = "";
		}
		if (!TextUtils.isEmpty(password)) {
			this.password = password;
		} else {
			this.password = "";
		}
	}

	/**
	 * Success sends 3 with a UserRegister. Any failure sends what 4 with a message String,
	 * including null params, which skip the call.
	 */
	public void requestRegister(String params, Context context) {
		if (params == null) {
			MCLog.e(TAG, "fun#post url is null add params is null");
			notifyHandler(Constant.REGISTER_FAIL,
					 "url未设或参数为空");
			return;
		}

		String http = MCHConstant.getInstance()
				.getPlatformUserPhoneRegisterUrl() + params;

		RetrofitClient.getApiService().register(http)
				.enqueue(new Callback<UserEntity>() {

					@Override
					public void onResponse(Call<UserEntity> call,
							Response<UserEntity> response) {

						if (response.body() != null) {
							MCLog.e(TAG, "onSuccess:" + response.body().toString());
						}
						// These defaults apply when the body is null: status "" never equals "0",
						// so the default message is sent with REGISTER_FAIL.
						String strMsg = "registration failed";
						String status = "";
						UserRegister userRegister = new UserRegister();

						try {
							userRegister.setUserName(userName);
							userRegister.setPassword(password);
							if (response.body() != null) {
								status = String.valueOf(response.body().getStatus());
								strMsg = response.body().getMsg();
								userRegister.setStatus(status);
								if (response.body().getDatas() != null) {
									// The sys id is set only when datas is present;
									// otherwise it stays unset.
									userRegister.setSysId(response.body().getDatas().getSys_id());
								}
							}
						} catch (Exception e) {
							// Setting "500" makes a parse exception count as a failure even if
							// status had already been read as "0" before the throw.
							strMsg = "Network Error";
							status = "500";
						}

						if ("0".equals(status)) {// 注册成功
							notifyHandler(Constant.REGISTER_SUCCESS,
									userRegister);
						} else {
							// The message is also stored on userRegister, but only strMsg is sent.
							userRegister.setRegisterResult(strMsg);
							notifyHandler(Constant.REGISTER_FAIL, strMsg);
						}

					}

					@Override
					public void onFailure(Call<UserEntity> call, Throwable throwable) {
						MCLog.e(TAG, "onFailure"+throwable.getMessage());
						notifyHandler(Constant.REGISTER_FAIL,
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
