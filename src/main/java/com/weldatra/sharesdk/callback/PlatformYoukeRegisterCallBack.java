package com.weldatra.sharesdk.callback;

/**
 * Same parameters as PlatformRegisterCallback.platformRegister without birthday, and there is no
 * method for requesting a verification code.
 */
public interface PlatformYoukeRegisterCallBack {

    /**
     * 平台用户注册接口
     * @param userName 用户名
     * @param userPassword	用户密码
     * @param confirmPassword	确认密码
     * @param phoneNumber 手机号
     * @param phoneValidateCode	短信验证码
     * @param invite_code	邀请码
     */
    public void platformRegister(String userName, String userPassword,
                                 String confirmPassword, String phoneNumber,
                                 String phoneValidateCode, String invite_code);
}
