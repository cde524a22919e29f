/*
 * Shows the signed-in account's profile screen. On every resume it reads the stored login code,
 * points the bind row at either the bind-choose screen or the change-password screen, and fetches
 * fresh account details through UserInfoProcess. If the session has no user id, it logs in again
 * first. Replies arrive as messages on mHandler, which closes any open tip dialog, copies fields
 * into the shared UserSession and sets the name, icon and row visibility for the login code.
 * Logout and a successful password change both run clearData, which wipes session fields and
 * stored preferences, triggers relogin and ends the activity.
 */
package com.weldatra.sharesdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.weldatra.sharesdk.MCApiFactory;
import com.weldatra.sharesdk.bean.ReloginHelper;
import com.weldatra.sharesdk.bean.UserSession;
import com.weldatra.sharesdk.callback.PlatformYoukeRegisterCallBack;
import com.weldatra.sharesdk.common.Constant;
import com.weldatra.sharesdk.configs.MCHConstant;
import com.weldatra.sharesdk.dialog.DialogUtil;
import com.weldatra.sharesdk.dialog.MCTipDialog;
import com.weldatra.sharesdk.dialog.PlatformYoukeRegisterDialog;
import com.weldatra.sharesdk.dialog.PlatformZhifuYoukeDialog;
import com.weldatra.sharesdk.entity.ChannelAndGameinfo;
import com.weldatra.sharesdk.entity.UserRegister;
import com.weldatra.sharesdk.http.process.LogoutProcess;
import com.weldatra.sharesdk.http.process.RegisterProcess;
import com.weldatra.sharesdk.http.process.UserInfoProcess;
import com.weldatra.sharesdk.utils.MCHInflaterUtils;
import com.weldatra.sharesdk.utils.MCLog;
import com.weldatra.sharesdk.utils.PreSharedManager;
import com.weldatra.sharesdk.utils.StatusBar;
import com.weldatra.sharesdk.utils.StatusBarUtil;
import com.weldatra.sharesdk.utils.ToastUtil;

import java.util.ArrayList;

public class MCPersonalInfoActivity extends Activity {
	/**
	 * Preference key holding the login code; its values "putong", "youke" and "sanfang" choose
	 * which UI branch runs in initView, initData and handlerUserInfo.
	 */
	private final static String LOGIN_CODE = "logincode";
	Context con;
	ImageView iv_back;
	private ImageButton custom;
	private RelativeLayout rl_tittle_bar;
	/**
	 * Request codes that onActivityResult uses to tell the two returning screens apart, so the two
	 * values must stay different.
	 */
	private final int requestBindPhone = 10;
	private final int updatePassword = 11;
	InputMethodManager imm;
	ArrayList<String> imgUrl;
	ArrayList<String> downUrl;
	private TextView tv_bind;
	RelativeLayout rl_bind_choose;
	
	RelativeLayout rl_bind;

	PlatformZhifuYoukeDialog zhifuYoukeDialog;

	TextView tv1;
	TextView tv_rz;
	TextView txtNike;
	RelativeLayout qw_pay_record;
	RelativeLayout btn_perifo_ext;
	private RelativeLayout sanfang;

	RelativeLayout rlCurrentNike;
	RelativeLayout rlUpdateNike;
	
	private LinearLayout ll_acoount_icon;//账号图标加载图
	private ImageView iv_account_icon;//账号图标（不同模式加载不同的图标）

	String nickName;
	private TextView sysid;//显示系统账号

	PlatformYoukeRegisterDialog youkeRegisterDialog;
	private PlatformYoukeRegisterCallBack youkeCallback;
	private View.OnClickListener dismissClick;
	private MCTipDialog infoTip;
	MCTipDialog nickTip;
	/**
	 * Created without a Looper argument, so it binds to the thread that constructs the activity,
	 * the main thread, and its cases may touch views directly.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Every message closes both tip dialogs first, so the loading tip opened by
			// queryUserInfo goes away on success and on failure alike.
			if (infoTip != null) {
				infoTip.dismiss();
			}
			if (nickTip != null) {
				nickTip.dismiss();
			}

			switch (msg.what) {
			case Constant.UPDATE_NIKE_SUCCESS: // 修改昵称
				handlerNikeName();
				break;
			case Constant.UPDATE_NIKE_FAIL: // 修改昵称
				String error = (String) msg.obj;
				// A null or empty error payload falls back to a generic text, so the toast never
				// shows blank.
				if(TextUtils.isEmpty(error)){
					error = "Network Error";
				}
				Toast.makeText(getApplicationContext(),
						error, Toast.LENGTH_SHORT).show();

				break;
			case Constant.GET_USER_INFO_SUCCESS:
				ChannelAndGameinfo accountInfo = (ChannelAndGameinfo) msg.obj;
				// A null account payload is treated as a failure: the user is told and the screen
				// closes instead of showing stale data.
				if (accountInfo != null) {
					handlerUserInfo(accountInfo);
				} else {
					Toast.makeText(
							getApplicationContext(),
							"Network Error, please try again",
							Toast.LENGTH_SHORT).show();
					finish();
				}
				break;
			case Constant.GET_USER_INFO_FAIL:
				String error1 = (String) msg.obj;
				Toast.makeText(getApplicationContext(),
						error1, Toast.LENGTH_SHORT).show();
				// A failed info fetch closes the screen, so the profile is never shown without
				// fresh data.
				finish();
				break;
			case Constant.GUANGGAO_SUCCESS:
				Bundle bundle = (Bundle) msg.obj;
				// Replaces both lists with the bundle entries under the keys "img" and "down".
				imgUrl = bundle.getStringArrayList("img");
				downUrl = bundle.getStringArrayList("down");

				break;
			case Constant.GUANGGAO_FAIL:
				ToastUtil.showToast(con, "Network Error");
				break;
			// Both URL cases open the returned address in HfiveWebActivity under the extra "html".
			case Constant.KEFU_SUCCESS:
				String url = (String) msg.obj;
				Intent intent = new Intent(MCPersonalInfoActivity.this,
						HfiveWebActivity.class);
				intent.putExtra("html", url);
				startActivity(intent);
				break;
			case Constant.XIAOFEI_SUCCESS:
				String htmlUrl  = (String) msg.obj;
				Intent intent_html = new Intent(MCPersonalInfoActivity.this,
						HfiveWebActivity.class);
				intent_html.putExtra("html", htmlUrl);
				startActivity(intent_html);
				break;
			}
		}
	};

	/**
	 * Opens the bind-choose screen under requestBindPhone; a RESULT_OK reply makes
	 * onActivityResult close this screen.
	 */
	View.OnClickListener bindClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(MCPersonalInfoActivity.this,
					ZeroBindChooseActivity.class);
			startActivityForResult(intent, requestBindPhone);

		}
	};

	/**
	 * Started under updatePassword; a RESULT_OK reply clears the session and forces relogin in
	 * onActivityResult.
	 */
	View.OnClickListener changepsw = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			Intent intent = new Intent(MCPersonalInfoActivity.this,
					MCChangePasswordActivity.class);
			startActivityForResult(intent, updatePassword);
		}
	};

	View.OnClickListener youkeRegister = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			showYkRegister();
		}
	};

	View.OnClickListener mmNeedGoClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

		}
	};

	View.OnClickListener backClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
        finish();

		}
	};

	/**
	 * Views are looked up once here, while loading data is left to onResume, so the profile
	 * refreshes every time the screen comes back to the front, e.g. after the bind or password
	 * screens.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		con=this;
		// Keeps the soft keyboard hidden when the screen opens.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		setContentView(MCHInflaterUtils.getLayout(this,
				"activity_person_center"));
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		initData();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Does nothing when nickName is empty; otherwise it shows the name and swaps the edit row for
	 * the current-name row.
	 */
	protected void handlerNikeName() {
		if (!TextUtils.isEmpty(nickName)) {

			txtNike.setText(nickName);
			rlCurrentNike.setVisibility(View.VISIBLE);
			rlUpdateNike.setVisibility(View.GONE);
		}
	}

	/**
	 * Copies nickname, platform money, phone and support email into the shared session, then picks
	 * the display name. The account is used if it is non-empty, else the nickname. For "sanfang"
	 * it is replaced by the stored "loginnickname". A non-empty omit-account setting overrides all
	 * of these. Example: code "putong", empty account, nickname "Amy" shows "Amy"; with omit
	 * account set, that value shows instead.
	 */
	protected void handlerUserInfo(ChannelAndGameinfo accountInfo) {
		UserSession.getInstance().accountInfo.setNikeName(accountInfo
				.getNikeName());
		UserSession.getInstance().accountInfo.setPlatformMoney(accountInfo
				.getPlatformMoney());
		UserSession.getInstance().accountInfo.setPhoneNumber(accountInfo
				.getPhoneNumber());

		UserSession.getInstance().accountInfo.setCs_email(accountInfo.getCs_email());

		
		
		String nameTmp="";
		
		if(TextUtils.isEmpty(nameTmp)){
			nameTmp=!TextUtils.isEmpty(accountInfo.getAccount())?accountInfo.getAccount():accountInfo.getNikeName();
			
			if("sanfang".equals(PreSharedManager.getString(LOGIN_CODE, this))){
				nameTmp=PreSharedManager.getString("loginnickname", this);
			}
			
		}
		
		//判断是否设置省略账号名称
		if(!TextUtils.isEmpty(MCHConstant.getInstance().getOmitAccount())){
			nameTmp=MCHConstant.getInstance().getOmitAccount();
		}
		
		//设置账号图标
		if("sanfang".equals(PreSharedManager.getString(LOGIN_CODE, this))){
			iv_account_icon.setImageResource(DialogUtil.getIdByName(this,"drawable","ic_facebook_logo"));
			rl_bind.setVisibility(View.GONE);
			ll_acoount_icon.setVisibility(View.VISIBLE);
			txtNike.setText(nameTmp);
		}
		if("putong".equals(PreSharedManager.getString(LOGIN_CODE, this))){
			txtNike.setText(nameTmp);
			iv_account_icon.setImageResource(DialogUtil.getIdByName(this,"drawable","ic_email_logo"));
			ll_acoount_icon.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Runs from onResume, so the listener wiring and the fetch are repeated on every return to the
	 * screen.
	 */
	private void initData() {
		
		//判断登录类型
	 	String code = PreSharedManager.getString(LOGIN_CODE, con);
	 	MCLog.i("dev", code);
	    // The code is null-checked because the preference may be missing, e.g. right after
	    // clearData empties it.
	    if (code != null && code.equals("putong")) {
	    	putong();
        }
	    if (code != null && code.equals("youke")) {
	    	youke();
	    }
	    if (code != null && code.equals("sanfang")) {
	    	sysid.setText(UserSession.getInstance().accountInfo.getSysid());
	    }
		
		// With no user id, ReloginHelper logs in again first; only success leads to the same
		// queryUserInfo call, and failure closes the screen.
		if (TextUtils.isEmpty(UserSession.getInstance().getUserId())) {

			ReloginHelper reloginHelper = new ReloginHelper(
					MCPersonalInfoActivity.this);
			reloginHelper.relogin(new ReloginHelper.ReloginListener() {

				@Override
				public void reLoginResult(boolean success) {
					if (success) {
						queryUserInfo();
					} else {
						Toast.makeText(MCPersonalInfoActivity.this,
								"Login failed, please try again",
								Toast.LENGTH_SHORT).show();
						finish();
					}
				}
			});
		} else {
			queryUserInfo();
		}

	}

	/**
	 * 获取用户信息
	 */
	private void queryUserInfo() {
		// Shows the loading tip that mHandler dismisses on its next message; the process is handed
		// mHandler to report to.
		infoTip = new MCTipDialog.Builder().setMessage("").show(this,
				getFragmentManager());
		UserInfoProcess userInfoProcess = new UserInfoProcess(this);
		userInfoProcess.setType("0");
		userInfoProcess.setUserId("");
		userInfoProcess.fetchUserInfo(mHandler);
	}

	private void initView() {
		
		// On KitKat and later, the status_view placeholder is painted white and its height is set
		// to the system status bar height.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			View statusbar = findViewById(DialogUtil.getIdByName(this,"id","status_view"));
			statusbar.setBackgroundColor(getResources().getColor(DialogUtil.getIdByName(this,"color","colorWhite")));
			ViewGroup.LayoutParams layoutParams = statusbar.getLayoutParams();
			int height = StatusBar.getStatusBarHeight(this);
			layoutParams.height=height;
		}
		
		// Resource ids are resolved by name at runtime, so the layout must contain views with
		// these names or findViewById returns null.
		iv_back = (ImageView) findViewById(DialogUtil.getIdByName(this,"id","iv_back"));
		iv_back.setImageResource(DialogUtil.getIdByName(this,"drawable","ic_black_close"));
		rl_tittle_bar =(RelativeLayout) findViewById(DialogUtil.getIdByName(this,"id","rl_tittle_bar"));
		rl_tittle_bar.setBackgroundColor(getResources().getColor(DialogUtil.getIdByName(this,"color","colorWhite")));
		
		custom = (ImageButton) findViewById(DialogUtil.getIdByName(this,"id","iv_menu"));
		custom.setVisibility(View.VISIBLE);
		custom.setImageResource(DialogUtil.getIdByName(this,"drawable","ic_black_custom"));
		
		setStatusBar();
		imm  = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		
		tv_bind = (TextView) findViewById(DialogUtil.getIdByName(this,"id","tv_bind"));
		ll_acoount_icon = (LinearLayout) findViewById(DialogUtil.getIdByName(this,"id","ll_acoount_icon"));
		iv_account_icon = (ImageView) findViewById(DialogUtil.getIdByName(this,"id","iv_acoount_icon"));
		
		
		TextView qw_personal_title = (TextView) findViewById(MCHInflaterUtils.getControl(this, "qw_personal_title"));
		RelativeLayout qw_personal_close =(RelativeLayout)  findViewById(MCHInflaterUtils.getControl(this, "qw_personal_close"));
		iv_back.setOnClickListener(backClick);
		// The close control is wired straight to logoutClick, so tapping it logs out without the
		// confirmation dialog.
		qw_personal_close.setOnClickListener(logoutClick);
		rl_bind = (RelativeLayout) findViewById(MCHInflaterUtils.getControl(
				this, "rl_mch_bind_phone"));

		custom.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				Intent intent = new Intent(MCPersonalInfoActivity.this,
						ZeroCustomCenterActivity.class);
				startActivity(intent);

			}
		});

		txtNike = (TextView) findViewById(MCHInflaterUtils.getControl(this,
				"txt_mch_nike_name"));
		String code = PreSharedManager.getString(LOGIN_CODE, con);
		if (code != null && code.equals("putong")) {
		}
		
		
		
		sysid = (TextView) findViewById(MCHInflaterUtils.getControl(this,
				"qw_sys_account"));
		String loginway = PreSharedManager.getString("loginway", MCPersonalInfoActivity.this);
		// For "sanfang" logins the bind row is hidden from the start; sysid is still set for every
		// code just below.
		if (code != null && code.equals("sanfang")) {
			if("facebook".equals(loginway)){
			}
			if("twitter".equals(loginway)){
			}
			sysid.setText(UserSession.getInstance().accountInfo.getSysid());
			rl_bind.setVisibility(View.GONE);
		}
		sysid.setText(UserSession.getInstance().accountInfo.getSysid());

		// Closes the youke register dialog when one is open; used as that dialog's back action.
		dismissClick = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (youkeRegisterDialog != null) {
					youkeRegisterDialog.dismiss();
				}

			}
		};
		// Both userName and password must be non-empty before registration starts; otherwise a
		// string resource is shown as a toast.
		youkeCallback = new PlatformYoukeRegisterCallBack() {

			@Override
			public void platformRegister(String userName, String password,
					String sysAccount, String sysPassword, String name,
					String idCard) {
				if (!TextUtils.isEmpty(userName)
						&& !TextUtils.isEmpty(password)) {
					startYoukeRegist(userName, password, sysAccount, sysPassword,
							name, idCard);
				} else {
					ToastUtil
							.showToast(
									MCPersonalInfoActivity.this,
									DialogUtil.getIdByName(MCPersonalInfoActivity.this.getApplication(),"string","pleaseenteryourAccountEmail"));
				}

			}
		};
	}



	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A confirmed bind closes this screen; a confirmed password change below logs the user
		// out.
		if (requestBindPhone == requestCode && resultCode == RESULT_OK) {
			finish();
		}

		if(updatePassword == requestCode && resultCode == RESULT_OK){

			clearData();
			MCApiFactory.getMCApi().getRelogin().doClick();
			finish();
		}

	}

	/**
	 * Starts the logout request, resets session fields ("0" for user id and token, empty for the
	 * rest) and blanks every stored credential key. It then marks the logout in MCHConstant,
	 * triggers relogin, stops the floating view and closes the screen.
	 */
	private void clearData() {
		PreSharedManager.setBoolean("translate", false, this);

		LogoutProcess process = new LogoutProcess(this);
		process.logout();
		UserSession.getInstance().accountInfo.setUserId("0");
		UserSession.getInstance().accountInfo.setNikeName("");
		UserSession.getInstance().accountInfo.setFanli(0);
		UserSession.getInstance().accountInfo.setPhoneNumber("");
		UserSession.getInstance().accountInfo.setPassword("");
		UserSession.getInstance().accountInfo.setAccount("");
	    UserSession.getInstance().accountInfo.setSysid("");
		UserSession.getInstance().accountInfo.setSyspwd("");
		UserSession.getInstance().accountInfo.setLogin_token("0");
		PreSharedManager.setString("password", "", this);
		PreSharedManager.setString("ykpassword", "", this);
		PreSharedManager.setString("logintoken", "", this);
		PreSharedManager.setString("loginid", "", this);
		PreSharedManager.setString("loginsecret", "", this);
		PreSharedManager.setString("loginnickname", "", this);
		PreSharedManager.setString("logincode", "", this);
        PreSharedManager.setString("loginway","", this);
		PreSharedManager.setString("logintokenfb", "", this);
		PreSharedManager.setString("loginidfb", "", this);
		PreSharedManager.setString("logintokenfb", "", this);
		PreSharedManager.setString("account","", this);
		PreSharedManager.setString("logincode", "", this);

		
		MCHConstant.getInstance().setOmitAccount("");

		MCHConstant.getInstance().setLogout(true);

		MCApiFactory.getMCApi().getRelogin().doClick();
		MCApiFactory.getMCApi().stopFloating(this);

		finish();
		// Passing 0 for both animations makes the screen close without a transition.
		overridePendingTransition(0, 0);
	}

	/**
	 * The setters receive the arguments crosswise: sysAccount and sysPassword go to setAccount and
	 * setPassword, while userName and password go to setSysAccount and setSysPassword.
	 */
	private void startYoukeRegist(String userName, String password,
			String sysAccount, String sysPassword, String name,
			String idCard) {
		RegisterProcess process = new RegisterProcess(this);
		process.setAccount(sysAccount);
		process.setPassword(sysPassword);

		process.setSysAccount(userName);
		process.setSysPassword(password);
		process.setTgId("");
		process.register(mHandler);

		// The session's sys password is blanked right after the request is started.
		UserSession.getInstance().accountInfo.setSyspwd("");
	}

	/**
	 * Status "1" with a non-empty name and password saves them and reruns initData. Otherwise a
	 * non-empty result text is shown, except the literal "null", which gets the failure toast; an
	 * empty result shows nothing.
	 */
	private void registerSuccess(UserRegister register) {
		if (register.getStatus().equals("1")) {

			if (TextUtils.isEmpty(register.getUserName())
					|| TextUtils.isEmpty(register.getPassword())) {
				ToastUtil.showToast(this, "註冊失敗");
			} else {
				saveUserInfoToPre(register.getUserName(),
						register.getPassword(), "");
				initData();
				ToastUtil.showToast(this, "註冊成功");
			}
		} else if (!TextUtils.isEmpty(register.getRegisterResult())) {
			if ("null".equals(register.getRegisterResult())) {
				ToastUtil.showToast(this, "註冊失敗");
			} else {
				ToastUtil.showToast(this, register.getRegisterResult());
			}
		}
	}

	/**
	 * 保存到用户信息
	 * 
	 * @param username
	 * @param pwd
	 * @param userId
	 */

	private void saveUserInfoToPre(String username, String pwd, String userId) {
		// Saves to the session and to preferences; only account and password are persisted, not
		// the user id.
		UserSession.getInstance().accountInfo.setSysid(username);
		UserSession.getInstance().accountInfo.setPassword(pwd);
		UserSession.getInstance().accountInfo.setUserId(userId);
		PreSharedManager.setString("account", username, this);
		PreSharedManager.setString("password", pwd, this);
	}


	/**
	 * Shows a Confirm/Cancel alert whose confirm button runs logoutClick.
	 */
	View.OnClickListener askLogoutClick = new View.OnClickListener() {
		@Override
		public void onClick(View view) {

			dialog = DialogUtil.mch_alert_msg(MCPersonalInfoActivity.this,
					"Notice", "Log Out？",
					MCPersonalInfoActivity.this.getApplicationContext(),
					"Confirm", "Cancel", logoutClick);
			dialog.show();
		}
	};

	View.OnClickListener logoutClick = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			clearData();
		}
	};
	/**
	 * Holds the alert most recently created by askLogoutClick.
	 */
	Dialog dialog;

	/**
	 * Uses dismissClick, youkeCallback and mXieyiClick, which are only assigned in initView or at
	 * field setup, so this must run after onCreate.
	 */
	private void showYkRegister() {
		youkeRegisterDialog = new PlatformYoukeRegisterDialog.Builder()
				.setBackdClick(dismissClick)
				.setQuickRegisterCallback(youkeCallback)
				.setMmXieyiClick(mXieyiClick)
				.show(this, getFragmentManager());
	}

	View.OnClickListener mXieyiClick = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			
			Intent intent = new Intent(MCPersonalInfoActivity.this, HfiveWebActivity.class);
			// Adds FLAG_ACTIVITY_NEW_TASK before opening the registration protocol URL from
			// MCHConstant.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("html",MCHConstant.getInstance().getReg_protocol());
			startActivity(intent);
		}
	};
	
	private void youke(){
		// Both views are null-checked because they come from by-name lookups; for "youke" the bind
		// row opens the bind-choose screen.
		if(rl_bind!=null && tv_bind!=null){
			rl_bind.setOnClickListener(bindClick);
			tv_bind.setText(getResources().getString(DialogUtil.getIdByName(this,"string","qw_bind_email")));
		}
	}
	
	private void putong(){
		// For "putong" the same row opens password change instead, and its label changes to match.
		if(rl_bind!=null && tv_bind!=null){
			rl_bind.setOnClickListener(changepsw);
			tv_bind.setText(getResources().getString(DialogUtil.getIdByName(this,"string","qw_modify_password")));
		}
	}
	protected void setStatusBar() {
		// Applies the primary colour with alpha 0, then light mode, the translucent setting, and
		// light mode once more after it.
		StatusBarUtil.setColor(this, getResources().getColor(DialogUtil.getIdByName(this,"color","colorPrimary")), 0);
		StatusBarUtil.setLightMode(this);
		StatusBarUtil.setTranslucentForImageViewInFragment(this, 0, null);
		StatusBarUtil.setLightMode(this);
	}

}
