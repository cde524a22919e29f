/*
 * Holds only static final values: int codes naming the outcome of SDK operations such as login,
 * registration, payment, gifts and account checks, and String constants giving fixed identifiers
 * such as account and password labels or a broadcast action name. Every value is a compile-time
 * constant, so it is inlined into code that reads it, and changing one needs a rebuild of each
 * user. Most codes come as success/fail pairs, though several pairs are not consecutive numbers.
 */
package com.weldatra.sharesdk.common;

/**
 * 描述： 常量文件
 *
 */
public class Constant {
	/**
	 * Hex literals: 0X00003 is simply 3, and the login and registration codes here have the values
	 * 1 to 4.
	 */
	public static final int REGISTER_SUCCESS = 0X00003;	//注册成功

	public static final int REGISTER_FAIL = 0X00004;	//注册失败

	public static final int LOGIN_SUCCESS = 0X00001;	//登录成功

	public static final int LOGIN_FAIL = 0X00002;	//登录失败

	/**
	 * Gift existence and gift box claim use the consecutive codes 97 to 100.
	 */
	public static final int GIFT_SUCCESS = 97;//存在礼包

	public static final int GIFT_FAIL = 98;//不存在礼包

	public final static int BOX_SUCCESS = 99;//礼包领取成功

	public final static int BOX_FAIL = 100;//礼包领取失败

	/**
	 * Hex literal: 0X00014 is 1*16 + 4 = 20 in decimal, not 14, so compare against the constant
	 * rather than the digits shown.
	 */
	public static final int WEIXIN_ORDER_INFO_SUCCESS = 0X00014;	//获取微信支付订单信息成功

	/**
	 * 0X00015 is 1*16 + 5 = 21, one above the success code.
	 */
	public static final int WEIXIN_ORDER_INFO_FAIL = 0X00015;	//获取微信支付订单信息失败

	/******************SDK登录后，请求商户服务器所需参数********************/
	public static final String LOGINID = "loginid"; 	//渠道登录后的用户名

	/**
	 * Each value in this block is its constant's name in lower case, for example "logintoken".
	 */
	public static final String LOGINTOKEN = "logintoken"; //渠道登录后的token

	public static final String LOGINSECRET = "loginsecret"; //渠道登录后的secret

	public static final String LOGINWAY = "loginway"; //渠道用户的账号类型
	/******************SDK登录后，请求商户服务器所需参数********************/

	/***************Facebook登录信息**********************************/
	public static final String LOGINIDFB = "loginidfb";

	/**
	 * Adds an fb suffix to the LOGINTOKEN value, keeping the two token identifiers distinct.
	 */
	public static final String LOGINTOKENFB = "logintokenfb";//渠道登录后的token
	
	public static final String LOGINCODE = "logincode";//平台登录返回code
	
	public static final String LOGINTIP = "logintip";//平台登录返回memberTip

	/**
	 * The value "loginnickname" does not match the constant's name, unlike its neighbours.
	 */
	public static final String LOGINNICK = "loginnickname";//平台登录返回nickname
	/******************回调点击第一次在游戏内的标记********************/
	public static final String YOUKEISFIRST = "youke";

	/**
	 * Platform payment and balance-increase outcomes take the consecutive codes 22 to 25.
	 */
	public static final int PTB_PAY_SUCCESS = 22;//平台支付成功

	public static final int PTB_PAY_FAIL = 23;//平台支付失败

	public static final int PTB_MONEY_SUCCESS = 24;//平台金额增加成功

	public static final int PTB_MONEY_FAIL = 25;//平台金额增加失败

	/**
	 * Together with the verification pair below (16 and 17), these form the contiguous block 16 to
	 * 19.
	 */
	public static final int PASSTHROUGH_SUCCESS = 18; //透传参数获取成功

	public static final int PASSTHROUGH_FAIL = 19;; //透传参数获取失败

	public static final int VERIFICATION_SUCCESS = 16; //验证成功

	public static final int VERIFICATION_FAIL = 17; //验证失败

	/**
	 * The existing comment says this pair covers two payment paths, so a 7 or 8 alone does not
	 * show which one produced it.
	 */
	public final static int ZFB_PAY_VALIDATE_SUCCESS = 7; //支付宝和联通支付验证成功

	public final static int ZFB_PAY_VALIDATE_FAIL = 8; //支付宝和联通支付验证失败

	/**
	 * 998 and 999 (RESPONSE_PAY_ORDER_NUM) are the two re-query codes, set well apart from the
	 * small result codes.
	 */
	public final static int ZFBRESPONSE_PAY_ORDER_NUM = 998; //支付宝再次获取订单支付结果

	public final static int ZFB_WAPPAY_VALIDATE_SUCCESS = 71; //支付宝H5支付成功

	/**
	 * Pairs with ZFB_WAPPAY_VALIDATE_SUCCESS as 71 and 72 despite the different prefix.
	 */
	public final static int PAL_WAPPAY_VALIDATE_FAIL = 72; //支付宝H5支付失败
	
	public final static int PAY_INFO_SUCCESS = 5; //支付信息成功

	public final static int PAY_INFO_FAIL = 6; //支付信息失败

	public final static int RESPONSE_PAY_ORDER_NUM = 999; //再次获取订单支付结果

	/**
	 * With 5 and 6 (payment info) and 7 and 8 (validation), codes 5 to 9 all relate to payment.
	 */
	public final static int SDK_PAY_FLAG = 9; //支付宝支付返回标识

	public final static int LOGIN_YZM_SUCCESS = 83; //登陆验证码成功
	
    public final static int JD_WAPPAY_VALIDATE_SUCCESS = 84; //京东

    public final static int JD_WAPPAY_VALIDATE_FAIL = 85; //京东

    public final static int JD_WAPPAY_INFO_SUCCESS = 86; //京东
    
    public final static int SAOMA_VALIDATE_SUCCESS = 87; //扫码

    public final static int SAOMA_VALIDATE_FAIL = 88; //扫码

	/**
	 * Success is 89 but failure is 96, not 90.
	 */
	public final static int QQGROUP_SUCCESS = 89; //QQ群成功
	public final static int QQGROUP_FAIL = 96; //QQ失败
	/******************商户参数********************/
	public static final String CUSTOMER = "account";

	public static final String GOOGLEINFO = "googleinfo";

	public static final String PASSWORD = "password";

	public static final String PAYTIP = "paytip";

	/**
	 * Prefixed variants of the CUSTOMER and PASSWORD values, keeping this second pair of
	 * credentials under separate identifiers.
	 */
	public static final String YKCUSTOMER = "ykaccount";

	public static final String YKPASSWORD = "ykpassword";

	/**
	 * Modify-password and order-info pairs use the consecutive values 32 to 35.
	 */
	public static final int MODIFY_PASSWORD_SUCCESS = 32;

	public static final int MODIFY_PASSWORD_FAIL = 33;

	public static final int WFT_ORDERINFO_SUCCESS = 34;

	public static final int WFT_ORDERINFO_FAIL = 35;

	public static final int GET_PACKS_LIST_SUCCESS = 36;

	/**
	 * Failure is 42 rather than 37, which GET_USER_INFO_SUCCESS holds.
	 */
	public static final int GET_PACKS_LIST_FAIL = 42;

	public static final int GET_USER_INFO_SUCCESS = 37;

	public static final int GET_USER_INFO_FAIL = 38;

	public static final int UPDATE_NIKE_SUCCESS = 39;

	public static final int UPDATE_NIKE_FAIL = 40;

	public static final int GET_PHONUM_FROACC_SUCCESS = 41;

	/**
	 * 48 rather than 42, which GET_PACKS_LIST_FAIL already holds.
	 */
	public static final int GET_PHONUM_FROACC_FAIL = 48;

	public static final int VERIFYCODE_REQUEST_SUCCESS = 49;

	public static final int VERIFYCODE_REQUEST_FAIL = 50;

	public static final int USER_BIND_PHONE_SUCCESS = 51;

	public static final int USER_BIND_PHONE_FAIL = 52;

	public static final int NOTICE_ADDPTB_SUCCESS = 53;

	public static final int NOTICE_ADDPTB_FAIL = 54;

	public static final int RECORD_LIST_SUCCESS = 55;

	public static final int RECORD_LIST_FAIL = 56;

	public static final int PACKS_CODE_SUCCESS = 57;

	/**
	 * 64, while 58 to 63 are assigned to no constant in this class.
	 */
	public static final int PACKS_CODE_FAIL = 64;

	public static final int WFTWEBPAY_SUCCESS = 65;//威富通wap支付成功

	public static final int WFTWEBPAY_FAIL = 66;

	public static final int CHECK_CURRENT_STATUS_SUCCESS = 67;//切换账号需要检查当前状态，成功
	public static final int CHECK_CURRENT_STATUS_FAIL = 68;	//切换账号需要检查当前状态，失败

	public static final int PAY_SWITCH_SUCCESS = 69; //成功
	public static final int PAY_SWITCH_FAIL = 70;	//失败

	/**
	 * Success 73 pairs with failure 80; 74 to 79 are assigned to no constant in this class.
	 */
	public static final int PUBLIC_SWITCH_SUCCESS = 73;  //成功
	public static final int PUBLIC_SWITCH_FAIL = 80;	//失败

	//发送进入游戏的广播
	public static final String CLOSESDK = "com.weldatra.paysdk.closesdk";

	public static final String TIMEUP = "timeup";	//上一次检查公告时间
	public static final String TIMEDOWN = "timedown";
	public static final String PRE_NAME = "userInfo";
	//保存密码
	public static final String SAVEPWD = "savepwd";
	/**
	 * 100005 and 100006 lie far above every other code, keeping the notice prompt states apart
	 * from operation results.
	 */
	public static final int SHOWGONGGAO = 100005;//启动游戏检查公告
	public static final int NOSHOWGONGGAO = 100006;//不再提醒启动游戏检查公告
	public static final int SUB_VERIFY_SUCCESS = 81;  //成功
	public static final int SUB_VERIFY_FAIL = 82;	//失败

	/**
	 * 114 and 115 fill the gap between XIAOFEI_SUCCESS (113) and GONGLUE_SUCCESS (116), both
	 * declared further down.
	 */
	public static final int CHANGE_SUCCESS = 114;  //成功
	public static final int CHANGE_FAIL = 115;	//失败


	/**
	 * 130 and 131 sit next to YL_ORDERINFO_SUCCESS (129), declared just below.
	 */
	public static final int VERIFY_EMAIL_SUCCESS = 130;  //成功
	public static final int VERIFY_EMAIL_FAIL = 131;	//失败

	public static final int YL_ORDERINFO_SUCCESS = 129;	//银联支付成功

	/**
	 * 277 stands apart from every other code in this class.
	 */
	public static final int FACEBOOK_SHARE_SUCCESS = 277; //facebook分享成功

	public static final int FACEBOOK_SHARE_FAIL = 2;//facebook分享失败

	/**
	 * 132 here and 105 for YOUKE_LOGIN_SUCCESS share a prefix but not a numeric range.
	 */
	public static final int YOUKE_SUCCESS = 132;	//注册成功

	public static final int YOUKE_LOGIN_SUCCESS = 105;	//登录成功

	/**
	 * 133 to 135 group the third-party login timer and its success and failure outcomes.
	 */
	public static final int SANFANG_TIME = 133;	//第三方登陆计时

	public static final int SANFANG_LOGIN_SUCCESS = 134;	//第三方登录成功

	public static final int SANFANG_LOGIN_FAIL = 135;	//第三方登录失败

	/**
	 * 136 and 137 cover payment and then its verification.
	 */
	public static final int GOOGLEPAY_SUCCESS = 136;	//googlepay

	public static final int GOOGLEPAY_VERIFY_SUCCESS = 137;	//googlepay验证成功

	/**
	 * Together with CHANGE_SUCCESS and CHANGE_FAIL above, codes 112 to 120 run without gaps across
	 * these constants.
	 */
	public static final int KEFU_SUCCESS = 112;

	public static final int XIAOFEI_SUCCESS = 113;

	public static final int GONGLUE_SUCCESS = 116;

	public static final int GONGGAO_SUCCESS = 117;

	public static final int GONGGAO_FAIL = 118;

	public static final int GUANGGAO_SUCCESS = 119;

	public static final int GUANGGAO_FAIL = 120;

	public static final int PALWAPPAY_SUCCESS = 121;	//支付宝H5支付成功
	/**
	 * 128 comes just before YL_ORDERINFO_SUCCESS's 129, declared above.
	 */
	public static final int SAOMA_CHAXUN = 128;

	/**
	 * 101 to 104 are spread over four constants declared apart from one another.
	 */
	public static final int SHI_MING = 103;

	public static final int GIFT_GET_SUCCESS = 101;

	public static final int GIFT_GET_FAIL = 102;


	public static final int PHONE_REGISTER_SUCCESS = 104;//手机验证

	/**
	 * 145 to 152 are consecutive and are the last codes declared.
	 */
	public static final int PAYRECORD_SUCCESS = 145;

	public static final int PAYRECORD_FAIL = 146;

	public static final int CHECK_ACCOUNT_SUCCESS = 147; //检查账号成功

	public static final int CHECK_ACCOUNT_FAIL = 148;//检查账号失败

	/**
	 * 149 and 150 share the H5 prefix but are not named as a success/fail pair.
	 */
	public static final int H5_CHOOSE_SUCCESS = 149;//H5是否选择平台币支付

	public static final int H5_CHOOSE_PAY = 150;

	public static final int SUB_SUCESS = 151;//订阅成功

	public static final int SUB_FAIL = 152;//订阅失败
}
