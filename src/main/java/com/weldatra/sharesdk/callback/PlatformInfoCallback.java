package com.weldatra.sharesdk.callback;

/**
 * 描述：平台用户信息回调
 *
 */
public interface PlatformInfoCallback {
	
	/**
	 * 平台用户信息回调
	 * @param response 登录返回信息
	 */
	public void platformInfo(String response);

}
