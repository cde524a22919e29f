/*
 * Gives the game one shared entry point for the SDK: login and platform switching, payment,
 * subscription, account and help screens, a floating menu and MoPub ads. Every call lands on one
 * lazily created instance, whose fields keep the current LoginModel, the latest payment and
 * subscription helpers, the floating menu and the registered callbacks, which other classes read
 * back through getters. Order matters: login, chooselogin, the Facebook group and the game notice
 * need startlogin first, getMyPay and getSubPay stay null until pay or subscribe, and onPause and
 * onResume only reach a floating menu that startFloating created.
 */
package com.weldatra.sharesdk;

import android.app.Activity;
import android.app.Application;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.weldatra.sharesdk.activity.FaceBookBindActivity;
import com.weldatra.sharesdk.activity.FaceBookShareActivity;
import com.weldatra.sharesdk.activity.MCBindPhoneActivity;
import com.weldatra.sharesdk.activity.MCFAQActivity;
import com.weldatra.sharesdk.activity.MCPersonalInfoActivity;
import com.weldatra.sharesdk.activity.ZeroCustomCenterActivity;
import com.weldatra.sharesdk.bean.CurrentStatusChecker;
import com.weldatra.sharesdk.bean.DoRelogin;
import com.weldatra.sharesdk.bean.ExitDialogHelper;
import com.weldatra.sharesdk.bean.FloatingMenu;
import com.weldatra.sharesdk.bean.GamePayHelper;
import com.weldatra.sharesdk.bean.LoginModel;
import com.weldatra.sharesdk.bean.MoPubModel;
import com.weldatra.sharesdk.bean.SubscribeHelper;
import com.weldatra.sharesdk.bean.UserSession;
import com.weldatra.sharesdk.callback.AdCallBack;
import com.weldatra.sharesdk.callback.BindAccountCallBack;
import com.weldatra.sharesdk.callback.CheckCurrentStatusCallback;
import com.weldatra.sharesdk.callback.FaceBookShareCallBack;
import com.weldatra.sharesdk.callback.InterstitialAdCallBack;
import com.weldatra.sharesdk.callback.PayClick;
import com.weldatra.sharesdk.callback.PayOrderClick;
import com.weldatra.sharesdk.callback.SubscribeCallBack;
import com.weldatra.sharesdk.callback.WXPayCallback;
import com.weldatra.sharesdk.configs.MCHConstant;
import com.weldatra.sharesdk.dialog.DialogUtil;
import com.weldatra.sharesdk.entity.OrderInfo;
import com.weldatra.sharesdk.http.process.LogoutProcess;
import com.weldatra.sharesdk.miui.XiaomiUtil;
import com.weldatra.sharesdk.utils.MCLog;
import com.weldatra.sharesdk.utils.PreSharedManager;
import com.weldatra.sharesdk.utils.TimeStampUtil;
import com.weldatra.sharesdk.utils.ToastUtil;
import com.mopub.common.MoPub;

import java.lang.reflect.Method;
import java.util.Locale;

public class MCApiFactory {
	/**
	 * Sole instance, created on the first getMCApi call and never cleared in this class.
	 */
	private static MCApiFactory instance;
	/**
	 * Set only by startlogin; login, chooselogin, toGoFacebookGroup and showGameGonggao do nothing
	 * or show a toast while it is null.
	 */
	private LoginModel mLoginModel;
	public boolean floatingIsClose = false;
	private boolean floatingIsShow = false;
	private int isFirst = 0;
	private Boolean flagBoolean = true;
	/**
	 * 单例
	 */
	public static MCApiFactory getMCApi() {
		// Creates the instance on the first call; every later call returns that same object.
		if (null == instance) {
			instance = new MCApiFactory();
		}
		return instance;
	}
	private ExitObserver exitObsv; 
	/**
	 * Read once when the singleton is built and never reassigned here, so getPromote_account
	 * returns what MCHConstant held at that moment.
	 */
	private String promote_account=MCHConstant.getInstance().getPromoteAccount();
	private AdCallBack mAdCallBack;
	private FloatingMenu floatingModel;
	private DoRelogin relogin;
	private InterstitialAdCallBack mInterstitialAdCallBack;
	private BindAccountCallBack mBindAccountCallBack;
	private static final String TAG = "MCApiFactory";
	private GamePayHelper myPay;
	private SubscribeHelper subPay;
	private PayClick payClick;
	private PayOrderClick payOrderClick;
	/**
	 * Static so activities can read it through getFaceBookShareCallBack without an instance; the
	 * instance setter writes this shared field.
	 */
	private static FaceBookShareCallBack faceBookShareCallBack;


	public PayOrderClick getPayOrderClick() {
		return payOrderClick;
	}

	public PayClick getPayClick() {
		return payClick;
	}

	public DoRelogin getRelogin() {
		return relogin;
	}

	public BindAccountCallBack getmBindAccountCallBack() {
		if (mBindAccountCallBack == null) {
			return null;
		} else
		return mBindAccountCallBack;
	}

	public String getPromote_account (){
		return promote_account;
	}


	public void startlogin(Context context, IGPUserObsv obsv) {
		if (context == null) {
			MCLog.e(TAG, "fun#startlogin context is null");
			return;
		}
		// Marks the main login path; chooselogin stores false under the same key before asking for
		// login info again.
		PreSharedManager.setBoolean("main",true, context);
		// Replaces any earlier LoginModel, so each call starts a fresh flow reporting to the new
		// observer.
		mLoginModel = new LoginModel(context, obsv);
		mLoginModel.requestLoginInfo();
	}

	public void login() {
		// No effect until startlogin has created the LoginModel.
		if (mLoginModel != null) {
			mLoginModel.onFacebookLogin();
		}
	}
	/**
	 * 平台切换
	 */
	public void chooselogin(Context context, IGPUserObsv obsv) {
		if (context == null) {
			MCLog.e(TAG, "fun#startlogin context is null");
			return;
		}
		String logincode =  PreSharedManager.getString("logincode",context);
		// Switching only goes ahead when no login code is stored; otherwise a toast asks the user
		// to log out first.
		if (logincode.isEmpty()){
		PreSharedManager.setBoolean("main",false, context);
		// Reuses the LoginModel from startlogin instead of making one, so switching needs a prior
		// startlogin.
		if (mLoginModel != null) {
			mLoginModel.requestLoginInfo();
		} else
		ToastUtil.showToast(context,"You haven't logged in yet");
		}else{
			ToastUtil.showToast(context,"请先注销");
		}
	}

	//前往facebook群
	public void toGoFacebookGroup(Activity activity){

		if (mLoginModel == null){
			// The message is looked up by resource name at runtime through DialogUtil.
			ToastUtil.showToast(activity,activity.getResources().getString(DialogUtil.getIdByName(activity,"string","qw_please_sign_in")));
			return;
		}

		mLoginModel.fetchFacebookGroup();

	}

	//常见问题
	public void toFaq(Activity activity) {
		activity.startActivity(new Intent(activity, MCFAQActivity.class));
	}

	//客服中心
	public void serviceCenter(Activity activity) {
		// A non-empty customer-service email in the session's account info is taken as the sign of
		// a logged-in user.
		if (!TextUtils.isEmpty(UserSession.getInstance().accountInfo.getCs_email())) {
			activity.startActivity(new Intent(activity, ZeroCustomCenterActivity.class));
		} else {
			ToastUtil.showToast(activity, "请先登陆");
		}

	}

	//游戏公告
	public void showGameGonggao(Context context) {
		if (mLoginModel != null) {
			mLoginModel.fetchGameGonggaoIfOpen();
		}
	}

	public void outToLogin(DoRelogin relogin) {
		// Only stores the handler; getRelogin hands it back to callers.
		this.relogin = relogin;

	}

	public void setBindAccountCallBack(
			BindAccountCallBack bindAccountCallBack) {
		this.mBindAccountCallBack = bindAccountCallBack;
	}

	public void setPayOrderClick(PayOrderClick payOrderClick) {
		this.payOrderClick = payOrderClick;
	}

	public void setPayClick(PayClick payClick) {
		this.payClick = payClick;
	}

	public void CheckTheCurrentStatus(Context context,CheckCurrentStatusCallback callback){
		// Both context and callback are required; if either is null an error is logged and no
		// checker is shown.
		if (context == null) {
			MCLog.e(TAG, "fun#startlogin context is null");
			return;
		}
		if (callback == null) {
			MCLog.e(TAG, "fun#startlogin statusCallback is null");
			return;
		}
		CurrentStatusChecker currentStatusChecker = new CurrentStatusChecker(context,callback);
		currentStatusChecker.show();
	}

	private Context context;

	/**
	 * 支付入口
	 */
	public void pay(Context context,FragmentManager fm,OrderInfo orderInfo, payCallback callBack) {
		// Kept on the singleton and overwritten by each payment.
		this.context=context;
		// A new helper for each payment; ApiAccessor.getPay returns this latest one.
		myPay = new GamePayHelper(context);
		myPay.pay(orderInfo, callBack,fm);
	}

	public void subscribe(Activity activity,  OrderInfo orderInfo, SubscribeCallBack callBack) {
		// Same pattern as pay: the newest SubscribeHelper replaces the previous one and is what
		// getSubPay returns.
		subPay = new SubscribeHelper(activity);
		subPay.subscribe(orderInfo, callBack);
	}

	public void ShowPersonalinfo (Context context){
		//个人中心
		Intent intent = new Intent(context, MCPersonalInfoActivity.class);
		// Needed because the context may not be an Activity, and Android only starts an activity
		// from such a context when NEW_TASK is set.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}


    //开启浮点

	public void startFloating(Activity activity){
		String fl = MCHConstant.getInstance().getFl();
		//0是不显示浮点
		if ("0".equals(fl)){
			return;
		}
		// Stored so stopFloating, onPause and onResume can reach it; each call replaces the stored
		// menu.
		floatingModel = new FloatingMenu(activity);
		floatingModel.checkFloatingPermission(activity);
	}

	/**关闭浮点
	 * */
	public void stopFloating(Context context){
		//记录当前时间戳
		PreSharedManager.setString("timedown", TimeStampUtil.getTimeStamp(),context);
		MCLog.e(TAG,"fun#stopFloating");
		// The timestamp is saved even when no menu was started, so every logout records it.
		if (floatingModel != null){
			floatingModel.dismissFloating();
		}
	}

	private PermissionCallback miuiPermissionCallback = new PermissionCallback() {
		@Override
		public void toquanxian(Context context) {
			// Opens the MIUI permission screen through XiaomiUtil.
			XiaomiUtil.openMiuiPermissionActivity(context);
		}
	};
	private PermissionCallback meizuPermissionCallback = new PermissionCallback() {
		@Override
		public void toquanxian(Context context) {
			// 魅族
			Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.putExtra("packageName", context.getPackageName());
			context.startActivity(intent);
		};
	};

	public static boolean isFlyme() {
		try {
			// getMethod throws NoSuchMethodException when Build lacks a public hasSmartBar, which
			// the catch turns into false; when it returns, the method is never null, so the result
			// is true.
			final Method method = Build.class.getMethod("hasSmartBar");
			return method != null;
		} catch (final Exception e) {
			return false;
		}
	}

	//获取当前系统语言
	 public void changeLanguage(Context context) {
		 Resources resources = context.getResources();
		 DisplayMetrics dm = resources.getDisplayMetrics();
		 Configuration config = resources.getConfiguration();
		 Locale locale = config.locale;
		 resources.updateConfiguration(config, dm);
		 MCLog.d(TAG, locale.getCountry());
		 // Locale.equals compares language, country and variant, so zh-CN sets app id 2, zh-TW
		 // sets 1, plain en sets 0, and any other locale, en-US included, leaves the app id
		 // unchanged.
		 if (locale.equals(Locale.CHINA)) {
			 MCHConstant.getInstance().setAppid("2");
		 } else if (locale.equals(Locale.ENGLISH)) {
			 MCHConstant.getInstance().setAppid("0");
		 } else if (locale.equals(Locale.TAIWAN)) {
			 MCHConstant.getInstance().setAppid("1");
		 }
	 }

	 //注销游戏
	public void logoutGame(Context context,OutObserver outObserver){
		// A fresh dialog helper per call, holding the observer for the logout step.
		ExitDialogHelper exitDialogHelper = new ExitDialogHelper(context, outObserver);
		exitDialogHelper.showExitDialog();
	}

	/**
	 * Package-private so ApiAccessor can expose it; null until pay has run.
	 */
	GamePayHelper getMyPay() {
		if (myPay == null) {
			return null;
		} else
		return myPay;
	}

	/**
	 * Null until subscribe has run; read by ApiAccessor.getSubPay2.
	 */
	SubscribeHelper getSubPay() {
		if (subPay == null) {
			return null;
		} else
		return subPay;
	}

	public void setChannelInfo(String game_ver, String appid,
							   String game_id, String game_name, String promote_id,
							   String promote_account, String isTest,Application app) {
		// Passes every value unchanged to MCHConstant; the promote account given here does not
		// update this class's captured copy.
		MCHConstant.getInstance().setChannelInfo(game_ver, appid, game_id,
				game_name,promote_id, promote_account, isTest,app);
	}


	protected void setWXCallback(WXPayCallback callback) {
		// Stores the callback registered through ApiAccessor.setWxPayCallback.
		this.wxPayCallback = callback;
	}
	protected ExitObserver getExitObsv() {
		return exitObsv;
	}
	//注销
	public void logout (Context context){
		// Ends the session through LogoutProcess first, then resets the cached account fields to
		// empty text, zero, and "0" for user id and login token.
		new LogoutProcess(context).logout();
		UserSession.getInstance ().accountInfo.setAccount ("");
		UserSession.getInstance ().accountInfo.setUserId ("0");
		UserSession.getInstance ().accountInfo.setNikeName ("");
		UserSession.getInstance().accountInfo.setFanli(0);
		UserSession.getInstance().accountInfo.setPhoneNumber("");
		UserSession.getInstance().accountInfo.setPassword("");
		UserSession.getInstance().accountInfo.setSysid("");
		UserSession.getInstance().accountInfo.setLogin_token("0");
		// Also dismisses any floating menu and records the "timedown" timestamp.
		stopFloating(context);
	}

	//绑定手机
	public void bindPhone(Context context){
		context.startActivity(new Intent(context, MCBindPhoneActivity.class));
	}

	private WXPayCallback wxPayCallback;

	public void initMoPub(Activity activity, String key, String channel, AdCallBack adCallBack) {
		// Passes the AdCallBack straight to MoPubModel; the mAdCallBack field here is not touched.
		MoPubModel.getInstance().initMoPub(activity, key, channel,adCallBack);
	}

	public void InterstitialMoPub(Activity activity, String key) {
		MoPubModel.getInstance().InterstitialMoPub(activity,key);
	}

	public void videoMoPub(Activity activity, String key) {
		MoPubModel.getInstance().videoMoPub(activity, key);
	}

	public void facebookBind(Activity activity){

		String userId =  MCHConstant.getInstance().getUserId();
		// Returns silently, opening nothing, when MCHConstant holds no user id.
		if (TextUtils.isEmpty(userId)){
			return;
		}
		activity.startActivity(new Intent(activity, FaceBookBindActivity.class));

	}

	public static FaceBookShareCallBack getFaceBookShareCallBack() {
		return faceBookShareCallBack;
	}

	public void facebookShare(Activity activity){
		activity.startActivity(new Intent(activity, FaceBookShareActivity.class));
	}

	public void setFaceBookShareCallBack(FaceBookShareCallBack faceBookShareCallBack) {
		MCApiFactory.faceBookShareCallBack = faceBookShareCallBack;
	}


	/**
	 * These lifecycle methods forward the host activity's events to MoPub, so the game calls each
	 * from the matching Activity callback.
	 */
	public void onCreate(Activity activity) {
		MoPub.onCreate(activity);
	}


	public void onStop(Activity activity) {
		MoPub.onStop(activity);
	}


	public void onPause(Activity activity) {
		// The floating menu is hidden on every pause; onResume shows it again only when given 1.
		if (floatingModel != null){
			floatingModel.hideFloating();
		}
		MoPub.onPause(activity);
	}

	public void onResume(Activity activity,int i) {
		// Any other value leaves the menu hidden while MoPub still resumes.
		if(i == 1) {
			if (floatingModel != null) {
				floatingModel.showFloating();
			}
		}
		MoPub.onResume(activity);
	}
	public void Restart(Activity activity) {
		MoPub.onRestart(activity);
	}

	public void onStart(Activity activity) {
		MoPub.onStart(activity);
	}

	public void onBackPressed(Activity activity) {
		MoPub.onBackPressed(activity);
	}

	public void onDestroy() {
		// Unlike the other lifecycle methods, this goes through MoPubModel rather than MoPub and
		// takes no Activity.
		MoPubModel.getInstance().onDestroy();
	}
	public static boolean first=true;


}
