/*
 * Logs in again with the account and password saved in shared preferences by passing a Handler to
 * LoginProcess. On success it copies the returned account, password and user id into the
 * UserSession singleton before reporting the result to the listener.
 */
package com.weldatra.sharesdk.bean;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.weldatra.sharesdk.common.Constant;
import com.weldatra.sharesdk.entity.UserLogin;
import com.weldatra.sharesdk.http.process.LoginProcess;
import com.weldatra.sharesdk.utils.PreSharedManager;

@SuppressLint("HandlerLeak")
public class ReloginHelper {
	
	private Context context;
	
	public ReloginHelper(Context context) {
		this.context = context;
	}
	
	private ReloginListener listener;
	
	public void relogin(ReloginListener listener) {
		// The listener is kept in a field because the result arrives later through the handler,
		// after relogin has returned.
		this.listener = listener;
		LoginProcess loginProcess = new LoginProcess(context);
		loginProcess.setAccount(PreSharedManager.getString("account",context));
		loginProcess.setPassword(PreSharedManager.getString("password",context));
		loginProcess.login(handler);
	}
	
	Handler handler = new Handler() {
		// 重写handlemessage方法, 根据msg中what的值判断是否执行后续操作
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Session fields are updated before the listener runs, so a listener reading
			// UserSession sees the new user id.
			case Constant.LOGIN_SUCCESS: {// 登陆成功

				UserLogin userLogin = (UserLogin) msg.obj;
				UserSession.getInstance().accountInfo.setAccount(userLogin.getUserName());
				UserSession.getInstance().accountInfo.setPassword(userLogin.getPassword());
				UserSession.getInstance().accountInfo.setUserId(userLogin.getAccountUserId());
				
				
				if(listener != null) {
					listener.reLoginResult(true);
				}
			}
			break;
			case Constant.LOGIN_FAIL: {// 登陆失败
				listener.reLoginResult(false);
			}
			break;
			}
		}
	};
	
	public interface ReloginListener {
		void reLoginResult(boolean isSuccess);
	}

}
