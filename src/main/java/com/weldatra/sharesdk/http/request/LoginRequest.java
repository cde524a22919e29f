/*
 * Logs a user in by appending params to the platform login URL and enqueuing the call through
 * RetrofitClient. On status 0 it copies the returned ids, tokens and account into a UserLogin sent
 * to the Handler. It also writes the user ids into MCHConstant and the sys id, login token and
 * user id into UserSession.accountInfo, so later code can read them from those singletons. Null
 * params, a null body, a non-zero status or a transport failure all send LOGIN_FAIL with a String
 * instead.
 */
package com.weldatra.sharesdk.http.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.weldatra.sharesdk.bean.UserSession;
import com.weldatra.sharesdk.common.Constant;
import com.weldatra.sharesdk.configs.MCHConstant;
import com.weldatra.sharesdk.entity.UserEntity;
import com.weldatra.sharesdk.entity.UserLogin;
import com.weldatra.sharesdk.http.RetrofitClient;
import com.weldatra.sharesdk.utils.MCLog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 登陆请求类
 */
public class LoginRequest {
	private static final String TAG = "LoginRequest";
	Handler handler;
	String userName;
	String password;

	/**
	 * Null or empty credentials are stored as "", so the UserLogin built later never holds null
	 * for them.
	 */
	public LoginRequest(Handler handler, String userName, String password) {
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

	public void requestLogin(String params, Context context) {
		// Fails at once with a fixed message and makes no network call.
		if (params == null) {
			MCLog.e(TAG, "fun#post url is null add params is null");
			notifyHandler(Constant.LOGIN_FAIL, "参数为空");
			return;
		}
		String http = MCHConstant.getInstance().getPlatformUserLoginUrl()
				+ params;

		RetrofitClient.getApiService().login(http)
				.enqueue(new Callback<UserEntity>() {

					@Override
					public void onResponse(Call<UserEntity> call,
							Response<UserEntity> response) {
						// Retrofit gives no body for an HTTP error status, so this check lets the
						// getters below assume a body.
						if (response.body() == null) {
							notifyHandler(Constant.LOGIN_FAIL, "Network Error");
							return;
						}
						UserLogin userLogin = new UserLogin();
						userLogin.setUserName(userName);
						userLogin.setPassword(password);
						// The numeric status is stored as text, e.g. 0 becomes "0".
						userLogin.setLoginStatus(String.valueOf(response
								.body().getStatus()));
						MCLog.e(TAG, "onSuccess:" + response.body().toString());
						if (response.body().getStatus() == 0) {
							MCLog.e(TAG,
									"onSuccess:"
											+ response.body().getDatas()
													.getAccount());
							userLogin.setLoginMsg( response.body()
									.getMsg());

							userLogin.setAccountUserId( response
									.body().getDatas().getUser_id());
							userLogin.setAccountSubUserId( response
									.body().getDatas().getSub_user_id());
							// This overwrites the user name taken from the constructor with the
							// server's user id, so the UserLogin sent on success carries the id in
							// both fields.
							userLogin.setUserName( response.body()
									.getDatas().getUser_id());
							userLogin.setSys_id( response.body()
									.getDatas().getSys_id());
							userLogin.setToken( response.body()
									.getDatas().getLogin_token());
							userLogin.setSubToken( response
									.body().getDatas().getSub_login_token());
							userLogin.setAccount( response.body()
									.getDatas().getAccount());
							// These values are stored in the shared singletons before the handler
							// is notified, so a receiver of LOGIN_SUCCESS can read them there.
							MCHConstant.getInstance().setUserID(
									response.body().getDatas().getUser_id());
							MCHConstant
									.getInstance()
									.setSub_user_id(
											response.body().getDatas()
													.getSub_user_id());
							UserSession.getInstance().accountInfo
									.setSysid(response.body().getDatas()
											.getSys_id());
							UserSession.getInstance().accountInfo
									.setLogin_token(response.body().getDatas()
											.getLogin_token());
							UserSession.getInstance().accountInfo
									.setUserId(response.body().getDatas()
											.getUser_id());
							notifyHandler(
									Constant.LOGIN_SUCCESS,
									userLogin);
							MCLog.i(TAG,
									"---"
											+ UserSession.getInstance().accountInfo
													.getSysid());
						} else {
							// A server rejection sends 2 with the server message as a String,
							// while success sends a UserLogin. The receiver must branch on what
							// before casting obj.
							notifyHandler(
									Constant.LOGIN_FAIL,
									response.body().getMsg());
						}

					}

					@Override
					public void onFailure(Call<UserEntity> call, Throwable throwable) {

						MCLog.e(TAG, "onFailure"+throwable.getMessage());
						// A transport failure reports the same what as a server rejection; the
						// receiver can tell them apart only by the "Network Error" text.
						notifyHandler(Constant.LOGIN_FAIL,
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
