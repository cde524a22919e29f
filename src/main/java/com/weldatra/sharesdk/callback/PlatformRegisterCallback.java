package com.weldatra.sharesdk.callback;

import android.view.View;

/**
 * 描述：平台用户注册回调
 *
 */
public interface PlatformRegisterCallback {

	/**
	 * 平台用户注册接口
	 * @param userName 用户名
	 * @param userPassword	用户密码
	 * @param confirmPassword	确认密码
	 * @param phoneNumber 手机号
	 * @param phoneValidateCode	短信验证码
	 * @param birthday	生日
	 * @param invite_code	邀请码
	 */
	public void platformRegister(String userName, String userPassword,
								 String confirmPassword, String phoneNumber,
								 String phoneValidateCode, String birthday,
								 String invite_code);

	/**
	 *	验证码发送接口
	 * @param requestCodeView	验证码按钮
	 * @param phoneNumber	手机号
	 */
	public void getPhoneValidateMessage(View requestCodeView, String phoneNumber,RefreshVerifyCode refresh);

}
