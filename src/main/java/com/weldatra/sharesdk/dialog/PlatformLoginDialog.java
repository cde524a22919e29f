/*
 * Shows an account/password login dialog and forwards what the user does to listeners that the
 * caller supplies, usually through Builder. Builder copies the listeners and an arguments Bundle
 * into a new instance and adds it to the FragmentManager through showAllowingStateLoss.
 * onCreateView starts a PublicSwitchProcess request whose reply comes back through mhandler and
 * sets flags on MCHConstant. It then fills the inputs from the Bundle or UserSession and wires
 * each button to its listener. The account-list popup is built on the first click that finds saved
 * accounts, and mShowing tracks whether it is open.
 */
package com.weldatra.sharesdk.dialog;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.weldatra.sharesdk.adapter.AccountListAdapter;
import com.weldatra.sharesdk.bean.UserSession;
import com.weldatra.sharesdk.callback.PlatformLoginCallback;
import com.weldatra.sharesdk.common.Constant;
import com.weldatra.sharesdk.configs.MCHConstant;
import com.weldatra.sharesdk.http.process.PublicSwitchProcess;
import com.weldatra.sharesdk.utils.MCHInflaterUtils;
import com.weldatra.sharesdk.utils.MCLog;
import com.weldatra.sharesdk.utils.PreSharedManager;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * Account/password login dialog. Context and listeners are held in fields, so only an instance
 * built with the Context constructor (normally through Builder) draws any content; the no-arg
 * constructor leaves con null and the dialog closes in onCreate.
 */
public class PlatformLoginDialog extends DialogFragment {
	private static final String TAG = "PlatformLogin";
	/**
	 * Bundle keys shared by Builder.setAccount/setPassword, which write them, and onCreateView,
	 * which reads them back.
	 */
	protected static final String KEY_ACCOUNT = "mc_account";
	protected static final String KEY_PASSWORD = "mc_password";
	/**
	 * Fixed to DialogFragment itself because getDeclaredField only finds fields declared by that
	 * exact class, not ones inherited by this subclass.
	 */
	private static final Class<DialogFragment> clz;
	static {
		clz = DialogFragment.class;
	}
	private Context con;
	boolean isSavePwd;
	Button btnSavePwd;
	private DialogInterface.OnKeyListener mDialogKeyListener;

	EditText edtAccount;
	EditText edtPassword;
	private PlatformLoginCallback mLoginCallback;
	private View.OnClickListener mForgmentPwdClick;
	private View.OnClickListener mQuickRegisterClick;
	private View.OnClickListener backChoose;
	LinearLayout toZS;
	/**
	 * Built lazily by initPopup on the first account-list click that finds saved accounts; it
	 * stays null until then.
	 */
	private PopupWindow mPopup;
	/**
	 * 是否正在显示列表弹窗
	 */
	private boolean mShowing;
	/**
	 * 是否已添加列表
	 */
	private boolean mInitPopup;
	private ListView mListView;
	private ArrayList<String> mList = new ArrayList<String>();
	private AccountListAdapter mAdapter;
	String key;
	@SuppressLint("HandlerLeak")
	public Handler mhandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
				case Constant.PUBLIC_SWITCH_SUCCESS:
					String publicSwitch = (String) msg.obj;
					initPublicSwitch(publicSwitch);
					break;
				case Constant.PUBLIC_SWITCH_FAIL:
					Toast.makeText(con,"网络异常",Toast.LENGTH_SHORT).show();
					break;
			}
		}
	};
	View.OnClickListener savePwdClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			isSavePwd = !isSavePwd;
			if (isSavePwd) {
				btnSavePwd.setBackgroundResource(DialogUtil.getIdByName(con, "drawable",
					"mc_platform_login_seleceted"));
			} else {
				btnSavePwd.setBackgroundResource(DialogUtil.getIdByName(con, "drawable",
					"mc_platform_login_unseleceted"));
			}
		}
	};
	/**
	 * Reads single characters of the switch string by position and stores a "1"/"0" flag for each
	 * on MCHConstant. The string needs at least seven characters, or the first substring throws
	 * StringIndexOutOfBoundsException. An empty or null string changes no flags.
	 */
	private void initPublicSwitch(String publicSwitch) {

		if (!TextUtils.isEmpty(publicSwitch)) {
			String switches = publicSwitch.substring(0,7);
			String secondSwitch = switches.substring(1,2);
			if ("1".equals(secondSwitch)) {

			} else {

			}
			// The character at index 0 drives Sw, index 6 Twi, index 5 Goo, index 4 Fb and index 2
			// YkUi. For "1000010", Sw and Goo become "1" and the other three become "0".
			if ("1".equals(switches.substring(0,1))) {
				MCHConstant.getInstance().setSw("1");
			} else {
				MCHConstant.getInstance().setSw("0");
			}

			if ("1".equals(switches.substring(6))) {
				MCHConstant.getInstance().setTwi("1");
			} else {
				MCHConstant.getInstance().setTwi("0");
			}
			if ("1".equals(switches.substring(5,6))) {
				MCHConstant.getInstance().setGoo("1");
			} else {
				MCHConstant.getInstance().setGoo("0");
			}
			if ("1".equals(switches.substring(4,5))) {
				MCHConstant.getInstance().setFb("1");
			} else {
				MCHConstant.getInstance().setFb("0");
			}

			if ("1".equals(switches.substring(2,3))) {
				MCHConstant.getInstance().setYkUi("1");
			} else {
				MCHConstant.getInstance().setYkUi("0");
			}
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Without a Context no resource ids can be resolved, so no view is returned and no switch
		// request is sent.
		if (con != null) {

			new PublicSwitchProcess(con).post(mhandler);
			final View view = inflater.inflate(
				DialogUtil.getIdByName(this.con, "layout",
					"dialog_mch_platform_login"), container, false);
			Bundle bundle = this.getArguments();
			String account = UserSession.getInstance().getAccount();
			String pwd = "";
			// Builder always sets arguments, so for a Builder-made dialog this branch always runs.
			// The UserSession account is then replaced by the Bundle value, or by "" when
			// setAccount was not called, which leaves the field empty.
			if (bundle != null) {
				account = bundle.getString(KEY_ACCOUNT, "");
				pwd = bundle.getString(KEY_PASSWORD, "");
			}
			// The flag starts as true on every view creation and is passed as-is to platformLogin.
			isSavePwd = true;
			edtAccount = (EditText) view.findViewById(DialogUtil.getIdByName(con, "id",
				"edt_mc_platform_login_account"));
			if (!TextUtils.isEmpty(account)) {
				edtAccount.setText(account);
			}
			edtPassword = (EditText) view.findViewById(DialogUtil.getIdByName(con, "id",
				"edt_mc_platform_login_password"));
			edtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			edtPassword.setTypeface(Typeface.DEFAULT);

			ImageView accountListBtn = (ImageView) view.findViewById(DialogUtil.getIdByName(con, "id",
				"qw_name_list"));
			accountListBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					mList = MCHConstant.getInstance().getListAccount();
					if (mList != null) {
						// The popup is built once, and only when the list has at least one entry.
						// An empty or null list leaves mPopup null, so the click does nothing.
						if (mList.size() > 0 && !mInitPopup) {
							mInitPopup = true;
							initPopup();
						}
					}
					// On later clicks the button toggles: it shows the popup below the account
					// field with a 2 px offset, or dismisses it. mShowing is reset by the popup's
					// dismiss listener, not here.
					if (mPopup != null) {
						if (!mShowing) {
							mPopup.showAsDropDown(edtAccount, 0, 2);
							mShowing = true;
						} else {
							mPopup.dismiss();
						}
					}

				}
			});
			if (!TextUtils.isEmpty(pwd)) {
				edtPassword.setText(pwd);
			}
			Button btnRegister = (Button) view.findViewById(DialogUtil.getIdByName(con, "id",
				"btn_mc_platform_register"));
			//registerClick
			btnRegister.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// With no register listener the click does nothing and the dialog stays open.
					// Otherwise a "logincode" preference is stored first, then the listener runs,
					// then the dialog closes.
					if (mQuickRegisterClick != null) {
						PreSharedManager.setString("logincode", "putong", con);
						mQuickRegisterClick.onClick(v);
						dismissAllowingStateLoss();
					}

				}
			});
			ImageView backChooseBtn = view.findViewById(DialogUtil.getIdByName(con, "id",
				"qw_login_tochoose"));
			backChooseBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (backChoose != null) {
						// The dialog closes before the back listener runs, which is the reverse of
						// the register button's order.
						dismissAllowingStateLoss();
						backChoose.onClick(v);
					}
				}
			});
			Button btnForgmentPwd = (Button) view.findViewById(DialogUtil.getIdByName(con, "id",
				"btn_mc_platform_forgment_pwd"));
			btnForgmentPwd.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mForgmentPwdClick != null) {
						mForgmentPwdClick.onClick(v);
					}
				}
			});

			Button btnLogin = (Button) view.findViewById(DialogUtil.getIdByName(con, "id",
				"btn_mc_platform_login"));
			btnLogin.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mLoginCallback != null) {
						// Both fields are trimmed before they are handed to the callback. The
						// dialog stays open, so closing it after a login is up to the callback.
						mLoginCallback.platformLogin(edtAccount.getText().toString().trim(), edtPassword.getText().toString().trim(),isSavePwd);
					}
				}
			});
			// A non-cancelable dialog ignores back presses and outside touches on its own, so the
			// key listener below is what lets back close it.
			this.setCancelable(false);
			// Returning true consumes the back key, so the dialog's default handling never sees
			// it. The caller's key listener is notified after dismissal, with the same arguments.
			getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					// 让点击返回键时dialog消失
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						PlatformLoginDialog.this.dismissAllowingStateLoss();
						if (mDialogKeyListener != null) {
							mDialogKeyListener.onKey(dialog, keyCode, event);
						}
						return true;
					}
					return false;
				}
			});
			return view;
		}
		return null;
	}

	public void setmDialogKeyListener(DialogInterface.OnKeyListener mDialogKeyListener) {
		this.mDialogKeyListener = mDialogKeyListener;
	}

	public void setmLoginCallback(PlatformLoginCallback mLoginCallback) {
		this.mLoginCallback = mLoginCallback;
	}

	public void setmForgmentPwdClick(View.OnClickListener mForgmentPwdClick) {
		this.mForgmentPwdClick = mForgmentPwdClick;
	}

	public void setmQuickRegisterClick(View.OnClickListener mQuickRegisterClick) {
		this.mQuickRegisterClick = mQuickRegisterClick;
	}
	public void setBackChoose(View.OnClickListener backChoose) {
		this.backChoose = backChoose;
	}

	public PlatformLoginDialog() {
		super();
	}

	@SuppressLint("ValidFragment")
	public PlatformLoginDialog(Context con) {
		super();
		this.con = con;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Rebuilt by the system (rotation, process restore) without con and listeners: the flow
		// that showed it went with the old activity, so it closes.
		if (con == null) {
			dismissAllowingStateLoss();
			return;
		}
		// The style resource is looked up by name at run time, so renaming "MCCustomDialog" in
		// resources breaks it without a compile error.
		setStyle(STYLE_NO_FRAME, DialogUtil.getIdByName(con, "style", "MCCustomDialog"));
	}

	@Override
	public void onStart() {
		Window dialogWindow = getDialog().getWindow();
		WindowManager windowManager = dialogWindow.getWindowManager();
		Point point = new Point();
		windowManager.getDefaultDisplay().getSize(point);
		// dialog宽度按屏幕宽度计算，当屏幕是横屏时宽度占50%，屏幕为竖屏时占82%
		float windowRate = point.x >= point.y ? 0.5f : 0.82f;
		// For a 1080x1920 portrait screen the width is (int)(1080 × 0.82) = 885 px. For 1920x1080
		// landscape it is 1920 × 0.5 = 960 px.
		dialogWindow.getAttributes().width = (int) (point.x * windowRate);
		dialogWindow.getAttributes().height = ViewGroup.LayoutParams.WRAP_CONTENT;
		dialogWindow.setGravity(Gravity.CENTER);
		super.onStart();
	}
	/**
	 * Called only from the account-list click, after mList has been checked as non-null and
	 * non-empty, so mListView is always created before its listener is set.
	 */
	private void initPopup() {
		if (mList != null) {
			mAdapter = new AccountListAdapter(con, mList);
			mListView = new ListView(con);
			mListView.setAdapter(mAdapter);
			}
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Picking an entry copies that account into the field and closes the popup, which
				// also clears mShowing.
				edtAccount.setText(mList.get(position));
				mPopup.dismiss();
			}
		});
		// The width is read when the popup is first built, so the popup keeps the field's width at
		// that moment even if the layout changes later.
		int w = edtAccount.getWidth();
		// A focusable popup takes touches and the back key while open, and setOutsideTouchable
		// together with the background drawable lets a tap outside dismiss it.
		mPopup = new PopupWindow(mListView, w, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		mPopup.setOutsideTouchable(true);
		mPopup.setBackgroundDrawable(getResources().getDrawable(MCHInflaterUtils.getDrawable(con, "qw_accout_list_bg")));
		mPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				mShowing = false;
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Collects the arguments and listeners before any dialog exists, then hands them to a new
	 * instance in create.
	 */
	public static class Builder {
		private Bundle mmBundle;
		private DialogInterface.OnKeyListener mmDialogKeyListener;
		private PlatformLoginCallback mmLoginCallback;
		private View.OnClickListener mmForgmentPwdClick;
		private View.OnClickListener mmQuickRegisterClick;
		private View.OnClickListener mmBackChoose;

		public Builder() {
			mmBundle = new Bundle();
		}

		public Builder setAccount(CharSequence account) {
			mmBundle.putCharSequence(KEY_ACCOUNT, account);
			return this;
		}

		public Builder setPassword(CharSequence password) {
			mmBundle.putCharSequence(KEY_PASSWORD, password);
			return this;
		}

		public Builder setDialogKeyListener(DialogInterface.OnKeyListener listener) {
			this.mmDialogKeyListener = listener;
			return this;
		}

		public Builder setLoginCallback(PlatformLoginCallback callback) {
			this.mmLoginCallback = callback;
			return this;
		}

		public Builder setMmBackChoose(View.OnClickListener back) {
			this.mmBackChoose = back;
			return this;
		}

		public Builder setQuickRegisterClick(View.OnClickListener clickListener) {
			this.mmQuickRegisterClick = clickListener;
			return this;
		}

		public Builder setForgmentPwdClick(View.OnClickListener clickListener) {
			this.mmForgmentPwdClick = clickListener;
			return this;
		}

		/**
		 * Every setter is applied even when its value is null, so unset listeners stay null and
		 * the matching buttons do nothing.
		 */
		private PlatformLoginDialog create(Context con) {
			PlatformLoginDialog dialog = new PlatformLoginDialog(con);
			dialog.setArguments(mmBundle);
			dialog.setmDialogKeyListener(mmDialogKeyListener);
			dialog.setmLoginCallback(mmLoginCallback);
			dialog.setmForgmentPwdClick(mmForgmentPwdClick);
			dialog.setmQuickRegisterClick(mmQuickRegisterClick);
			dialog.setBackChoose(mmBackChoose);
			return dialog;
		}

		/**
		 * Returns null and shows nothing when the manager is null. Otherwise it returns the dialog
		 * that has just been added.
		 */
		public PlatformLoginDialog show(Context con, FragmentManager manager) {
			if (manager == null) {
				MCLog.e(TAG, "show error : fragment manager is null.");
				return null;
			}
			PlatformLoginDialog dialog = create(con);
			MCLog.d(TAG, "show SelectPTBTypeDialog.");
			dialog.showAllowingStateLoss(manager, TAG);
			return dialog;
		}
	}

	@Override
	public void showAllowingStateLoss(FragmentManager manager, String tag) {
		// Sets the same DialogFragment state flags that show() would set before adding the
		// fragment. If a field is not found, the error is printed and the add still goes ahead.
		try {
			Field dismissed = clz.getDeclaredField("mDismissed");
			dismissed.setAccessible(true);
			dismissed.set(this, false);
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		try {

			Field shown = clz.getDeclaredField("mShownByMe");
			shown.setAccessible(true);
			shown.set(this, true);


		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}

		// commitAllowingStateLoss does not throw when the activity has already saved its state.
		// The trade-off is that the add can be lost if that state is later restored.
		FragmentTransaction ft = manager.beginTransaction();
		ft.add(this, tag);
		ft.commitAllowingStateLoss();
	}
}
