/*
 * Shows a chooser of login methods (account, Facebook, Google, Twitter) and shows or hides each
 * third-party entry from the "0"/"1" flags in MCHConstant. The Facebook callback is registered in
 * onCreate before any button exists, and every activity result is then passed to it. On each
 * resume, unless the logout flag is set, it makes sure a session exists, relogging in when the
 * user id is empty. It then fetches user info behind a progress dialog. The result comes back
 * through cpHandler, which closes the dialog and either copies the profile fields into UserSession
 * or finishes the screen. Login outcomes are written to UserSession and PreSharedManager, with
 * LOGIN_CODE marking which kind of login ran.
 */
package com.weldatra.sharesdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.weldatra.sharesdk.GPUserResult;
import com.weldatra.sharesdk.IGPUserObsv;
import com.weldatra.sharesdk.bean.LoginModel;
import com.weldatra.sharesdk.bean.UserSession;
import com.weldatra.sharesdk.bean.ReloginHelper;
import com.weldatra.sharesdk.callback.PlatformYoukeRegisterCallBack;
import com.weldatra.sharesdk.common.Constant;
import com.weldatra.sharesdk.configs.MCHConstant;
import com.weldatra.sharesdk.dialog.MCTipDialog;
import com.weldatra.sharesdk.dialog.PlatformYoukeRegisterDialog;
import com.weldatra.sharesdk.entity.ChannelAndGameinfo;
import com.weldatra.sharesdk.entity.UserLogin;
import com.weldatra.sharesdk.http.process.RegisterProcess;
import com.weldatra.sharesdk.http.process.UserInfoProcess;
import com.weldatra.sharesdk.utils.MCHInflaterUtils;
import com.weldatra.sharesdk.utils.PreSharedManager;
import com.weldatra.sharesdk.utils.ToastUtil;

import java.util.Arrays;

/**
 * 登录方式选择页（账号、Facebook、Google、Twitter）
 */
public class MCPersonalLoginActivity extends Activity {

	private Button account;
	private LinearLayout facebook;
	private LinearLayout twitter;
	private LinearLayout google;
	/**
	 * Passed to LoginModel in onActivityResult and notified with a GPUserResult in
	 * handlerLoginResult; every use is null-checked, so it may be null.
	 */
	private IGPUserObsv mUserObsv;

	/**
	 * Created in facebookLogin during onCreate, so it already exists when onActivityResult
	 * forwards results to it.
	 */
	private CallbackManager callbackManager;
	private ImageView close;
	private Context context;
	/**
	 * Progress dialog opened by queryUserInfo; cpHandler dismisses it whenever any message
	 * arrives.
	 */
	private MCTipDialog infoTip;
	private PlatformYoukeRegisterDialog youkeRegisterDialog;
	/**
	 * Preference key set to "sanfang" after a Facebook login (updateUI) and to "putong" after an
	 * account login (saveUserInfoToPre).
	 */
	private static final String LOGIN_CODE = "logincode";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(MCHInflaterUtils.getLayout(this, "activity_mch_personal_login"));
		// Runs before initView so the SDK and the login callback are in place before the Facebook
		// button can start a login.
		facebookLogin();
		initView();
	}

	private void initView() {
		account = (Button) findViewById(MCHInflaterUtils.getControl(this,
				"zero_bt_account"));
		facebook = (LinearLayout) findViewById(MCHInflaterUtils
				.getControl(this, "zero_bt_facebook"));
		google = (LinearLayout) findViewById(MCHInflaterUtils.getControl(this,
				"zero_bt_google"));
		twitter = (LinearLayout) findViewById(MCHInflaterUtils.getControl(this,
				"zero_bt_twitter"));
		close = (ImageView) findViewById(MCHInflaterUtils.getControl(this,
				"qw_personal_close"));
		// With the logout flag set the close button is hidden, and onResume also skips the session
		// check.
		if (MCHConstant.getInstance().getLogout()) {
			close.setVisibility(View.GONE);
		}
		// Only the exact strings "0" and "1" change visibility; any other value leaves the
		// visibility from the layout.
		if (MCHConstant.getInstance().getFb().equals("0")) { // facebook登录入口 0
																// 不显示 1 显示
			facebook.setVisibility(View.GONE);
		} else if (MCHConstant.getInstance().getFb().equals("1")) {
			facebook.setVisibility(View.VISIBLE);
		}
		if (MCHConstant.getInstance().getGoo().equals("0")) { // google登录入口 0
																// 不显示 1 显示
			google.setVisibility(View.GONE);
		} else if (MCHConstant.getInstance().getGoo().equals("1")) {
			google.setVisibility(View.VISIBLE);
		}
		if (MCHConstant.getInstance().getTwi().equals("0")) { // twitter登录入口
																// 0 不显示 1 显示
			twitter.setVisibility(View.GONE);
		} else if (MCHConstant.getInstance().getTwi().equals("1")) {
			twitter.setVisibility(View.VISIBLE);
		}
		setlistener();
	}

	private void setlistener() {
		twitter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MCPersonalLoginActivity.this,
						TwitterWebActivity.class);
				// Launched with request code 9, but onActivityResult checks only the result code,
				// not which request returned.
				startActivityForResult(intent, 9);

			}
		});
		facebook.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The outcome comes back through onActivityResult, then callbackManager, then the
				// callback registered in facebookLogin.
				LoginManager.getInstance().logInWithReadPermissions(
						MCPersonalLoginActivity.this,
						Arrays.asList("public_profile", "user_friends"));
			}

		});
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		account.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (context != null) {
					// Builds a fresh LoginModel on every tap and runs its quick-register listener
					// at once with the tapped view.
					new LoginModel(context).getQuickRegisterClickListener().onClick(v);
				}
			}
		});
	}

	/**
	 * facebook登录
	 */
	private void facebookLogin() {
		FacebookSdk.sdkInitialize(getApplicationContext());
		callbackManager = CallbackManager.Factory.create();
		LoginManager.getInstance().registerCallback(callbackManager,
				new FacebookCallback<LoginResult>() {
					@Override
					public void onSuccess(LoginResult loginResult) {
						// The LoginResult argument is ignored; updateUI reads the SDK's current
						// static token and profile instead.
						updateUI();
					}

					@Override
					public void onCancel() {
						System.out
								.println("onCancel-------------");
						// Clears every WebView cookie after a cancel; createInstance must come
						// before CookieSyncManager.getInstance, which throws otherwise.
						CookieSyncManager.createInstance(context);
						CookieManager.getInstance().removeAllCookie();
						CookieSyncManager.getInstance().sync();
					}

					@Override
					public void onError(FacebookException exception) {
						ToastUtil.showToast(context, "Error");
					}
				});
	}

	@SuppressLint("HandlerLeak")
	public Handler cpHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Dismissing before the switch closes the dialog for every message type, including
			// 132.
			if (infoTip != null) {
				infoTip.dismiss();
			}
			switch (msg.what) {
			case Constant.GET_USER_INFO_FAIL:
				// On failure obj carries the error text, which is shown before the screen closes.
				String error = (String) msg.obj;
				Toast.makeText(getApplicationContext(), error, Toast.LENGTH_SHORT).show();
				finish();
				break;

			case Constant.GET_USER_INFO_SUCCESS:// 用户信息返回
				ChannelAndGameinfo userInfo = null;
				// A success message with a null payload is treated as a network error, using the
				// string resource "networkerror" looked up by name.
				if (msg.obj != null) {
					userInfo = (ChannelAndGameinfo) msg.obj;
					handlerUserInfo(userInfo);
				} else {
					ToastUtil.showToast(context, getResources().getString(getResources().getIdentifier("networkerror", "string", getPackageName())));
					finish();
				}
				break;
			
			// Message 132 only closes the screen.
			case 132:
				if (context != null) {
					finish();
				}
				break;
			
			}
		}
	};
	View.OnClickListener dismissClick = new View.OnClickListener() {
		public void onClick(View v) {
			if (youkeRegisterDialog != null) {
				youkeRegisterDialog.dismiss();
			}
		}
	};

	PlatformYoukeRegisterCallBack youkeCallback = new PlatformYoukeRegisterCallBack() {
		@Override
		public void platformRegister(String userName, String password,
				String sysAccount, String sysPassword, String name, String idCard) {
			// Both the user name and the password must be non-empty; otherwise a prompt is shown
			// and registration is not started.
			if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
				ToastUtil.showToast(
						context,
						getResources().getString(
								getResources().getIdentifier(
										"pleaseenteryourAccountEmail",
										"string", getPackageName())));
			} else {
				startYoukeRegist(userName, password, sysAccount, sysPassword,
						name, idCard);
			}
		}
	};

	View.OnClickListener mXieyiClick = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			Intent intent = new Intent(context, HfiveWebActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// The registration protocol HTML from MCHConstant goes to HfiveWebActivity under the
			// extra "html".
			intent.putExtra("html", MCHConstant.getInstance().getReg_protocol());
			context.startActivity(intent);
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result goes to the Facebook CallbackManager first, whatever activity produced it.
		callbackManager.onActivityResult(requestCode, resultCode, data);
		// Result code 11 from any child activity builds a LoginModel with the observer and wires
		// it to cpHandler.
		if (resultCode == 11 && context != null) {
			new LoginModel(context, mUserObsv).setHandler(cpHandler);
		}
	}

	private void updateUI() {
		boolean isLoggedIn = AccessToken.getCurrentAccessToken() != null;
		Profile profile = Profile.getCurrentProfile();
		// Both a token and a loaded profile are required; if the profile is still null, nothing is
		// saved for this login.
		if (isLoggedIn && profile != null) {
			PreSharedManager.setString("logintoken",
					AccessToken.getCurrentAccessToken().getToken(), context);
			PreSharedManager.setString(LOGIN_CODE, "sanfang", context);
		}
	}

	private void startYoukeRegist(String userName, String password,
			String sysAccount, String sysPassword, String name,
			String idCard) {
		// Copies the account fields into a RegisterProcess with an empty tgId, then blanks the
		// session's stored syspwd.
		RegisterProcess regPro = new RegisterProcess(context);
		regPro.setAccount(userName);
		regPro.setPassword(password);
		regPro.setSysAccount(sysAccount);
		regPro.setSysPassword(sysPassword);
		regPro.setTgId("");
		UserSession.getInstance().accountInfo.setSyspwd("");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume runs on every return to the foreground, so the session check and the user-info
		// query repeat each time.
		if (!MCHConstant.getInstance().getLogout()) {
			initData();
		}
	}

	private void initData() {
		// An empty user id triggers a relogin first; failure shows a toast and closes, success
		// goes on to the same query as the else branch.
		if (TextUtils.isEmpty(UserSession.getInstance().getUserId())) {
			new ReloginHelper(context)
					.relogin(new ReloginHelper.ReloginListener() {
						@Override
						public void reLoginResult(boolean success) {
							if (success) {
								queryUserInfo();
							} else {
								Toast.makeText(context, "Login failed, please try again", Toast.LENGTH_SHORT).show();
								finish();
							}
						}
					});
		} else {
			queryUserInfo();
		}
	}

	private void queryUserInfo() {
		// The dialog is shown before the request so cpHandler has something to dismiss when the
		// reply arrives.
		infoTip = new MCTipDialog.Builder().setMessage("").show(this, getFragmentManager());
		UserInfoProcess infoPro = new UserInfoProcess(context);
		infoPro.setType("0");
		infoPro.setUserId("");
		infoPro.fetchUserInfo(cpHandler);
	}

	/**
	 * Called from cpHandler only with a non-null payload; only the nickname, platform money and
	 * phone number are copied into the session.
	 */
	protected void handlerUserInfo(ChannelAndGameinfo userinfo) {
		UserSession.getInstance().accountInfo.setNikeName(userinfo.getNikeName());
		UserSession.getInstance().accountInfo.setPlatformMoney(userinfo.getPlatformMoney());
		UserSession.getInstance().accountInfo.setPhoneNumber(userinfo.getPhoneNumber());
	}

	protected void handlerLoginResult(UserLogin userLogin) {
		GPUserResult result = new GPUserResult();
		// Login status "0" is the success path; any other value yields error code -1 and an empty
		// account number.
		if ("0".equals(userLogin.getLoginStatus())) {
			saveUserInfoToPre(userLogin.getUserName(), userLogin.getPassword(), userLogin.getAccountUserId());
			result.setmErrCode(1);
			// A non-empty sub-user id takes priority: sub id "" falls back to the account user id
			// and main token, while sub id "S1" uses "S1" with the sub token.
			if (userLogin.getAccountSubUserId() != null && !userLogin.getAccountSubUserId().equals("")) {
				result.setAccountNo(userLogin.getAccountSubUserId());
				result.setToken(userLogin.getSubToken());
			} else {
				result.setAccountNo(userLogin.getAccountUserId());
				result.setToken(userLogin.getToken());
			}
			// After a successful login it fetches user info through cpHandler so the session picks
			// up the profile fields.
			UserInfoProcess userPro = new UserInfoProcess(context);
			userPro.setType("0");
			userPro.fetchUserInfo(cpHandler);
			ToastUtil.showToast(
					context,
					getResources().getString(
							getResources().getIdentifier("qw_welcome",
									"string", getPackageName())));
			if (mUserObsv != null) {
				mUserObsv.onFinish(result);
			}
			if (youkeRegisterDialog != null) {
				youkeRegisterDialog.dismiss();
			}
		} else {
			result.setmErrCode(-1);
			result.setAccountNo("");
			// The error toast appears only when the server sent a message, but the observer is
			// told of the failure either way.
			if (!TextUtils.isEmpty(userLogin.getLoginMsg())) {
				ToastUtil.showToast(context, "Error:" + userLogin.getLoginMsg());
			}
			if (mUserObsv != null) {
				mUserObsv.onFinish(result);
			}
		}
	}

	/**
	 * @param userName
	 * @param password
	 * @param userId
	 *            将用户信息保存到本地
	 */

	private void saveUserInfoToPre(String userName, String password, String userId) {
		// The user name goes into the session's sysid field as well as the "account" preference;
		// both login-code keys are set to "putong".
		UserSession.getInstance().accountInfo.setSysid(userName);
		UserSession.getInstance().accountInfo.setPassword(password);
		UserSession.getInstance().accountInfo.setUserId(userId);
		PreSharedManager.setString("account", userName, context);
		PreSharedManager.setString("password", password, context);
		PreSharedManager.setString(LOGIN_CODE, "putong", context);// 普通登陆
		PreSharedManager.setString("loginway", "putong", context);// 登陆的方式
	}
}
