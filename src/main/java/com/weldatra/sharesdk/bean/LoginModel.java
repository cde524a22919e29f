/*
 * Drives the SDK's account flow around one Handler: dialogs and click listeners collect the user's
 * choices, the http process classes post their results back to handler, and handleMessage updates
 * SharedPreferences, the UserSession account info and the caller's IGPUserObsv. A typical start is
 * requestLoginInfo, whose switch string configures MCHConstant before routeAfterLogin picks guest,
 * saved-account, third-party or main-dialog login from the stored "logincode", "loginway" and
 * translate keys. Successful logins persist credentials through saveLoginState, fetch user info
 * and resend any stored Google purchase for verification. The dialog fields are shared so that a
 * later step can dismiss whatever an earlier step opened. Context must be an Activity, because
 * every dialog is shown through its fragment manager.
 */
package com.weldatra.sharesdk.bean;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.weldatra.sharesdk.ApiAccessor;
import com.weldatra.sharesdk.GPUserResult;
import com.weldatra.sharesdk.IGPUserObsv;
import com.weldatra.sharesdk.MCApiFactory;
import com.weldatra.sharesdk.activity.GoogleLoginActivity;
import com.weldatra.sharesdk.activity.HfiveWebActivity;
import com.weldatra.sharesdk.activity.MCGuestPersonInfoActivity;
import com.weldatra.sharesdk.activity.TwitterWebActivity;
import com.weldatra.sharesdk.activity.ZeroGonggaoActivity;
import com.weldatra.sharesdk.callback.PlatformFindPwdCallback;
import com.weldatra.sharesdk.callback.PlatformInfoCallback;
import com.weldatra.sharesdk.callback.PlatformLoginCallback;
import com.weldatra.sharesdk.callback.PlatformRegisterCallback;
import com.weldatra.sharesdk.callback.PlatformYoukeRegisterCallBack;
import com.weldatra.sharesdk.callback.RefreshVerifyCode;
import com.weldatra.sharesdk.common.Constant;
import com.weldatra.sharesdk.configs.MCHConstant;
import com.weldatra.sharesdk.dialog.MCTipDialog;
import com.weldatra.sharesdk.dialog.PlatformChooseDialog;
import com.weldatra.sharesdk.dialog.PlatformFindPwdDialog;
import com.weldatra.sharesdk.dialog.PlatformGuestGonggaoDialog;
import com.weldatra.sharesdk.dialog.PlatformGuestPersonInfoDialog;
import com.weldatra.sharesdk.dialog.PlatformInfoLoginDialog;
import com.weldatra.sharesdk.dialog.PlatformLoginDialog;
import com.weldatra.sharesdk.dialog.PlatformLoginYoukeDialog;
import com.weldatra.sharesdk.dialog.PlatformMainDialog;
import com.weldatra.sharesdk.dialog.PlatformQuickRegisterDialog;
import com.weldatra.sharesdk.dialog.PlatformRegisterDialog;
import com.weldatra.sharesdk.dialog.PlatformYoukeRegisterDialog;
import com.weldatra.sharesdk.entity.ChannelAndGameinfo;
import com.weldatra.sharesdk.entity.Datas;
import com.weldatra.sharesdk.entity.UserLogin;
import com.weldatra.sharesdk.entity.UserRegister;
import com.weldatra.sharesdk.http.process.FacebookProcess;
import com.weldatra.sharesdk.http.process.FacebookShareProcess;
import com.weldatra.sharesdk.http.process.GameGonggaoProcess;
import com.weldatra.sharesdk.http.process.LoginProcess;
import com.weldatra.sharesdk.http.process.OnlineTimeReportProcess;
import com.weldatra.sharesdk.http.process.PasswordResetProcess;
import com.weldatra.sharesdk.http.process.PublicSwitchProcess;
import com.weldatra.sharesdk.http.process.RegisterProcess;
import com.weldatra.sharesdk.http.process.ShowGonggaoProcess;
import com.weldatra.sharesdk.http.process.UserInfoProcess;
import com.weldatra.sharesdk.http.process.VerifyGooglePayProcess;
import com.weldatra.sharesdk.http.process.VerifyPhoneCodeProcess;
import com.weldatra.sharesdk.http.process.VerifySubscribeProcess;
import com.weldatra.sharesdk.http.process.VisitorLoginProcess;
import com.weldatra.sharesdk.utils.MCHInflaterUtils;
import com.weldatra.sharesdk.utils.MCLog;
import com.weldatra.sharesdk.utils.PreSharedManager;
import com.weldatra.sharesdk.utils.TimeStampUtil;
import com.weldatra.sharesdk.utils.ToastUtil;
import com.weldatra.sharesdk.view.util.TimeFactory;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class LoginModel {
	/**
	 * Preference key for a boolean that routeAfterLogin reads with a default of true, so an unset
	 * key sends routing to guest login.
	 */
	public static final String TRANSLATE_KEY = "translate";
	/**
	 * Error code given to the observer on a successful login; failures report -1 and notifyCancel
	 * reports 0.
	 */
	private static final int SUCCESS_CODE = 1;

	/**
	 * Set to 1 by the one- and two-argument constructors and to 2 by the handler constructor;
	 * onMmBackChooseClick only starts a delayed guest login in mode 1.
	 */
	public int loginMode;

	public Context context;
	private IGPUserObsv observer;
	/**
	 * Target of sendMessage; stays null unless the three-argument constructor or setHandler
	 * supplies it, and while null every forwarded message is dropped.
	 */
	private Handler externalHandler;

	private static final String TAG = "LoginModel";
	public static final String LOGIN_CODE_KEY = "logincode";
	public static final String YK_FIRST_KEY = "yk_is_first";
	/**
	 * Set to "1" on REGISTER_SUCCESS and to "2" in handleLoginResult's first-login branch;
	 * together with YK_FIRST_KEY it decides whether the game notice is fetched after a login.
	 */
	private static final String PT_FIRST_KEY = "pt_is_first";

	/**
	 * Registration callback that only requires a non-empty account and password;
	 * accountRegisterCallback points at this same instance.
	 */
	PlatformRegisterCallback simpleRegisterCallback = new PlatformRegisterCallback() {

		@Override
		public void platformRegister(String account, String password, String rePassword, String email, String phone,
				String verifyCode, String verifyNum) {
			if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
				ToastUtil.showToast(context, "Please enter your account and password");
				return;
			}
			// Arguments shift by position into registerAccount, so the phone value lands in its
			// third parameter and becomes the request's tg id; verifyCode and verifyNum do not
			// reach the request.
			registerAccount(account, password,  phone,  verifyCode,verifyNum);

		}

		@Override
		public void getPhoneValidateMessage(View v, String phone, RefreshVerifyCode refreshCallback) {
		}
	};

	/**
	 * Field initializers such as handler and accountHistory have already run when this body
	 * starts, so loadAccountHistory can overwrite the empty list and publish it to MCHConstant
	 * before any dialog opens.
	 */
	public LoginModel(Context context) {
		this.context = context;
		loginMode = 1;

		loadAccountHistory();
	}

	public LoginModel(Context context, IGPUserObsv observer) {
		this.context = context;
		this.observer = observer;
		loginMode = 1;

		loadAccountHistory();
	}

	/**
	 * The only constructor that sets loginMode to 2 and stores an external handler, which lets
	 * sendMessage forward codes to the caller.
	 */
	public LoginModel(Context context, IGPUserObsv observer, Handler handler) {
		this.context = context;
		externalHandler = handler;

		this.observer = observer;
		loginMode = 2;

		loadAccountHistory();
	}

	/**
	 * Leaves context null and skips the history load; every method that touches context needs the
	 * public field assigned first.
	 */
	public LoginModel() {
	}

	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case Constant.LOGIN_SUCCESS: {
				MCLog.e("adjust", "LOGIN_SUCCESS");
				if (waitDialog != null)
					waitDialog.dismissAllowingStateLoss();
				UserLogin result = (UserLogin) msg.obj;
				// When the stored login code from the previous session is "sanfang", the account
				// is not added to the recent-account history.
				if(!(PreSharedManager.getString("logincode", context).equals("sanfang"))){
					saveAccountHistory(result.getAccount());
				}

				// Marks the session as a normal account login before handleLoginResult runs;
				// routeAfterLogin reads these same keys on the next start.
				PreSharedManager.setString("loginway", "putong", context);
				PreSharedManager.setString("logincode", "putong", context);
				MCApiFactory.getMCApi().startFloating((Activity) context);
				handleLoginResult(result);

				// Forwards code 132 with an empty payload to externalHandler, when one was given.
				LoginModel.this.sendMessage(132, "");

				//request Google inapp

				if (PreSharedManager.getGoogleString("GoogleInfo",
						context).length() > 1) {
					verifyPurchase(PreSharedManager.getGoogleString(
							"GoogleInfo", context));
				}
				if (PreSharedManager.getGoogleString("GoogleSubInfo",
						context).length() > 1) {
					processGoogleSubPurchase(PreSharedManager.getGoogleString(
							"GoogleSubInfo", context));
				}
				break;
			}
			case Constant.LOGIN_FAIL: {

				String loginRet = (String) msg.obj;
				MCLog.i("FAIL", "--->LOGIN_FAI" + loginRet);
				ToastUtil.showToast(context, loginRet);

				if (waitDialog != null)
					waitDialog.dismissAllowingStateLoss();

				if (TextUtils.isEmpty(loginRet)) {
					loginRet = "Login failed";
				}
				// The login form is rebuilt with the last account and an empty password only when
				// no login dialog was created yet; otherwise the existing one is left as it is.
				if (loginDialog == null) {
					loginDialog = new PlatformLoginDialog.Builder().setAccount(account).setPassword("")
							.setLoginCallback(loginCallback).setForgmentPwdClick(onForgetPwdClick)
							.setQuickRegisterClick(onQuickRegisterClick).setDialogKeyListener(dialogKeyListener)
							.setMmBackChoose(onMmBackChooseClick)
							.show(context, ((Activity) context).getFragmentManager());
				}
				ToastUtil.showToast(context, loginRet);
				// Any failed account login reaches the observer as error code -1 with an empty
				// account number.
				GPUserResult gpuser = new GPUserResult();
				gpuser.setmErrCode(-1);
				gpuser.setAccountNo("");
				if (observer != null)
					observer.onFinish(gpuser);

				break;
			}
			case Constant.REGISTER_SUCCESS: {
				/** 检验 当前登陆方式为 普通**/
				PreSharedManager.setString("logincode", "putong", context);
				PreSharedManager.setString("loginway", "putong", context);
				// pt_is_first "1" makes the next handleLoginResult take its first-login branch;
				// the new timeup starts a fresh online-time interval for reportTimes.
				PreSharedManager.setString("pt_is_first", "1", context);			
				UserRegister result = (UserRegister) msg.obj;
				onRegisterResult(result);				
				LoginModel.this.sendMessage(132, "");
				PreSharedManager.setString("timeup", TimeStampUtil.getTimeStamp(), context);
				break;
			}
			case Constant.REGISTER_FAIL: {
				String loginRet = (String) msg.obj;
				if (TextUtils.isEmpty(loginRet))
					loginRet = "Registration failed";
				ToastUtil.showToast(context, loginRet);
				break;
			}

			// Both outcomes go through dismissFindPwdDialog, which closes the find-password dialog
			// and reopens the login form; the success text comes from the string resource named
			// passwordsuccess.
			case Constant.MODIFY_PASSWORD_SUCCESS:
				dismissFindPwdDialog();
				ToastUtil.showToast(context,
						context.getResources().getString(
								context.getResources().getIdentifier(
										"passwordsuccess", "string",
										context.getPackageName())));
				break;
			case Constant.MODIFY_PASSWORD_FAIL:
				ToastUtil.showToast(context, (String) msg.obj);
				dismissFindPwdDialog();
				break;

			case Constant.GET_USER_INFO_SUCCESS: {
				ChannelAndGameinfo result = (ChannelAndGameinfo) msg.obj;
				// UserSession is filled first so that handleBindState can see whether a pending
				// bind now has a phone number.
				saveGameInfo(result);
				handleBindState(result);
				
				//init Google RSA Info
				verifyPurchase(PreSharedManager.getGoogleString("GoogleInfo", context));

				break;
			}

			case Constant.GET_USER_INFO_FAIL: {
				// A failed info request also ends any pending bind started by infoCallback.
				bindState = 0;
				MCLog.e(TAG, "GET_USER_INFO_FAIL+UserInfoProcess" + msg.obj);
				String reason = (String) msg.obj;
				ToastUtil.showToast(context, reason);
				break;
			}

			case Constant.VERIFYCODE_REQUEST_SUCCESS: {
				VerifyCode result = (VerifyCode) msg.obj;
				onVerifyCodeSent(result);
				break;
			}
			case Constant.VERIFYCODE_REQUEST_FAIL: {
				String verifyReason = (String) msg.obj;
				ToastUtil.showToast(context, verifyReason);
				break;
			}

			// Codes 66 and 82 carry a plain message string that is only toasted.
			case 66:
				Toast.makeText(context,(String) msg.obj, Toast.LENGTH_SHORT).show();
				break;

			case Constant.PUBLIC_SWITCH_SUCCESS: {
				String obj = (String) msg.obj;
				// The flags are stored in MCHConstant before routing, because routeAfterLogin and
				// the dialogs it opens read them; the loading dialog from requestLoginInfo closes
				// afterwards.
				initPublicSwitch(obj);

				routeAfterLogin();
				if (tipDialog != null)
					tipDialog.dismiss();
				break;
			}
			case Constant.PUBLIC_SWITCH_FAIL: {
				if (tipDialog != null)
					tipDialog.dismissAllowingStateLoss();
				// On switch failure the loading dialog closes and the observer gets -1, with no
				// login UI shown.
				GPUserResult gpuser = new GPUserResult();
				gpuser.setmErrCode(-1);
				gpuser.setAccountNo("");
				if (observer != null)
					observer.onFinish(gpuser);
				break;
			}

			case 81:
				// Clears the stored subscription JSON so later logins stop resending it.
				PreSharedManager.setGoogleString("GoogleSubInfo", "", context);
				break;

			case 82:
				Toast.makeText(context,(String) msg.obj, Toast.LENGTH_SHORT).show();
				break;

			case Constant.QQGROUP_SUCCESS: {
				String qqkey = (String) msg.obj;
				try {
					JSONObject json = new JSONObject(qqkey);
					MCHConstant.getInstance().setQqkey(json.optString("key"));
				} catch (JSONException e) {
					// Malformed JSON is only logged and the previously stored key stays in place.
					e.printStackTrace();
				}
				break;
			}

			case Constant.QQGROUP_FAIL: {
				String obj = (String) msg.obj;
				Toast.makeText(context, "" + obj, Toast.LENGTH_SHORT).show();
				break;
			}

			case Constant.PHONE_REGISTER_SUCCESS: {
				MCLog.e("adjust", "PHONE_REGISTER_SUCCESS");
				UserRegister registerSuccess = (UserRegister) msg.obj;
				PreSharedManager.setString("logincode", "putong", context);
				onRegisterResult(registerSuccess);
				PreSharedManager.setString("timeup", TimeStampUtil.getTimeStamp(), context);
				break;
			}

			case Constant.YOUKE_LOGIN_SUCCESS: {
				MCLog.e("adjust", "YOUKE_LOGIN_SUCCESS");

				// Guest logins close the wait dialog and start the floating menu before any
				// bookkeeping, mirroring the account-login path.
				if (waitDialog != null)
					waitDialog.dismissAllowingStateLoss();
				UserLogin result = (UserLogin) msg.obj;

				String logincode = PreSharedManager.getString(LOGIN_CODE_KEY,
						context);
				PreSharedManager.setString("loginway", "youke", context);

				MCApiFactory.getMCApi().startFloating((Activity) context);
				// The "youke" counter only advances when the previous login code was also "youke":
				// "1" becomes "2", "2" becomes "3" and "3" stays; otherwise it restarts at "1".
				// Three guest logins in a row leave "3", while a normal login in between makes the
				// next guest login store "1".
				if (!TextUtils.isEmpty(PreSharedManager.getString("youke",
						context)) && logincode.equals("youke")) {
					if (PreSharedManager.getString("youke", context).equals(
							"1"))
						PreSharedManager.setString("youke", "2", context);
					else if (PreSharedManager.getString("youke", context)
							.equals("2"))
						PreSharedManager.setString("youke", "3", context);
				} else {
					PreSharedManager.setString("youke", "1", context);
				}
				PreSharedManager.setString(LOGIN_CODE_KEY, "youke", context);
				// YK_FIRST_KEY "1" makes handleLoginResult treat its next result as a first login
				// and skip the tourist reminder.
				PreSharedManager.setString(YK_FIRST_KEY, "1", context);
				/** 检验 将游客信息保存 **/
				saveYoukeState(result.getSys_id(), result.getSys_id(),
						result.getPassword(), "");
				if (result.getIs_new().equals("1")) {
					MCLog.v("adjust", "youkeLoginSuccess");
				}
				onYoukeLoginResult(result);
				// pendingYoukeDialog is set by onYoukeGoClick, so the register reminder appears
				// once after that guest login and the flag is then cleared.
				if (pendingYoukeDialog == 1) {

					loginYoukeDialog = new PlatformLoginYoukeDialog.Builder()
							.setMmGoClick(onYoukeCloseClick)
							.setMmRegisterClick(onYoukeRegisterClick)
							.setMmDialogKeyListener(dialogKeyListener)
							.show(context,
									"You are advised to register as an official account as soon as possible so as to ensure the safety of your ID",
									((Activity) context).getFragmentManager());

					pendingYoukeDialog = 0;
				}
				if (PreSharedManager.getGoogleString("GoogleInfo",
						context).length() > 1) {
					verifyPurchase(PreSharedManager.getGoogleString(
							"GoogleInfo", context));
				}
				if (PreSharedManager.getGoogleString("GoogleSubInfo",
						context).length() > 1) {
					processGoogleSubPurchase(PreSharedManager.getGoogleString(
							"GoogleSubInfo", context));
				}
				Log.e("login", "youke");
				// reportTimes sends the previous interval and already resets timeup, which the
				// next line sets again to the current time.
				reportTimes(PreSharedManager.getString("timeup", context),
						PreSharedManager.getString("timedown", context));
				PreSharedManager.setString("timeup", TimeStampUtil.getTimeStamp(), context);
				break;
			}

			case Constant.GONGGAO_FAIL:
				MCLog.e(TAG, "GONGGAO_FAIL" + msg.obj);
				break;

			case Constant.SANFANG_TIME: {
				String reason = (String) msg.obj;
				Toast.makeText(context, reason, Toast.LENGTH_SHORT).show();
				// Clearing the third-party token makes the next Twitter attempt open the web login
				// again instead of reusing the token.
				PreSharedManager.setString("logintoken", "", context);
				showMainDialog();
				break;
			}

			case Constant.SANFANG_LOGIN_SUCCESS: {
				MCLog.e("adjust", "SANFANG_LOGIN_SUCCESS");
				if (waitDialog != null)
					waitDialog.dismissAllowingStateLoss();
				UserLogin result = (UserLogin) msg.obj;
				MCLog.i(TAG , result.getIs_new());

				handleLoginResult(result);
				// For a newly created third-party account, a registered bind callback is notified
				// of success.
				if (TextUtils.equals(result.getIs_new(), "1")) {
					if (ApiAccessor.getBindAccountCallBack() != null) {
						ApiAccessor.getBindAccountCallBack().onBindSuccess();
					}
				}

				/** 检验 当前登陆方式为 第三方**/
				PreSharedManager.setString("logincode", "sanfang", context);
				// Every third-party success stores "facebook" as the way, which routeAfterLogin
				// maps to facebookLoginTask on the next start.
				PreSharedManager.setString("loginway", "facebook", context);
				MCApiFactory.getMCApi().startFloating((Activity) context);

				LoginModel.this.sendMessage(132, "");

				//request Google inapp

				if (PreSharedManager.getGoogleString("GoogleInfo",
						context).length() > 1) {
					verifyPurchase(PreSharedManager.getGoogleString(
							"GoogleInfo", context));
				}
				if (PreSharedManager.getGoogleString("GoogleSubInfo",
						context).length() > 1) {
					processGoogleSubPurchase(PreSharedManager.getGoogleString(
							"GoogleSubInfo", context));
				}
				break;
			}
			case Constant.SANFANG_LOGIN_FAIL: {
				String loginRet = (String) msg.obj;

				if (waitDialog != null)
					waitDialog.dismissAllowingStateLoss();

				if (TextUtils.isEmpty(loginRet)) {
					loginRet = "Login failed";
				}
				// The main dialog is only shown when none was ever created in this model.
				if (mainDialog == null)
					showMainDialog();
				ToastUtil.showToast(context, loginRet);
				GPUserResult gpuser = new GPUserResult();
				gpuser.setmErrCode(-1);
				gpuser.setAccountNo("");
				if (observer != null)
					observer.onFinish(gpuser);

				break;
			}

			case 137:
				PreSharedManager.setGoogleString("GoogleInfo", "", context);
				break;

			case Constant.FACEBOOK_SHARE_SUCCESS: {
				Datas datas = (Datas) msg.obj;
				// Result of fetchFacebookGroup: the group link from the response is opened through
				// a new FloatingMenu.
				String fb_group = datas.getFb_group();
				FloatingMenu menu = new FloatingMenu(context);
				menu.openFacebookGroup(fb_group);
				break;
			}

			/** 游戏公告页面 */
			case Constant.GONGGAO_SUCCESS:
			// Both notice codes open ZeroGonggaoActivity with the URL taken from a fresh
			// GameGonggaoProcess.
			case Constant.SHOWGONGGAO: {
				String url = new GameGonggaoProcess().getUrl();
				Intent intent = new Intent(context, ZeroGonggaoActivity.class);
				intent.putExtra("html", url);
				context.startActivity(intent);
				break;
			}
			default:
				break;
			}
		}
	};

	/**
	 * Skips an empty string; otherwise parses the stored purchase JSON, copies five of its string
	 * fields into a VerifyGooglePayProcess and posts it with handler. Invalid JSON is only logged
	 * and nothing is sent.
	 */
	public void verifyPurchase(String orderJson) {
		if (orderJson.length() > 0) {
			try {
				JSONObject json = new JSONObject(orderJson);
				String orderId = json.optString("productId");
				String productId = json.optString("packageName");
				String packageName = json.optString("orderId");
				String purchaseToken = json.optString("developerPayload");
				String signature = json.optString("purchaseToken");
				VerifyGooglePayProcess mPayProcess = new VerifyGooglePayProcess(
						context);
				mPayProcess.setDeveloperPayload(purchaseToken);
				mPayProcess.setOrderId(packageName);
				mPayProcess.setProductId(productId);
				mPayProcess.setPurchaseToken(orderId);
				mPayProcess.setSignature(signature);
				mPayProcess.verifyPurchase(handler);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Same pattern as verifyPurchase for subscriptions, but only null is filtered, so an empty
	 * string reaches the parser and ends as a logged JSONException without a request.
	 */
	private void processGoogleSubPurchase(String orderJson) {
		MCLog.d(TAG, orderJson);
		if (orderJson != null) {
			try {
				JSONObject json = new JSONObject(orderJson);
				String orderId = json.optString("productId");
				String productId = json.optString("packageName");
				String packageName = json.optString("orderId");
				String purchaseToken = json.optString("developerPayload");
				String signature = json.optString("purchaseToken");
				VerifySubscribeProcess mSubscribeProcess = new VerifySubscribeProcess(
						context);
				mSubscribeProcess.setOrderId(purchaseToken);
				mSubscribeProcess.setPackageName(packageName);
				mSubscribeProcess.setProductId(productId);
				mSubscribeProcess.setPurchaseToken(orderId);
				mSubscribeProcess.setSubscriptionId(signature);
				mSubscribeProcess.post(handler);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 初始化页面打开的开关
	 */
	private void initPublicSwitch(String sw) {
		// Each character position is one flag, where "1" turns it on and anything else off;
		// positions 0 and 7 are never read. The string needs at least 12 characters, since
		// substring(11, 12) throws on anything shorter. Example: "010100000001" sets fl, sw and
		// official to "1" and all the others to "0".
		Log.i("initPublicSwitch", "--->" + sw);
		if (!TextUtils.isEmpty(sw)) {
			if ("1".equals(sw.substring(1, 2))) {
				MCHConstant.getInstance().setFl("1");
			} else {
				MCHConstant.getInstance().setFl("0");
			}

			if ("1".equals(sw.substring(3, 4))) {
				MCHConstant.getInstance().setSw("1");
			} else {
				MCHConstant.getInstance().setSw("0");
			}

			if ("1".equals(sw.substring(6, 7))) {
				MCHConstant.getInstance().setTwi("1");
			} else {
				MCHConstant.getInstance().setTwi("0");
			}

			if ("1".equals(sw.substring(5, 6))) {
				MCHConstant.getInstance().setGoo("1");
			} else {
				MCHConstant.getInstance().setGoo("0");
			}

			if ("1".equals(sw.substring(4, 5))) {
				MCHConstant.getInstance().setFb("1");
			} else {
				MCHConstant.getInstance().setFb("0");
			}

			if ("1".equals(sw.substring(2, 3))) {
				MCHConstant.getInstance().setYkUi("1");
			} else {
				MCHConstant.getInstance().setYkUi("0");
			}

			// 游客充值开关
			if ("1".equals(sw.substring(8, 9))) {
				MCHConstant.getInstance().setIsGuestPayString("1");
			} else {
				MCHConstant.getInstance().setIsGuestPayString("0");
			}

			if ("1".equals(sw.substring(9, 10))) {
				MCHConstant.getInstance().setIsGuestNt("1");
			} else {
				MCHConstant.getInstance().setIsGuestNt("0");
			}

			// 是否开启游戏公告
			if ("1".equals(sw.substring(10, 11))) {
				MCHConstant.getInstance().setIsGameNt("1");
			} else {
				MCHConstant.getInstance().setIsGameNt("0");
			}

			if ("1".equals(sw.substring(11, 12))) {
				MCHConstant.getInstance().setOfficial("1");
			} else {
				MCHConstant.getInstance().setOfficial("0");
			}
		}
	}

	/**
	 * 1 means the tourist register reminder is shown after the next guest login succeeds.
	 */
	private int pendingYoukeDialog = 0;
	/**
	 * 1 while an email bind started by infoCallback awaits confirmation; also sent as the request
	 * type of that verification call.
	 */
	private int bindState = 0;
	private static final String GUEST_ACCOUNT_LABEL = "游客账号";
	private static final String NORMAL_ACCOUNT_LABEL = "普通账号";
	private static final String FACEBOOK_ACCOUNT_LABEL = "Facebook账号";
	private static final String ACCOUNT_SAFETY_TIP = "You are advised to register as an official account as soon as possible so as to ensure the safety of your ID";

	/**
	 * Recent accounts, oldest first and at most five; persisted to ACCOUNT_SAVE_FILENAME and
	 * published to MCHConstant when loaded.
	 */
	private ArrayList<String> accountHistory = new ArrayList<String>();
	private MCTipDialog tipDialog;
	private ProgressDialog progressDialog;
	private MCTipDialog waitDialog;
	private PlatformFindPwdDialog findPwdDialog;
	private PlatformLoginDialog loginDialog;
	private PlatformQuickRegisterDialog quickRegisterDialog;

	private PlatformInfoLoginDialog infoLoginDialog;

	private PlatformRegisterDialog registerDialog;
	/**
	 * True when registration started from a register dialog; onRegisterResult then logs in with
	 * the new credentials instead of only toasting success.
	 */
	private boolean autoLoginAfterRegister;
	/**
	 * Written to savepwd by saveLoginState; showLoginDialog only keeps the stored password, and so
	 * only auto-logs in, when savepwd is "1".
	 */
	private boolean rememberPassword;
	private PlatformGuestPersonInfoDialog guestPersonInfoDialog;

	private PlatformLoginYoukeDialog loginYoukeDialog;
	private PlatformYoukeRegisterDialog youkeRegisterDialog;

	private PlatformChooseDialog chooseDialog;

	private PlatformMainDialog mainDialog;
	/**
	 * Credentials loaded by showLoginDialog and read by loginTask when it runs.
	 */
	private String account;
	private String password;

	private void handleBindState(ChannelAndGameinfo result) {
		// While a bind is pending, an empty phone number keeps bindState at 1 and shows a toast; a
		// non-empty one ends the bind.
		if (bindState == 1) {
			if (TextUtils.isEmpty(result.getPhoneNumber())) {
				ToastUtil.showToast(context, "Your account has no binding mailbox");
			} else {
				MCLog.i("PlatformInfoCallback", "---------------->PlatformInfoCallback2" );
				bindState = 0;
			}
		}
	}

	private void dismissFindPwdDialog() {
		// bindState is reset only when a find-password dialog existed; the login form is reopened
		// in every case.
		if (findPwdDialog != null) {
			findPwdDialog.dismiss();
			bindState = 0;
		}
		showLoginDialog(false);
	}

	private void showFindPwdDialog() {
		// Find-password dialog; its info callback starts an email bind and its reset callback
		// posts PasswordResetProcess.
		findPwdDialog = new PlatformFindPwdDialog.Builder().setBackdClick(onAccountLoginClick)
				.setDialogKeyListener(dialogKeyListener).setFindCallback(findPwdCallback)
				.setMmBackToChooseClick(onBackToChooseClick).setQuickRegisterClick(onQuickRegisterClick)
				.setMmInfoCallback(infoCallback).show(context, ((Activity) context).getFragmentManager());
	}

	public void requestLoginInfo() {
		// Entry point of the login flow: a non-cancelable loading dialog stays up until
		// PUBLIC_SWITCH_SUCCESS or PUBLIC_SWITCH_FAIL closes it.
		tipDialog = new MCTipDialog.Builder().setMessage("Loading...").setCancelable(false)
				.show(context, ((Activity) context).getFragmentManager());
		PublicSwitchProcess mProcess = new PublicSwitchProcess(context);
		mProcess.post(handler);
	}

	public void setHandler(Handler handler) {
		externalHandler = handler;
	}

	private void routeAfterLogin() {
		// Checks run in a fixed order: a stored "logout" way wins, then the guest/translate test,
		// then normal, then third-party, and anything else shows the main dialog.
		String mch_loginway = PreSharedManager.getString("loginway", context);

		if ("logout".equals(mch_loginway)) {
			showMainDialog();
			return;
		}

		Boolean translate = PreSharedManager.getBoolean(TRANSLATE_KEY,
				context, true);
		String logincode = PreSharedManager.getString(LOGIN_CODE_KEY,
				context);


		// translate defaults to true, so guest login is chosen whenever the key is unset. Example:
		// logincode "putong" with translate false opens the saved-account login; the same code
		// with translate unset goes to guest login.
		if (TextUtils.equals(logincode, "youke") || translate) {

			handler.post(guestLoginTask);
		} else if (TextUtils.equals(logincode, "putong")) {

			showLoginDialog(true);
		} else if (TextUtils.equals(logincode, "sanfang")) {
			// Only the "twitter" and "facebook" ways act here; any other stored third-party way
			// opens no dialog at all.
			if (!TextUtils.isEmpty(mch_loginway) && mch_loginway.equals("twitter")) {
				handler.post(dismissPopupTask);
			} else if (!TextUtils.isEmpty(mch_loginway) && "facebook".equals(mch_loginway)){
				handler.post(facebookLoginTask);
			}
		} else {
			showMainDialog();
		}
	}


	/**
	 * 浮窗
	 */
	private PopupWindow popupWindow;
	/**
	 * These runnables are posted to handler rather than run directly so the popup's switch-account
	 * click can cancel them with removeCallbacks before they fire; each one first hides the popup.
	 */
	private Runnable dismissPopupTask = new Runnable() {
		@Override
		public void run() {
			if (popupWindow != null) {
				popupWindow.dismiss();
			}
		}
	};
	private Runnable facebookLoginTask = new Runnable() {
		@Override
		public void run() {
			if (popupWindow != null) {
				popupWindow.dismiss();
			}

			FacebookProcess mFacebookProcess = new FacebookProcess(context);
			mFacebookProcess.post(handler);

		}
	};
	private Runnable hidePopupTask = new Runnable() {
		@Override
		public void run() {
			if (popupWindow != null) {
				popupWindow.dismiss();
			}
		}
	};
	private Runnable loginTask = new Runnable() {
		@Override
		public void run() {
			if (popupWindow != null) {
				popupWindow.dismiss();
			}
			// Reads the account and password fields at run time, not at post time.
			startLogin(account, password);
		}
	};
	private Runnable guestLoginTask = new Runnable() {
		@Override
		public void run() {
			if (popupWindow != null) {
				popupWindow.dismiss();
			}
			requestGuestLogin();
		}
	};

	private void showFloatingPopup() {
		// Returns early while a popup is already showing, so repeated calls never stack popups.
		if (popupWindow != null && popupWindow.isShowing()) {
			return;
		}

		View contentView = LayoutInflater.from(context).inflate(
				MCHInflaterUtils.getLayout(context, "dialog_popup"), null);
		popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setOutsideTouchable(false);
		popupWindow.setContentView(contentView);

		TextView mch_loginfloat_view = (TextView) contentView
				.findViewById(MCHInflaterUtils.getControl(context,
						"mch_xuanfu_tv"));
		ImageView zg_icon = (ImageView) contentView
				.findViewById(MCHInflaterUtils.getControl(context,
						"zg_icon_game"));
		TextView mch_account = (TextView) contentView
				.findViewById(MCHInflaterUtils.getControl(context,
						"mch_login_uid"));
		ImageView iv_load = (ImageView) contentView
				.findViewById(MCHInflaterUtils.getControl(context,
						"iv_load"));
		mch_loginfloat_view.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		mch_loginfloat_view.getPaint().setAntiAlias(true);
		String accountVal = PreSharedManager.getString("account", context).trim();
		String nickname = PreSharedManager.getString("loginnickname", context).trim();
		String logincode = PreSharedManager.getString("logincode", context).trim();
		String account_youke = PreSharedManager.getString("ykaccount", context).trim();
		if (!TextUtils.isEmpty(accountVal)) {
			// Accounts longer than 20 characters become the first 10 characters, "..." and
			// everything from '@' on, which requires an '@' because indexOf returning -1 makes
			// substring throw. Example: a 25-character account with '@' at index 15 shows 10 + 3 +
			// 10 = 23 characters.
			if (accountVal.length() > 20) {
				accountVal = accountVal.substring(0, 10) + "..."
						+ accountVal.substring(accountVal.indexOf("@"));
				MCHConstant.getInstance().setOmitAccount(accountVal);
			}

			mch_account.setText(accountVal);
			zg_icon.setImageResource(MCHInflaterUtils.getDrawable(context,
					"zg_yx"));
		}
		// Guest and third-party sessions replace the account label with the stored guest account,
		// since the later setText wins.
		if (!TextUtils.isEmpty(logincode) && logincode.equals("youke")) {
			mch_account.setText(PreSharedManager.getString("ykaccount",
					context).trim());
			zg_icon.setImageResource(MCHInflaterUtils.getDrawable(context,
					"zg_sw"));
		}

		if (!TextUtils.isEmpty(logincode) && logincode.equals("sanfang")) {
			zg_icon.setImageResource(MCHInflaterUtils.getDrawable(context,
					"zg_fb"));
			mch_account.setText(PreSharedManager.getString("ykaccount",
					context).trim());
		}

		// Switching account cancels every pending auto-login runnable, then clears the stored
		// password, login code, way and Facebook token so the next start cannot reuse them, and
		// returns to the main dialog.
		mch_loginfloat_view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (popupWindow != null) {
					popupWindow.dismiss();
				}
				if (loginTask != null) {
					handler.removeCallbacks(loginTask);
				}
				if (guestLoginTask != null) {
					handler.removeCallbacks(guestLoginTask);
				}
				if (dismissPopupTask != null) {
					handler.removeCallbacks(dismissPopupTask);
				}

				if (facebookLoginTask != null) {
					handler.removeCallbacks(facebookLoginTask);
				}

				PreSharedManager.setString("password", "", context);
				PreSharedManager.setString("logincode", "", context);
				PreSharedManager.setString("loginway", "", context);
				PreSharedManager.setString("logincode", "", context);
				PreSharedManager.setString("logintokenfb", "", context);
				password = "";

				showMainDialog();
			}
		});

		LayoutInflater inflat = LayoutInflater.from(context);
		View mainView = inflat.inflate(MCHInflaterUtils.getLayout(context,
				"transback"), null);

		popupWindow.showAtLocation(mainView, Gravity.CENTER, 0, 0);

	}

	public void fetchGameGonggaoIfOpen() {
		PreSharedManager.getString("youke", context);
		// Fetches the notice only when the game-notice flag, switch position 10, is "1".
		if ("1".equals(MCHConstant.getInstance().getIsGameNt())) {
			fetchGameGonggao();
		}
	}

	/*
	 * 显示游客公告滚动的界面
	 */
	public void showGuestGonggaoDialog() {
		// Guest notice dialog that offers the same third-party and account-login entries as the
		// main dialog.
		new PlatformGuestGonggaoDialog.Builder().setDialogKeyListener(dialogKeyListener)
				.setMmFacebookClick(onFacebookClick).setMmGoogleClick(onGoogleClick).setMmTwitterClick(onTwitterClick)
				.setMmAccountClick(onAccountLoginClick).show(context, ((Activity) context).getFragmentManager());
	}

	public void fetchGameGonggao() {
		ShowGonggaoProcess mGonggaoProcess = new ShowGonggaoProcess(context);
		mGonggaoProcess.showGonggao(handler);
	}

	/*
	 * 显示游客个人信息
	 */
	public void showGuestPersonInfoDialog() {
		guestPersonInfoDialog = new PlatformGuestPersonInfoDialog.Builder().setDialogKeyListener(dialogKeyListener)
				.setMmUpgradeClick(onUpgradeClick).show(context, ((Activity) context).getFragmentManager());
	}

	View.OnClickListener onUpgradeClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			showMainDialog();
		}
	};

	public void onUpgradeClick() { showMainDialog(); }

	public void showMainDialog() {
		// Main chooser: each social button, account login and guest login route through the shared
		// listeners below, and the key listener reports a cancel.
		mainDialog = new PlatformMainDialog.Builder().setDialogKeyListener(dialogKeyListener)
				.setMmFacebookClick(onFacebookClick).setMmGoogleClick(onGoogleClick).setMmTwitterClick(onTwitterClick)
				.setmmAccountLoginClick(onAccountLoginClick).setmmGuestLoginClick(onGuestLoginClick)
				.show(context, ((Activity) context).getFragmentManager());
	}

	/*
	 * 显示游戏内，绑定账号的界面
	 */
	public void showInfoLoginDialog() {
		// In-game bind screen; its back button starts a visitor login through onBackClick.
		infoLoginDialog = new PlatformInfoLoginDialog.Builder().setDialogKeyListener(dialogKeyListener)
				.setMmAccountClick(onQuickRegisterClick).setMmFacebookClick(onFacebookClick)
				.setMmTwitterClick(onTwitterClick).setMmGoogleClick(onGoogleClick).setMmBackClick(onBackClick)
				.show(context, ((Activity) context).getFragmentManager());
	}

	public void handleLoginResult(final UserLogin result) {
		// Closing earlier dialogs first keeps them from staying over the result or the reminder
		// dialog.
		if (loginDialog != null)
			loginDialog.dismiss();
		if (quickRegisterDialog != null)
			quickRegisterDialog.dismiss();
		if (registerDialog != null)
			registerDialog.dismiss();
		if (chooseDialog != null)
			chooseDialog.dismiss();
		if (youkeRegisterDialog != null)
			youkeRegisterDialog.dismiss();

		// An empty account is handled as a tourist login unless logintip is "no". With login
		// status "0", saveLoginState runs here and again inside onLoginResult.
		if (result.getAccount().isEmpty()
				&& !PreSharedManager.getString("logintip", context).equals("no")) {
			UserSession.getInstance().accountInfo.setSyspwd(result.getPassword());
			if ("0".equals(result.getLoginStatus())) {
				saveLoginState(result.getSys_id(), result.getUserName(), result.getPassword(),
						result.getAccountUserId());
			}

			// The first login after a guest login skips the reminder and flips the flag to "2";
			// later tourist logins show the reminder every time.
			if (PreSharedManager.getString(YK_FIRST_KEY, context).equals("1")) {

				if (youkeRegisterDialog != null)
					youkeRegisterDialog.dismiss();

				PreSharedManager.setString(YK_FIRST_KEY, "2", context);
				onLoginResult(result);

			} else {
				loginYoukeDialog = new PlatformLoginYoukeDialog.Builder()
						.setMmGoClick(onYoukeCloseClick)
						.setMmRegisterClick(onYoukeRegisterClick)
						.setMmDialogKeyListener(dialogKeyListener)
						.show(context,
								"You are still a tourist account, it is recommended that you register as an official account to ensure the security of the account.",
								((Activity) context).getFragmentManager());
				onLoginResult(result);
			}
		} else if (!PreSharedManager.getString(PT_FIRST_KEY, context).equals("1")
				&& !PreSharedManager.getString(YK_FIRST_KEY, context).equals("1")) {
			onLoginResult(result);
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					new GameGonggaoProcess().post(handler);
				}
			}, 1000);
		} else {
			// First login after a registration or guest login: both flags become "2" so the next
			// login takes the repeat branch.
			PreSharedManager.setString(PT_FIRST_KEY, "2", context);
			PreSharedManager.setString(YK_FIRST_KEY, "2", context);
			onLoginResult(result);
		}
	}

	public void showLoginDialog(boolean fromLogin) {
		// Without game info loaded no dialog can open and only a toast is shown.
		if (MCHConstant.getInstance().haveReadGameInfo()) {

			account = PreSharedManager.getString("account", context);
			password = PreSharedManager.getString("password", context);
			if (!"1".equals(PreSharedManager.getString("savepwd", context))) {
				password = "";
			}

			// A guest session never prefills the form with the stored normal-account credentials.
			if (PreSharedManager.getString("logincode", context).equals("youke")) {
				account = "";
				password = "";
			}

			autoLoginAfterRegister = false;
			rememberPassword = true;
			// A blank password opens the form; a remembered one auto-logs in through loginTask
			// posted to handler, so the popup click can still cancel it.
			if (password == null || password.isEmpty()) {
				loginDialog = new PlatformLoginDialog.Builder().setAccount(account).setPassword(password)
						.setLoginCallback(loginCallback).setForgmentPwdClick(onForgetPwdClick)
						.setQuickRegisterClick(onQuickRegisterClick).setDialogKeyListener(dialogKeyListener)
						.setMmBackChoose(onMainBackClick).show(context, ((Activity) context).getFragmentManager());
			} else {
				handler.post(loginTask);
			}
		}else{
			Toast.makeText(context,"Initialization Error",Toast.LENGTH_SHORT).show();
		}
	}

	View.OnClickListener onMainBackClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			showMainDialog();
		}
	};

	View.OnClickListener onRegisterClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Setting this flag makes a successful registration log in at once through
			// onRegisterResult.
			autoLoginAfterRegister = true;
			registerDialog = new PlatformRegisterDialog.Builder().setBackdClick(onAccountLoginClick)
					.setDialogKeyListener(dialogKeyListener).setRegisterCallback(registerCallback)
					.setMmBackToChooseClick(onBackToChooseClick).setQuickRegisterClick(onQuickRegisterClick)
					.setMmXieyiClick(onProtocolClick).show(context, ((Activity) context).getFragmentManager());
		}
	};

	View.OnClickListener onBackToChooseClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			String logincode = PreSharedManager.getString(
					LOGIN_CODE_KEY, context);
			// Guests go back to the person-info activity; everyone else returns to the login form.
			if (logincode != null && "youke".equals(logincode)) {
				Intent intent = new Intent(context,
						MCGuestPersonInfoActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			} else {
				showLoginDialog(false);
			}
		}
	};

	View.OnClickListener onFacebookClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			onFacebookLogin();
		}
	};

	View.OnClickListener onTwitterClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			String mch_loginway = PreSharedManager.getString("loginway", context);
			// With Twitter already the stored way, only the popup is hidden, after three seconds.
			if (!TextUtils.isEmpty(mch_loginway) && mch_loginway.equals("twitter")) {
				handler.postDelayed(dismissPopupTask, 3000);
				return;
			}
			// No stored token means the web login activity is opened; with a token only the bind
			// dialog is closed.
			if (TextUtils.isEmpty(PreSharedManager.getString(
					"logintoken", context))) {
				Intent intent = new Intent(context, TwitterWebActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			} else {
				if (infoLoginDialog != null)
					infoLoginDialog.dismiss();
			}
		}
	};

	View.OnClickListener onGoogleClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(context, GoogleLoginActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	};

	View.OnClickListener onBackClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Starts a visitor login directly, the same request as requestGuestLogin.
			VisitorLoginProcess mVisitorLoginProcess = new VisitorLoginProcess(
					context);
			mVisitorLoginProcess.setPassword("");
			mVisitorLoginProcess.post(handler);
		}
	};

	View.OnClickListener onAccountLoginClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			showLoginDialog(false);
		}
	};

	View.OnClickListener onGuestLoginClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Guest login starts after one second through guestLoginTask, which the popup click
			// can cancel.
			handler.postDelayed(guestLoginTask, 1000);
		}
	};

	View.OnClickListener onQuickRegisterClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			autoLoginAfterRegister = true;
			rememberPassword = true;
			// Quick registration submits through youkeRegisterCallback, and the flags above make
			// success log in and remember the password.
			quickRegisterDialog = new PlatformQuickRegisterDialog.Builder().setAccount("").setPassword("")
					.setBackdClick(onBackToChooseClick).setMmBackToChooseClick(onAccountLoginClick)
					.setMmRegisterClick(onRegisterClick).setDialogKeyListener(dialogKeyListener)
					.setQuickRegisterCallback(youkeRegisterCallback).setMmXieyiClick(onProtocolClick)
					.show(context, ((Activity) context).getFragmentManager());
		}
	};

	PlatformRegisterCallback registerCallback = new PlatformRegisterCallback() {

		@Override
		public void platformRegister(String account, String password, String rePassword, String email, String phone,
				String verifyCode, String verifyNum) {
			// The third value checked is rePassword, which validateRegisterInput only requires to
			// be non-empty.
			if (validateRegisterInput(account, password, rePassword)) {
				handleRegisterExtra(account, password, rePassword, email, phone, verifyCode, verifyNum);
			}
		}

		@Override
	public void getPhoneValidateMessage(View v, String phone, RefreshVerifyCode refreshCallback) {
			// The phone field's value is sent as the email address for the verification code.
			if (validateEmail(phone)) {
				// 响应邮箱验证码功能
				MCLog.i("PlatformInfoCallback", "---------------->PlatformInfoCallback3" );
				VerifyPhoneCodeProcess mPCProcess = new VerifyPhoneCodeProcess(context);
				mPCProcess.setEmail(phone);
				mPCProcess.verifyPhoneCode(handler);
			}
		}
	};
	
	
	PlatformInfoCallback infoCallback = new PlatformInfoCallback() {
		
		@Override
		public void platformInfo(String phone) {
			// 响应邮箱验证码功能
			MCLog.i("PlatformInfoCallback", "---------------->PlatformInfoCallback1" );
			// Starting the bind before the request lets handleBindState check the phone number
			// once user info arrives.
			bindState = 1;
			VerifyPhoneCodeProcess mPCProcess = new VerifyPhoneCodeProcess(context);
			mPCProcess.setEmail(phone);
			mPCProcess.setType(bindState + "");
			mPCProcess.verifyPhoneCode(handler);
		}
	};

	PlatformFindPwdCallback findPwdCallback = new PlatformFindPwdCallback() {
		@Override
		public void getPhoneValidateMessage(View v, String phone) {
		}

		@Override
		public void platformFindPwd(String account, String verifyCode, String password) {
			// The new password is sent as both password and re-entered password, with the user id
			// taken from UserSession.
			if (!TextUtils.isEmpty(password) && !TextUtils.isEmpty(account) && !TextUtils.isEmpty(verifyCode)
					) {
				PasswordResetProcess mResetPwdProcess = new PasswordResetProcess(context);
				mResetPwdProcess.setPassword(password);
				mResetPwdProcess.setVerifyCode(verifyCode);
				mResetPwdProcess.setRePassword(password);
				mResetPwdProcess.setId(UserSession.getInstance().accountInfo.getId());
				mResetPwdProcess.post(handler);
			}
		}
	};

	/**
	 * Alias to the same callback object; simpleRegisterCallback is declared earlier, so it is
	 * already assigned when this initializer runs.
	 */
	PlatformRegisterCallback accountRegisterCallback = simpleRegisterCallback;

	View.OnClickListener onYoukeCloseClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (youkeRegisterDialog != null)
				youkeRegisterDialog.dismiss();
		}
	};

	View.OnClickListener onMmBackChooseClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// With a known sys id, mode 1 and no logout flag, going back starts a guest login
			// after one second; otherwise the login dialog simply closes.
			if (!TextUtils.isEmpty(UserSession.getInstance().accountInfo.getSysid())) {
				if (loginMode == 1 && !MCHConstant.getInstance().getLogout()) {
					handler.postDelayed(guestLoginTask, 1000);
				} else if (loginDialog != null) {
					loginDialog.dismiss();
				}
			} else if (loginDialog != null) {
				loginDialog.dismiss();
			}
		}
	};

	View.OnClickListener onGuestEnterClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Guest entry needs a sys id already in UserSession; without one only a network error
			// toast appears.
			if (!TextUtils.isEmpty(UserSession.getInstance().accountInfo.getSysid())) {
				handler.postDelayed(guestLoginTask, 300);
			} else {
				ToastUtil.showToast(context, "Network Error,Please try again later");
			}
		}
	};

	PlatformLoginCallback loginCallback = new PlatformLoginCallback() {
		@Override
		public void platformLogin(String account, String password, boolean remember) {
			if (validateLoginInput(account, password)) {
				rememberPassword = remember;
				// The login code is set to "putong" before the request, so the LOGIN_SUCCESS
				// handler saves this account to the history.
				PreSharedManager.setString(LOGIN_CODE_KEY, "putong", context);
				startLogin(account, password);
			}
		}
	};

	View.OnClickListener onForgetPwdClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The login dialog is closed before the find-password dialog opens, so only one of the
			// two is shown.
			if (loginDialog != null) {
				loginDialog.dismiss();
			}

			showFindPwdDialog();
		}
	};

	PlatformYoukeRegisterCallBack youkeRegisterCallback = new PlatformYoukeRegisterCallBack() {
		@Override
		public void platformRegister(String account, String password, String qqNum, String verifyCode, String sub_uid,
				String channel) {
			if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
				ToastUtil.showToast(context, "Please enter your account and password");
				return;
			}

			// Extra fields pass through to youkeRegister, which maps them into the register
			// request.
			youkeRegister(account, password, qqNum, verifyCode, sub_uid, channel);
		}
	};

	DialogInterface.OnKeyListener dialogKeyListener = new DialogInterface.OnKeyListener() {
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			// Runs for every key event the dialog receives and reports a cancel with code 0;
			// returning false leaves the dialog's normal key handling in place.
			notifyCancel();
			return false;
		}
	};

	View.OnClickListener onYoukeGoClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			requestGuestLogin();
			// The flag is read when YOUKE_LOGIN_SUCCESS is handled, which then shows the register
			// reminder.
			pendingYoukeDialog = 1;
		}
	};

	View.OnClickListener onYoukeRegisterClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			youkeRegisterDialog = new PlatformYoukeRegisterDialog.Builder().setBackdClick(onYoukeBackClick)
					.setDialogKeyListener(dialogKeyListener).setQuickRegisterCallback(youkeRegisterCallback)
					.setMmXieyiClick(onProtocolClick).show(context, ((Activity) context).getFragmentManager());
		}
	};

	View.OnClickListener onYoukeBackClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (youkeRegisterDialog != null)
				youkeRegisterDialog.dismiss();
		}
	};

	View.OnClickListener onCloseClick = new View.OnClickListener() {
		// Returns to the login form from the surrounding dialog.
		@Override
		public void onClick(View v) {
			showLoginDialog(false);
		}
	};

	View.OnClickListener emptyClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

		}
	};

	public void onFacebookLogin() {
		String mch_loginway = PreSharedManager.getString("loginway", context);
		// When Facebook is already the stored way, a non-cancelable main dialog is closed and
		// facebookLoginTask reuses the stored session.
		if (!TextUtils.isEmpty(mch_loginway) && mch_loginway.equals("facebook")) {
			if (mainDialog != null && !mainDialog.isCancelable()) {
				mainDialog.dismissAllowingStateLoss();
			}
			handler.post(facebookLoginTask);
			return;
		}
		// Without a stored Facebook token the web activity opens with an empty page; with one,
		// FacebookProcess posts at once and the bind dialog closes.
		if (TextUtils.isEmpty(PreSharedManager.getString(
				"logintokenfb", context))) {
			Intent intent = new Intent(context, HfiveWebActivity.class);
			intent.putExtra("html", "");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} else {

			FacebookProcess mFacebookProcess = new FacebookProcess(context);
			mFacebookProcess.post(handler);

			if (infoLoginDialog != null) {
				infoLoginDialog.dismiss();
			}
		}
	}

	private static final String ACCOUNT_SAVE_FILENAME = "account.obj";

	View.OnClickListener onProtocolClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Opens the registration agreement page whose address comes from MCHConstant.
			Intent intent = new Intent(context, HfiveWebActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("html", MCHConstant.getInstance().getReg_protocol());
			context.startActivity(intent);
		}
	};


	/**
	 * These getters hand the shared listeners to outside views, so their clicks follow the same
	 * flows as the dialogs.
	 */
	public View.OnClickListener getFacebookClickListener() {
		return onFacebookClick;
	}

	public View.OnClickListener getTwitterClickListener() {
		return onTwitterClick;
	}

	public View.OnClickListener getGoogleClickListener() {
		return onGoogleClick;
	}

	public View.OnClickListener getQuickRegisterClickListener() {
		return onQuickRegisterClick;
	}

	@SuppressWarnings("unchecked")
	private void loadAccountHistory() {
		// On any failure, such as the file not existing on first run, accountHistory stays the
		// empty list set by its initializer and MCHConstant is not updated.
		ObjectInputStream ois = null;
		FileInputStream fis = null;
		try {
			fis = context.openFileInput(ACCOUNT_SAVE_FILENAME);
			ois = new ObjectInputStream(fis);
			accountHistory = (ArrayList<String>) ois.readObject();
			MCHConstant.getInstance().setListAccount(accountHistory);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closing the ObjectInputStream also closes the file stream, so fis is closed on its
			// own only when the object stream was never built.
			if (ois != null) {
				try {
					ois.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	// 最多保留最近登录的 5 个账号
	private void saveAccountHistory(String account) {
		// Removing before adding moves a repeated account to the end instead of duplicating it.
		// Example: with [a, b, c, d, e], saving f gives [b, c, d, e, f], while saving c gives [a,
		// b, d, e, c].
		accountHistory.remove(account);
		accountHistory.add(account);
		if (accountHistory.size() > 5) {
			accountHistory.remove(0);
		}
		ObjectOutputStream oos = null;
		// The file is rewritten in full each time; a failed write is ignored, leaving the
		// in-memory list ahead of the file.
		try {
			FileOutputStream fos = context.openFileOutput(ACCOUNT_SAVE_FILENAME, Context.MODE_PRIVATE);
			oos = new ObjectOutputStream(fos);
			oos.writeObject(accountHistory);
		} catch (Exception e) {
		} finally {
			if (oos != null) {
				try {
					oos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void requestGuestLogin() {
		// Visitor login with an empty password; the result comes back as YOUKE_LOGIN_SUCCESS on
		// handler.
		VisitorLoginProcess mVisitorLoginProcess = new VisitorLoginProcess(context);
		mVisitorLoginProcess.setPassword("");
		mVisitorLoginProcess.post(handler);
	}

	private void notifyCancel() {
		// A cancel reaches the observer as code 0 with an empty account number, distinct from -1
		// for failures.
		if (observer != null) {
			GPUserResult gpuser = new GPUserResult();
			gpuser.setmErrCode(0);
			gpuser.setAccountNo("");
			observer.onFinish(gpuser);
		}
	}

	protected boolean validateEmail(String phone) {
		// Only checks that the address is non-empty; no format check is made.
		if (TextUtils.isEmpty(phone)) {
			ToastUtil.showToast(context, "Please enter your email");
			return false;
		}
		return true;
	}

	public Boolean validateAccountAndCode(String account, String verifyCode) {
		// Checks run in order and only the first missing field is reported.
		if (TextUtils.isEmpty(account)) {
			ToastUtil.showToast(context, "Please enter your account");
			return false;
		}
		if (TextUtils.isEmpty(verifyCode)) {
			ToastUtil.showToast(context, "please enter verification code");
			return false;
		}
		return true;
	}

	public Boolean validateLoginInput(String account, String password) {
		if (TextUtils.isEmpty(account)) {
			// Messages come from string resources looked up by name at run time.
			ToastUtil.showToast(context, context.getResources().getString(
					context.getResources().getIdentifier("qw_please_enter_your_email", "string",
							context.getPackageName())));
			return false;
		}
		if (TextUtils.isEmpty(password)) {
			ToastUtil.showToast(context, context.getResources().getString(
					context.getResources().getIdentifier("qw_pwd_login", "string", context.getPackageName())));
			return false;
		}
		return true;
	}

	public Boolean validateRegisterInput(String account, String password, String verifyCode) {
		if (TextUtils.isEmpty(account)) {
			ToastUtil.showToast(context, "Please enter your account");
			return false;
		}
		if (TextUtils.isEmpty(password)) {
			ToastUtil.showToast(context, "Please enter your password");
			return false;
		}
		if (TextUtils.isEmpty(verifyCode)) {
			ToastUtil.showToast(context, "please enter verification code");
			return false;
		}
		// Password must be 6 to 15 ASCII letters or digits. Example: "abc12" fails with five
		// characters, "abc123" passes, and "abc 123" fails because of the space.
		Pattern p = Pattern.compile("^[a-zA-Z0-9]{6,15}$");
		Matcher m = p.matcher(password);
		if (!m.matches()) {
			ToastUtil.showToast(context, "Incorrect password format");
			return false;
		}
		return true;
	}

	private void registerAccount(String account, String password, String email, String phone, String verifyCode) {
		// Only account, password and the third argument, as tg id, reach the request; the result
		// arrives as REGISTER_SUCCESS or REGISTER_FAIL.
		RegisterProcess mpProcess = new RegisterProcess(context);
		mpProcess.setAccount(account);
		mpProcess.setPassword(password);
		mpProcess.setTgId(email);
		mpProcess.register(handler);
	}

	private void youkeRegister(String account, String password, String qqNum, String verifyCode, String sub_uid,
			String channel) {
		// Set before the request so the resulting REGISTER_SUCCESS logs in with the new account.
		autoLoginAfterRegister = true;
		RegisterProcess mpProcess = new RegisterProcess(context);
		mpProcess.setAccount(account );
		mpProcess.setPassword(password);
		// The qqNum and verifyCode arguments are sent as the sys account and sys password; the
		// session's sys password is cleared right after the request is posted.
		mpProcess.setSysAccount(qqNum);
		mpProcess.setSysPassword(verifyCode);
		mpProcess.setTgId("");
		mpProcess.register(handler);
		UserSession.getInstance().accountInfo.setSyspwd("");
	}

	private void onVerifyCodeSent(VerifyCode result) {
		MCLog.e(TAG, "#getPhoneCodeSuccess  verifyCode= " + result.toString());
		ToastUtil.showToast(context,
				context.getResources().getString(
						context.getResources().getIdentifier("verificationcodehasbeensent", "string",
								context.getPackageName())));
		// Starts countdown 1; onRegisterResult cancels the same countdown after a successful
		// registration that does not auto-login.
		TimeFactory.creator(1).Start();
	}

	private void onRegisterResult(UserRegister result) {
		MCLog.e(TAG, "fun#registerSuccess result= " + result.getStatus());
		// Status "0" with both name and password saves them, then logs in or only toasts depending
		// on autoLoginAfterRegister; a literal "null" error text falls back to the generic
		// message.
		if (result.getStatus().equals("0")) {
			if (!TextUtils.isEmpty(result.getUserName()) && !TextUtils.isEmpty(result.getPassword())) {
				saveLoginState(result.getSysId(), result.getUserName(), result.getPassword(), "");
				if (autoLoginAfterRegister) {
					startLogin(result.getUserName(), result.getPassword());
				} else {
					TimeFactory.creator(1).calcel();
					ToastUtil.showToast(context, "Registration success");
				}
			} else {
				ToastUtil.showToast(context, "Registration failed");
			}
		} else {
			String msg = result.getRegisterResult();
			if (!TextUtils.isEmpty(msg)) {
				if ("null".equals(msg)) {
					ToastUtil.showToast(context, "Registration failed");
				} else {
					ToastUtil.showToast(context, result.getRegisterResult());
				}
			}
		}

	}

	private void startLogin(String account, String password) {
		// Both values must be non-empty; otherwise the login form reopens with a network error
		// toast. The wait dialog is closed by the login result handlers.
		if (!account.isEmpty() && !password.isEmpty()) {
			waitDialog = new MCTipDialog.Builder().setMessage("loading").setCancelable(false).show(context,
					((Activity) context).getFragmentManager());
			LoginProcess mlProcess = new LoginProcess(context);
			mlProcess.setAccount(account);
			mlProcess.setPassword(password);
			mlProcess.login(handler);
		} else {
			showLoginDialog(false);
			ToastUtil.showToast(context, "Network Error");
		}
	}

	protected void onLoginResult(UserLogin result) {
		GPUserResult gpuser = new GPUserResult();
		MCLog.e(TAG, "status = " + result.getLoginStatus() + " msg = " + result.getLoginMsg());
		// On status "0" the sub-user id and sub token are reported when present, else the main id
		// and token; user info is then requested and the observer gets code 1.
		if ("0".equals(result.getLoginStatus())) {
			saveLoginState(result.getSys_id(), result.getUserName(), result.getPassword(), result.getAccountUserId());
			gpuser.setmErrCode(SUCCESS_CODE);
			if (result.getAccountSubUserId() != null && !result.getAccountSubUserId().isEmpty()) {
				gpuser.setAccountNo(result.getAccountSubUserId());
				gpuser.setToken(result.getSubToken());
			} else {
				gpuser.setAccountNo(result.getAccountUserId());
				gpuser.setToken(result.getToken());
			}
			UserInfoProcess mInfoProcess = new UserInfoProcess(context);
			mInfoProcess.setType("0");
			mInfoProcess.fetchUserInfo(handler);
			ToastUtil.showToast(context, "welcome!");
			if (observer != null)
				observer.onFinish(gpuser);

			if (loginDialog != null)
				loginDialog.dismiss();
			if (quickRegisterDialog != null)
				quickRegisterDialog.dismiss();
			if (registerDialog != null)
				registerDialog.dismiss();
			if (chooseDialog != null)
				chooseDialog.dismiss();
			if (youkeRegisterDialog != null)
				youkeRegisterDialog.dismiss();
			if (infoLoginDialog != null)
				infoLoginDialog.dismiss();

			// Every successful account login starts GoogleLoginActivity once the dialogs are
			// closed.
			context.startActivity(new Intent(context, GoogleLoginActivity.class));

		} else {
			gpuser.setmErrCode(-1);
			gpuser.setAccountNo("");
			if (!TextUtils.isEmpty(result.getLoginMsg())) {
				ToastUtil.showToast(context, "Error:" + result.getLoginMsg());
			}
			if (observer != null)
				observer.onFinish(gpuser);
		}
		// Runs on success and failure alike, so each login attempt closes the previous online-time
		// interval.
		reportTimes(PreSharedManager.getString("timeup", context), PreSharedManager.getString("timedown", context));
	}

	/**
	 * Same result handling as onLoginResult, except the sys id doubles as the account, the tourist
	 * reminder dialog is closed too, and no activity starts.
	 */
	protected void onYoukeLoginResult(UserLogin result) {
		GPUserResult gpuser = new GPUserResult();
		MCLog.e(TAG, "status = " + result.getLoginStatus() + " msg = " + result.getLoginMsg());
		if ("0".equals(result.getLoginStatus())) {
			saveLoginState(result.getSys_id(), result.getSys_id(), result.getPassword(), result.getAccountUserId());
			gpuser.setmErrCode(SUCCESS_CODE);
			if (result.getAccountSubUserId() != null && !result.getAccountSubUserId().isEmpty()) {
				gpuser.setAccountNo(result.getAccountSubUserId());
				gpuser.setToken(result.getSubToken());
			} else {
				gpuser.setAccountNo(result.getAccountUserId());
				gpuser.setToken(result.getToken());
			}

			UserInfoProcess mInfoProcess = new UserInfoProcess(context);
			mInfoProcess.setType("0");
			mInfoProcess.fetchUserInfo(handler);
			ToastUtil.showToast(context, "Welcome!");
			if (observer != null)
				observer.onFinish(gpuser);

			if (loginDialog != null)
				loginDialog.dismiss();
			if (quickRegisterDialog != null)
				quickRegisterDialog.dismiss();
			if (registerDialog != null)
				registerDialog.dismiss();
			if (loginYoukeDialog != null)
				loginYoukeDialog.dismiss();
			if (chooseDialog != null)
				chooseDialog.dismiss();
			if (youkeRegisterDialog != null)
				youkeRegisterDialog.dismiss();
			if (infoLoginDialog != null)
				infoLoginDialog.dismiss();
		} else {
			gpuser.setmErrCode(-1);
			gpuser.setAccountNo("");
			if (!TextUtils.isEmpty(result.getLoginMsg())) {
				ToastUtil.showToast(context, "Error:" + result.getLoginMsg());
			}
			if (observer != null)
				observer.onFinish(gpuser);
		}
	}

	private void saveLoginState(String sysid, String account, String password, String uid) {
		UserSession.getInstance().accountInfo.setSysid(sysid);
		UserSession.getInstance().accountInfo.setPassword(password);
		UserSession.getInstance().accountInfo.setUserId(uid);
		PreSharedManager.setString("account", account, context);
		PreSharedManager.setString("password", password, context);
		// The choice made in the login form is stored for showLoginDialog, which drops the saved
		// password unless this is "1".
		if (rememberPassword) {
			PreSharedManager.setString("savepwd", "1", context);
		} else {
			PreSharedManager.setString("savepwd", "0", context);
		}
	}

	private void saveYoukeState(String sysid, String account, String password, String uid) {
		// Unlike saveLoginState, this only updates UserSession and writes no preferences.
		UserSession.getInstance().accountInfo.setAccount(account);
		UserSession.getInstance().accountInfo.setPassword(password);
		UserSession.getInstance().accountInfo.setUserId(uid);
	}

	private void saveGameInfo(ChannelAndGameinfo result) {
		UserSession.getInstance().accountInfo.setAccount(result.getAccount());
		UserSession.getInstance().accountInfo.setNikeName(result.getNikeName());
		UserSession.getInstance().accountInfo.setPlatformMoney(result.getPlatformMoney());
		UserSession.getInstance().accountInfo.setPhoneNumber(result.getPhoneNumber());
		UserSession.getInstance().accountInfo.setGameName(result.getGameName());
		UserSession.getInstance().accountInfo.setFanli(result.getFanli());
		UserSession.getInstance().accountInfo.setCs_email(result.getCs_email());
		// The server's account name overwrites the stored "account", which showLoginDialog and the
		// floating popup read later.
		PreSharedManager.setString("account", result.getAccount(), context);
	}

	private void sendMessage(int type, Object obj) {
		Message msg = new Message();
		msg.what = type;
		msg.obj = obj;
		// Without an external handler the message is built and dropped.
		if (externalHandler != null) {
			externalHandler.sendMessage(msg);
		}

	}

	private void reportTimes(String timeup, String timedown) {
		MCLog.e("devlog115", "timeupString=" + timeup + "-------timedownString=" + timedown);
		// A report is sent only when both ends are set; in every case timeup restarts at now and
		// timedown is cleared. Example: an empty timedown sends nothing but still resets timeup.
		if (!TextUtils.isEmpty(timeup) && !TextUtils.isEmpty(timedown)) {
			OnlineTimeReportProcess mProcess = new OnlineTimeReportProcess(context);
			mProcess.setTimeUp(timeup);
			mProcess.setTimeDown(timedown);
			mProcess.reportOnlineTime();
		}
		PreSharedManager.setString("timeup", TimeStampUtil.getTimeStamp(), context);
		PreSharedManager.setString("timedown", "", context);
	}

	public void fetchFacebookGroup() {
		// The response returns as FACEBOOK_SHARE_SUCCESS, which opens the group link.
		FacebookShareProcess mShareProcess = new FacebookShareProcess(context);
		mShareProcess.post(handler);
	}

	private void handleRegisterExtra(String account, String password, String rePassword, String email, String phone, String verifyCode, String channelNumber) {
	}

	public void handleExtraInfo(String first, String second, String third) {
	}
}
