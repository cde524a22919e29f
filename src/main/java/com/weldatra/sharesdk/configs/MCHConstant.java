/*
 * Holds the SDK's shared configuration: server endpoint addresses, the game and channel identity,
 * merchant keys, device identifiers and per-session values such as the user id, order number and
 * logout flag. The constructor fills the endpoints first, then the identity fields, reading them
 * from FileUtil and falling back to built-in defaults only when all five stored values are empty.
 * getInstance hands out one lazily created object, so a value set through it by one caller is what
 * every other getInstance caller reads. setChannelInfo takes the host game's values and a Context.
 * It records the Android ID, applies the caller's identity only when FileUtil supplied none,
 * hashes the app's signing certificates and starts IntegralWallModel loading.
 */
package com.weldatra.sharesdk.configs;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.weldatra.sharesdk.bean.IntegralWallModel;
import com.weldatra.sharesdk.utils.Core;
import com.weldatra.sharesdk.utils.FileUtil;
import com.weldatra.sharesdk.utils.GoogleIdUtil;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

/**
 * Getters return the field itself, so a field never assigned reads as null and one with an
 * initializer reads as that value until a setter replaces it.
 */
public class MCHConstant {
	/**
	 * 账户登录（第三方调用接口）
	 */
	private String platformUserLoginUrl = "";
	/**
	 * 账户注册（第三方调用接口）
	 */
	private String platformUserRegisterUrl = "";
	/**
	 * 账号注册（邮箱）
	 */
	private String platformUserPhoneRegisterUrl = "";

	/**
	 * 游戏商品订单接口
	 */
	private String goodsOrderInfoUrl = "";
	/**
	 * 支付宝验证接口
	 */
	private String zfbVerificationOrderUrl = "";

	/**
	 * 微信，财付通验证接口
	 */
	private String wftwebpayverifyUrl = "";

	/**
	 * 平台币充值
	 */
	private String ptbPayOrderUrl = "";

	/**
	 * 支付结果验证
	 */
	private String payResultVerificationUrl = "";
	/**
	 * 修改用户密码接口
	 */
	private String userModifyPassword = "";

	/**
	 * 修改用户昵称接口
	 */
	private String userModifyNickname = "";

	/**
	 * 通知服务器添加平台币接口
	 */
	private String noticeAddPTBUrl = "";
	/**
	 * 添加平台记录
	 */
	private String addPTBRecordURL = "";

	/**
	 * 用户个人信息更新
	 */
	private String updateUserInfoUrl = "";
	/**
	 * 查询平台币
	 */
	private String queryUserPTBUrl = "";

	/**
	 * 微信wap快捷支付
	 */
	private String wftOrderInfoUrl = "";

	/**
	 * 支付宝服务窗支付
	 */
	private String zfbOrderInfoUrl = "";

	/**
	 * wft商家号
	 */
	public String wxShopId;
	/**
	 * 微信的appid
	 */
	private String wxAppId;

	/**
	 * 游戏礼包列表
	 */
	private String gamePacksList = "";

	/**
	 * 游戏礼包领取接口
	 */
	private String packsCodeUrl = "";

	/**
	 * 获取用户接口
	 */
	private String userInfoUrl = "";

	/**
	 * 获取邮箱验证码接口
	 */
	private String verifyPhoneCodeUrl = "";

	/**
	 * 绑定邮箱接口
	 */
	private String userBindPhoneUrl = "";

	private String forgmentPasswordUrl = "";

	/**
	 * 游客登录接口
	 */
	private String youkeLoginUrl;

	/**
	 * 积分墙接口
	 */
	private String integralWallDataUrl;

	/**
	 * 支付返回订单
	 */
	private String out_trade_no;

	/**
	 * Starts as the empty string rather than null, so a read before setOrderPayNum yields "".
	 */
	private String orderPayNum = "";

	private String pay_token;

	private String logoutUrl;

	private String yzmLoginUrl;

	private String jdOrderUrl;

	private String kefuUrl;

	private String checkCurrentStatusUrl;

	private String payRecordUrl;

	private String h5_choose_pay;

	private String changeUrl;
	//游戏支付地址
	private String gamePay;

	private String reg_protocol;

	private String wowan;

	private String gonglue;

	private String gonggao;

	private String customCenter;

	private String showGonggao;

	private String centerAdUrl;

	private String roleCollUrl;

	private String verifyUrl;

	//支付
	private String zfbtwoOrderInfoUrl;

	private String wxErWeiMaUrl;
	//二维码
	private String erWeiMaUrl;

	//qq群链接
	private String qqGroupUrl;

	private String giftsUrl;

	private String myBoxUrl;

	private String giftGetUrl;

	/**
	 * Readable only through getReport_online. It is assigned in initSDKChannelUrl and has no
	 * setter in this class.
	 */
	private String report_online = "";



	public String getCustomCenter() {
		return customCenter;
	}

	public void setCustomCenter(String customCenter) {
		this.customCenter = customCenter;
	}

	public String getShowGonggao() {
		return showGonggao;
	}

	public void setShowGonggao(String showGonggao) {
		this.showGonggao = showGonggao;
	}

	public String getSub_user_id() {
		return sub_user_id;
	}

	public void setSub_user_id(String sub_user_id) {
		this.sub_user_id = sub_user_id;
	}

	private String sub_user_id;

	public String getIsGuestPayString() {
		return isGuestPayString;
	}

	public void setIsGuestPayString(String isGuestPayString) {
		this.isGuestPayString = isGuestPayString;
	}

	/**
	 * This flag and isGuestNt, isGameNt and floatOpen are strings, not booleans, so callers
	 * compare text such as "1" or "0".
	 */
	private String isGuestPayString = "1";

	public String getGift() {
		return gift;
	}

	public void setGift(String gift) {
		this.gift = gift;
	}

	private String gift;

	public String getOfficial() {
		return official;
	}

	public void setOfficial(String official) {
		this.official = official;
	}

	private String official;

	public String getReport_online() {
		return report_online;
	}

	public String getXy() {
		return xy;
	}

	public void setXy(String xy) {
		this.xy = xy;
	}

	private String xy;

	public void setAppid(String appid) {
		this.appid = appid;
	}

	/**
	 * Kept apart from gameAppid: setChannelInfo writes its appid argument to gameAppid, not here,
	 * so this value changes only through setAppid.
	 */
	private String appid = "0";

	public String getAppid() {
		return appid;
	}

	public String getIsGuestNt() {
		return isGuestNt;
	}

	public void setIsGuestNt(String isGuestNt) {
		this.isGuestNt = isGuestNt;
	}

	private String isGuestNt = "0";

	public String getOmitAccount() {
		return omitAccount;
	}

	public void setOmitAccount(String omitAccount) {
		this.omitAccount = omitAccount;
	}

	private String omitAccount = "";
	
	public String getPayRecordUrl() {
		return payRecordUrl;
	}

	public final int GONGGAOHTML = 100001;

	public String getIsGameNt() {
		return isGameNt;
	}

	public void setIsGameNt(String isGameNt) {
		this.isGameNt = isGameNt;
	}

	private String isGameNt = "0";


	/**
	 * Assigned in the constructor before either init method runs. initChannelInfo and
	 * setChannelInfo both read the stored channel values through it, so it must not be null when
	 * they run.
	 */
	FileUtil fileUtil;


	public String getFaq() {
		return faq;
	}

	public void setFaq(String faq) {
		this.faq = faq;
	}

	private String faq;

	public String getGooglepayverifyUrl() {
		return googlepayverifyUrl;
	}

	public String getSubscribeverifyUrl() {
		return subscribeverifyUrl;
	}

	private String googlepayverifyUrl;

	public String getGoogle_pay() {
		return google_pay;
	}

	public String getFacebook_share() {
		return facebook_share;
	}

	public String getSubscribe() {
		return subscribe;
	}

	private String subscribe;

	private String google_pay;

	private String facebook_share;

	public boolean isFloatLogin() {
		return isFloatLogin;
	}

	public void setFloatLogin(boolean floatLogin) {
		isFloatLogin = floatLogin;
	}

	private String subscribeverifyUrl;

	private boolean isFloatLogin = false;

	public String getFb_access() {
		return fb_access;
	}

	public String getTw_access() {
		return tw_access;
	}

	private String tw_access = "";
	private String fb_access = "";

	public Boolean getLogout() {
		return isLogout;
	}

	public void setLogout(Boolean logout) {
		isLogout = logout;
	}

	/**
	 * A boxed Boolean, so setLogout(null) is accepted, and a caller that unboxes the result of
	 * getLogout would then throw NullPointerException.
	 */
	private Boolean isLogout = false;

	public String getGoogle_id() {
		return google_id;
	}

	public void setGoogle_id(String google_id) {
		this.google_id = google_id;
	}

	private String google_id = "";

	public String getAndroid_id() {
		return android_id;
	}

	public void setAndroid_id(String android_id) {
		this.android_id = android_id;
	}

	private String android_id = "";

	public String getLogoutUrl() {
		return logoutUrl;
	}

	public String getPal_wap() {
		return pal_wap;
	}

	private String pal_wap;

	public void setTwi(String twi) {
		this.twi = twi;
	}

	public void setFb(String fb) {
		this.fb = fb;
	}

	public void setGoo(String goo) {
		this.goo = goo;
	}

	public String getTwi() {
		return twi;
	}

	public String getFb() {
		return fb;
	}

	public String getGoo() {
		return goo;
	}

	public String getFloatOpen() {
		return floatOpen;
	}

	public String getVerifyUrl() {
		return verifyUrl;
	}


	public void setFloatOpen(String floatOpen) {
		this.floatOpen = floatOpen;
	}

	private String floatOpen = "0";

	private String twi;

	private String fb;

	private String goo;

	public String getTwitterKey() {
		return twitterKey;
	}

	public String getWxErWeiMaUrl() {
		return wxErWeiMaUrl;
	}

	public String getZfbtwoOrderInfoUrl() {
		return zfbtwoOrderInfoUrl;
	}

	public String getTwitterSecret() {
		return twitterSecret;
	}

	private String twitterKey;
	private String twitterSecret;

	public String getYkUi() {
		return ykUi;
	}

	public String getIMEIUserLoginUrl() {
		return IMEIUserLoginUrl;
	}

	public void setYkUi(String ykUi) {
		this.ykUi = ykUi;
	}

	private String ykUi = "";

	/**
	 * imei登录
	 */
	private String IMEIUserLoginUrl = "";
	/**
	 * Stays null until the first getInstance call creates the shared object.
	 */
	private static MCHConstant instance;
	private String promote_id;// 包的渠道号

	private String promtoe_account;// 包的渠道账号

	private String game_id;// 游戏id

	private String game_name;// 游戏名称

	private String gameAppid;// 游戏appid

	private String game_ver;// 游戏版本号

	private String version;// 当前版本号

	private String is_register;

	public Boolean getYouke() {
		return youke;
	}

	public void setYouke(Boolean youke) {
		this.youke = youke;
	}

	/**
	 * Boxed like isLogout, so a null passed to setYouke is kept and would throw if unboxed.
	 */
	private Boolean youke = false;

	private String youkepwd;

	public String getYoukepwd() {
		return youkepwd;
	}

	public void setYoukepwd(String youkepwd) {
		this.youkepwd = youkepwd;
	}

	private ArrayList<String> listAccount;

	/**
	 * Returns the stored list itself, not a copy, so changes a caller makes to it are seen by
	 * every other reader of this object.
	 */
	public ArrayList<String> getListAccount() {
		return listAccount;
	}

	public void setListAccount(ArrayList<String> listAccount) {
		this.listAccount = listAccount;
	}

	public String getRz() {
		return rz;
	}

	public void setRz(String rz) {
		this.rz = rz;
	}

	public String getRoleCollUrl() {
		return roleCollUrl;
	}

	public String getGg() {
		return gg;
	}

	public void setGg(String gg) {
		this.gg = gg;
	}

	public String getQqNum() {
		return qqNum;
	}

	public void setQqNum(String qqNum) {
		this.qqNum = qqNum;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public String getUserModifyPassword() {
		return userModifyPassword;
	}

	public String getCenterAdUrl() {
		return centerAdUrl;
	}

	public String getGonggao() {
		return gonggao;
	}

	public String getGonglue() {
		return gonglue;
	}

	public String getWowan() {
		return wowan;
	}

	public String getReg_protocol() {
		return reg_protocol;
	}

	public String getGamePay() {
		return gamePay;
	}

	private String rz;
	private String gg;
	private String sw;
	private String zx;
	private String zc;
	private String fl;

	public String getSw() {
		return sw;
	}

	public void setSw(String sw) {
		this.sw = sw;
	}

	public String getZx() {
		return zx;
	}

	public void setZx(String zx) {
		this.zx = zx;
	}

	public String getZc() {
		return zc;
	}

	public void setZc(String zc) {
		this.zc = zc;
	}

	public String getFl() {
		return fl;
	}

	public void setFl(String fl) {
		this.fl = fl;
	}

	public String getPublic_switchurl() {
		return public_switchurl;
	}

	public void setPublic_switchurl(String public_switchurl) {
		this.public_switchurl = public_switchurl;
	}

	public String getPay_switchurl() {
		return pay_switchurl;
	}

	public void setPay_switchurl(String pay_switchurl) {
		this.pay_switchurl = pay_switchurl;
	}

	private String public_switchurl;

	private String pay_switchurl;

	public String getIs_register() {
		return is_register;
	}

	public void setIs_register(String is_register) {
		this.is_register = is_register;
	}

	// 商户密钥
	private String MCHKEY;
	private String MCHSMKEY;
	/**
	 * initChannelInfo sets this to "0". setChannelInfo then overwrites it with its isTest argument
	 * in both of its branches.
	 */
	private String is_test;// 测试区分

	public String getChangeUrl() {
		return changeUrl;
	}

	public String getMCHSMKEY() {
		return MCHSMKEY;
	}

	public String getShiMing() {
		return shiMing;
	}

	private String shiMing;

	public String getQqkey() {
		return qqkey;
	}

	public void setQqkey(String qqkey) {
		this.qqkey = qqkey;
	}

	private String qqkey;

	public String getGiftId() {
		return giftId;
	}

	public void setGiftId(String giftId) {
		this.giftId = giftId;
	}

	private String giftId;

	public String getGiftGetUrl() {
		return giftGetUrl;
	}

	public String getMyBoxUrl() {
		return myBoxUrl;
	}

	public String getGiftsUrl() {
		return giftsUrl;
	}

	public String getQqGroupUrl() {
		return qqGroupUrl;
	}

	private String imei;

	/**
	 * Returns the value setChannelInfo copied from android_id. This differs from getIMEI(Context),
	 * which asks Core and GoogleIdUtil afresh and does not read this field.
	 */
	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public String getGame_ver() {
		return game_ver;
	}

	public void setGame_ver(String game_ver) {
		this.game_ver = game_ver;
	}

	public String getErWeiMaUrl() {
		return erWeiMaUrl;
	}

	private String user_id;// 用户id

	private String phoneNum;// Server电话
	private String qqNum;// QQ群

	public String getZhushouUrl() {
		return zhushouUrl;
	}

	public void setZhushouUrl(String zhushouUrl) {
		this.zhushouUrl = zhushouUrl;
	}

	private String zhushouUrl;

	/**
	 * The first call builds the object and so runs the whole constructor, including the FileUtil
	 * reads. Each later call returns that same object. The constructor is public, so new
	 * MCHConstant() builds a separate object whose values are not shared with this one.
	 */
	public static MCHConstant getInstance() {
		if (instance == null) {
			instance = new MCHConstant();
		}

		return instance;
	}

	public MCHConstant() {
		// Must come before initChannelInfo, which calls fileUtil's getters. Reordering these lines
		// would dereference a null fileUtil.
		fileUtil = new FileUtil();
		initSDKChannelUrl();
		initChannelInfo();

	}


	// 初始化渠道信息
	private void initChannelInfo() {
		// Defaults apply only when all five stored values are empty (TextUtils.isEmpty treats null
		// and "" alike). If any one is set, the else branch copies all five from FileUtil, so a
		// partly filled store can leave some of them empty. Example: a store holding only a game
		// id gives game_id from the store, with empty promote id, account, name and appid, and
		// haveReadGameInfo then returns false.
		if (TextUtils.isEmpty(fileUtil.getPromoteId()) && TextUtils.isEmpty(fileUtil.getPromoteAccount())
				&& TextUtils.isEmpty(fileUtil.getGameId()) && TextUtils.isEmpty(fileUtil.getGameName())
				&& TextUtils.isEmpty(fileUtil.getGameAppid())) {

			promote_id = "14";
			promtoe_account = "demo_account";
			game_id = "32";
			game_name = "test";
			gameAppid = "YOUR_GAME_APPID";
			is_test = "0";
			version = "3.5";
			user_id = "";
			game_ver = "1.0";

		} else {
			promote_id = fileUtil.getPromoteId();
			promtoe_account = fileUtil.getPromoteAccount();
			game_id = fileUtil.getGameId();
			game_name = fileUtil.getGameName();
			gameAppid = fileUtil.getGameAppid();
			// is_test, version, user_id and game_ver get the same fixed values in both branches.
			// Only the five identity fields depend on FileUtil.
			is_test = "0";
			version = "3.5";
			user_id = "";
			game_ver = "1.0";
		}
	}

	// 初始化sdk渠道地址
	private void initSDKChannelUrl() {
		// Every endpoint but two shares one host: reg_protocol uses plain http and wowan points
		// elsewhere. This method does not set goodsOrderInfoUrl, noticeAddPTBUrl, wxAppId,
		// wxShopId, twitterKey or twitterSecret. Those keep their declared starting values, which
		// are "" for the first two and null for the rest.
		platformUserLoginUrl = "https://api.gamesdk.example/index.php/User/user_login";
		platformUserRegisterUrl = "https://api.gamesdk.example/index.php/User/account_register";
		platformUserPhoneRegisterUrl = "https://api.gamesdk.example/index.php/User/email_register2";
		zfbVerificationOrderUrl = "https://api.gamesdk.example/index.php/Share3/alishare_app1";
		ptbPayOrderUrl = "https://api.gamesdk.example/index.php/Share/platform_coin_share";
		queryUserPTBUrl = "https://api.gamesdk.example/index.php/sdk.php/User/user_platform_coin";
		gamePacksList = "https://api.gamesdk.example/index.php/sdk.php/GameGift/gift_list";
		packsCodeUrl = "https://api.gamesdk.example/index.php/sdk.php/GameGift/receive_gift";
		userInfoUrl = "https://api.gamesdk.example/index.php/User/user_info";
		verifyPhoneCodeUrl = "https://api.gamesdk.example/index.php/User/send_email";
		youkeLoginUrl = "https://api.gamesdk.example/index.php/User/guest_access";
		userBindPhoneUrl = "https://api.gamesdk.example/index.php/User/email_bind";
		forgmentPasswordUrl = "https://api.gamesdk.example/index.php/User/forget_pwd_email";
		userModifyNickname = "https://api.gamesdk.example/index.php/sdk.php/User/user_update_data";
		addPTBRecordURL = "https://api.gamesdk.example/index.php/sdk.php/User/user_deposit_record";

		// pay_switchurl and public_switchurl get their defaults here but also have setters, so a
		// caller may later point them elsewhere.
		pay_switchurl = "https://api.gamesdk.example/index.php/Public/togglepay";

		wftOrderInfoUrl = "https://api.gamesdk.example/index.php/Share3/chatshare_wap1";
		zfbOrderInfoUrl = "https://api.gamesdk.example/index.php/Share3/alishare_wap2";
		zfbtwoOrderInfoUrl = "https://api.gamesdk.example/index.php/Share3/alishare_wap3";
		integralWallDataUrl = "https://api.gamesdk.example/index.php/Jfq/jfq_open";
		payResultVerificationUrl = "https://api.gamesdk.example/index.php/sdk.php/Share/share_validation";
		updateUserInfoUrl = "https://api.gamesdk.example/index.php/User/update_info";
		wftwebpayverifyUrl = "https://api.gamesdk.example/index.php/Share/share_validation";
		yinLianPayUrl = "https://api.gamesdk.example/index.php/Share3/unionshare";
		public_switchurl = "https://api.gamesdk.example/index.php/Public/public_map";
		qwZhushouUrl = "https://api.gamesdk.example/index.php/public/qwzs_down";
		wxAppOrderInfoUrl = "https://api.gamesdk.example/index.php/Share3/chatshare_wap2";
		checkCurrentStatusUrl = "https://api.gamesdk.example/index.php/public/status";
		yzmLoginUrl = "https://api.gamesdk.example/index.php/User/phone_login";
		jdOrderUrl = "https://api.gamesdk.example/index.php/Share/jd_share";
		erWeiMaUrl = "https://api.gamesdk.example/index.php/Share3/alishare_scan1";
		payRecordUrl = "https://api.gamesdk.example/index.php/Public/odr_rps";
		wxErWeiMaUrl = "https://api.gamesdk.example/index.php/Share3/chatshare_scan1";
		qqGroupUrl = "https://api.gamesdk.example/index.php/public/qq_group";
		giftsUrl = "https://api.gamesdk.example/index.php/Gift/list";
		myBoxUrl = "https://api.gamesdk.example/index.php/Gift/mybox";
		giftGetUrl = "https://api.gamesdk.example/index.php/Gift/get";
		shiMing = "https://api.gamesdk.example/index.php/front/renzhen";
		kefuUrl = "https://api.gamesdk.example/index.php/front/service2";
		h5_choose_pay = "https://api.gamesdk.example/index.php/Share/h5_share";
		changeUrl = "https://api.gamesdk.example/index.php/User/unbind_email";
		gamePay = "https://api.gamesdk.example/index.php/front/orders";
		reg_protocol = "http://api.gamesdk.example/static/0g_reg_protocol_en.html";
		wowan = "https://www.partner.example/mobile/user/sdk_login";
		gonglue = "https://api.gamesdk.example/index.php/front/info";
		gonggao = "https://api.gamesdk.example/index.php/Public/game_notice";
		customCenter = "https://api.gamesdk.example/index.php/Public/customer_info";
		showGonggao = "https://api.gamesdk.example/index.php/Public/JudgmentPop";
		centerAdUrl = "https://api.gamesdk.example/index.php/public/ad";
		userModifyPassword = "https://api.gamesdk.example/index.php/User/change_password";
		roleCollUrl = "https://api.gamesdk.example/index.php/User/rolecoll";
		verifyUrl = "https://api.gamesdk.example/index.php/User/verify_emailcode";
		pal_wap = "https://api.gamesdk.example/index.php/Share/pal_wap1";
		logoutUrl = "https://api.gamesdk.example/index.php/User/user_logout";
		tw_access = "https://api.gamesdk.example/index.php/User/tw_access";
		fb_access = "https://api.gamesdk.example/index.php/User/fb_access";
		google_pay = "https://api.gamesdk.example/index.php/Share/gg_share";
		facebook_share = "https://api.gamesdk.example/index.php/v3/fb_partake";
		faq = "https://api.gamesdk.example/index.php/Public/notice";
		subscribe = "https://api.gamesdk.example/index.php/pay/gg_subscribe";
		googlepayverifyUrl = "https://api.gamesdk.example/index.php/Share/verify_ggshare_v3";
		subscribeverifyUrl = "https://api.gamesdk.example/index.php/Share/verift_gg_subscribe";
		report_online = "https://api.gamesdk.example/index.php/User/user_online";
		// Assigned last in this method and, in this class, nowhere else, since neither key has a
		// setter.
		MCHKEY = "YOUR_MCH_KEY";
		MCHSMKEY = "YOUR_MCH_SM_KEY";
	}

	public boolean haveReadGameInfo() {
		// True only when all five identity fields are non-null and non-empty. With the defaults
		// from initChannelInfo all five are set, so it returns true. If any one field is missing,
		// the result is false.
		return !TextUtils.isEmpty(game_id) && !TextUtils.isEmpty(game_name) && !TextUtils.isEmpty(gameAppid)
				&& !TextUtils.isEmpty(promote_id) && !TextUtils.isEmpty(promtoe_account);
	}

	/**
	 * 获取第三方登陆链接
	 */
	public String getPlatformUserLoginUrl() {
		return platformUserLoginUrl;
	}

	/**
	 * 获取游客登录链接
	 */
	public String getYoukeLoginUrl() {
		return youkeLoginUrl;
	}

	public String getPlatformUserRegisterUrl() {
		return platformUserRegisterUrl;
	}

	/**
	 * 游戏商品信息链接
	 */
	public String getGoodsOrderInfoUrl() {
		return goodsOrderInfoUrl;
	}

	/**
	 * 支付宝验证链接
	 */
	public String getZfbVerificationOrderUrl() {
		return zfbVerificationOrderUrl;
	}

	/**
	 * 微信，财付通验证链接
	 */
	public String getWftWebVerificationUrl() {
		return wftwebpayverifyUrl;
	}

	/**
	 * 平台币充值链接
	 */
	public String getPtbPayOrderUrl() {
		return ptbPayOrderUrl;
	}

	/**
	 * 获取查询订单结果链接
	 */
	public String getPayResultVerificationUrl() {
		return payResultVerificationUrl;
	}

	public String getWxAppId() {
		return wxAppId;
	}

	public String getWxShopId() {
		return wxShopId;
	}

	/**
	 * 获取礼包列表链接
	 */
	public String getGamePacksList() {
		return gamePacksList;
	}

	/**
	 * 获取用户信息
	 */
	public String getUserInfoUrl() {
		return userInfoUrl;
	}

	/**
	 * 获取邮箱验证码链接
	 */
	public String getVerifyPhoneCodeUrl() {
		return verifyPhoneCodeUrl;
	}

	/**
	 * 绑定邮箱链接
	 */
	public String getUserBindPhoneUrl() {
		return userBindPhoneUrl;
	}

	/**
	 * 忘记密码链接
	 */
	public String getForgmentPasswordUrl() {
		return forgmentPasswordUrl;
	}

	public String getUserModifyNickname() {
		return userModifyNickname;
	}

	/**
	 * 获取通知服务器添加平台币链接
	 */
	public String getNoticeAddPTBUrl() {
		return noticeAddPTBUrl;
	}

	/**
	 * 获取平台币记录链接
	 */
	public String getAddPTBRecordURL() {
		return addPTBRecordURL;
	}

	public String getMCHKEY() {
		return MCHKEY;
	}

	public String getPromoteId() {
		return promote_id;
	}

	public String getPromoteAccount() {
		return promtoe_account;
	}

	public String getGameId() {
		return game_id;
	}

	public String getGameName() {
		return game_name;
	}

	public String getGameAppid() {
		return gameAppid;
	}

	public String getQueryUserPTBUrl() {
		return queryUserPTBUrl;
	}

	/**
	 * 获取积分墙链接
	 */
	public String getIntegralWallDataUrl() {
		return integralWallDataUrl;
	}

	public String getUpdateUserInfoUrl() {
		return updateUserInfoUrl;
	}

	public String getPlatformUserPhoneRegisterUrl() {
		return platformUserPhoneRegisterUrl;
	}

	public String getWftOrderInfoUrl() {
		return wftOrderInfoUrl;
	}

	public String getZfbOrderInfoUrl() {
		return zfbOrderInfoUrl;
	}

	/**
	 * 礼包领取链接
	 */
	public String getPacksCodeUrl() {
		return packsCodeUrl;
	}

	public String getOrderPayNum() {
		return orderPayNum;
	}

	public String getIsTest() {
		return is_test;
	}

	public String getVersion() {
		return version;
	}

	public String getCheckCurrentStatusUrl() {
		return checkCurrentStatusUrl;
	}

	public String getUserId() {
		return user_id;
	}

	public void setOrderPayNum(String orderPayNum) {
		this.orderPayNum = orderPayNum;
	}

	// 优先使用 Android ID，取不到时使用 Google 广告 ID
	public String getIMEI(Context context) {
		// Builds a new Core twice and calls getAndroidId twice: once to test for null and once for
		// the returned value. A non-null empty string counts as present and is returned as is.
		// GoogleIdUtil.getId is consulted only when the Android ID is null.
		if (new Core(context).getAndroidId(context) != null) {
			return new Core(context).getAndroidId(context);
		}
		return GoogleIdUtil.getId(context);
	}

	/**
	 * user_id starts as "" from initChannelInfo, and this is its only setter. Because the object
	 * is shared, the id set here is what every getInstance caller sees through getUserId.
	 */
	public void setUserID(String userID) {
		this.user_id = userID;
	}

	public String getQwZhushouUrl() {
		return qwZhushouUrl;
	}

	public String getOut_trade_no() {
		return out_trade_no;
	}

	public void setOut_trade_no(String out_trade_no) {
		this.out_trade_no = out_trade_no;
	}

	public String getYinLianPayUrl() {
		return yinLianPayUrl;
	}

	public String getPay_token() {
		return pay_token;
	}

	public void setPay_token(String pay_token) {
		this.pay_token = pay_token;
	}

	public String getWxAppOrderInfoUrl() {
		return wxAppOrderInfoUrl;
	}

	public String getYzmLoginUrl() {
		return yzmLoginUrl;
	}

	public String getJdOrderUrl() {
		return jdOrderUrl;
	}

	public String getKefuUrl() {
		return kefuUrl;
	}

	public String getH5_choose_pay() {
		return h5_choose_pay;
	}

	private String qwZhushouUrl;

	private String yinLianPayUrl;

	private String wxAppOrderInfoUrl;

	public void setChannelInfo(String game_ver, String appid, String game_id, String game_name, String promote_id,
							   String promote_account, String isTest, Context context) {
		// Reads the device's ANDROID_ID setting on each call and copies it to imei too, replacing
		// anything set earlier through setAndroid_id or setImei.
		android_id = Settings.System.getString(context.getContentResolver(), Settings.System.ANDROID_ID);
		imei = android_id;

		// Same all-five-empty test as initChannelInfo, so the caller's identity is used only when
		// FileUtil holds none of the values.
		if (TextUtils.isEmpty(fileUtil.getPromoteId()) && TextUtils.isEmpty(fileUtil.getPromoteAccount())
				&& TextUtils.isEmpty(fileUtil.getGameId()) && TextUtils.isEmpty(fileUtil.getGameName())
				&& TextUtils.isEmpty(fileUtil.getGameAppid())) {

			// The caller's appid argument lands in gameAppid, not in the appid field.
			this.game_id = game_id;
			this.gameAppid = appid;
			this.game_name = game_name;
			this.promote_id = promote_id;
			this.promtoe_account = promote_account;
			this.is_test = isTest;
			this.game_ver = game_ver;


		} else {
			// Only gameAppid, is_test and game_ver are written in this branch. game_id, game_name,
			// promote_id and promtoe_account keep what initChannelInfo copied from FileUtil at
			// construction. The caller's game_id, game_name, promote_id, promote_account and appid
			// arguments have no effect here.
			String mPromote_id = fileUtil.getPromoteId();
			String mPromote_account = fileUtil.getPromoteAccount();
			String mGame_id = fileUtil.getGameId();
			String mGame_name = fileUtil.getGameName();
			this.gameAppid = fileUtil.getGameAppid();
			// isTest and game_ver come from the caller whichever branch runs.
			this.is_test = isTest;
			this.game_ver = game_ver;
		}

		try {
			PackageManager packageManager = context.getPackageManager();
			PackageInfo packageInfo;
			// Reset before the lookup so the count reflects only this call. If getPackageInfo
			// throws, it stays 0.
			signatureCount = 0;
			packageInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			Signature[] signatures = packageInfo.signatures;
			for (Signature signature : signatures) {
				signatureCount++;
				// The "SHA" algorithm name is SHA-1, which gives a 20-byte digest. Base64.DEFAULT
				// encodes that as 28 characters plus a trailing newline. A new digest is made for
				// each signature, and KeyHash is overwritten each time. With two signatures,
				// signatureCount ends at 2 and KeyHash holds the second one's hash.
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				KeyHash = Base64.encodeToString(md.digest(), Base64.DEFAULT);

			}

		} catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
			// 签名读取失败时忽略
		}
		// If the lookup or the digest failed, the exception is swallowed above. KeyHash then keeps
		// whatever an earlier call left in it, and that is the value logged here.
		Log.i("KeyHash", KeyHash);


		// Runs after the identity fields and hash are in place. The value returned by
		// GoogleIdUtil.getId on the following line is not kept.
		IntegralWallModel integralWallModel = new IntegralWallModel(context);
		integralWallModel.loadData();
		GoogleIdUtil.getId(context);
	}

	/**
	 * Holds how many signatures the latest setChannelInfo processed, and is written nowhere else.
	 */
	private int signatureCount;
	/**
	 * Base64 SHA-1 of the last certificate handled by setChannelInfo. It is package-private, so
	 * classes in this package can read it directly.
	 */
	String KeyHash;

}
