package com.weldatra.sharesdk.callback;

import android.view.View;

/**
 * 描述：平台找回密码回调
 *
 */
public interface PlatformFindPwdCallback {

	/**
	 * 找回密码回调
	 * @param userName 用户名
	 * @param phoneValidateCode 短信验证码
	 * @param userPassword 新密码
	 */
	public void platformFindPwd(String userName, String phoneValidateCode, String userPassword);

	/**
	 * 手机验证信息接口
	 * @param phoneValidateView	取验证码按钮
	 * @param phoneNumber	手机号
	 */
	public void getPhoneValidateMessage(View phoneValidateView, String phoneNumber);
	
}
