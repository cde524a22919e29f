package com.weldatra.sharesdk.callback;

/**
 * 描述：平台用户登录回调
 * 
 */
public interface PlatformLoginCallback {

	/**
	 * 平台用户登录回调
	 * @param userName 用户名
	 * @param userPassword 用户密码
	 * @param remember_pwd 是否记住密码
	 */
	public void platformLogin(String userName, String userPassword, boolean remember_pwd);


}
