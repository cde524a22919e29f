/*
 * Shows an email-and-password registration form as a DialogFragment and hands confirmed input to a
 * registration callback. The nested Builder puts the prefilled account and password into an
 * arguments Bundle, stores the listeners, builds the fragment with a Context and shows it through
 * a FragmentManager. onCreate sets the frame style, onCreateView inflates the layout by resource
 * name, prefills the fields and wires every click, and onStart sizes the window before it appears.
 * A register tap may run validation, then opens a second plain Dialog; only its confirm button
 * calls platformRegister, passing the typed credentials plus the system id and password held in
 * UserSession.
 */
package com.weldatra.sharesdk.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.weldatra.sharesdk.bean.UserSession;
import com.weldatra.sharesdk.callback.PlatformYoukeRegisterCallBack;
import com.weldatra.sharesdk.utils.MCLog;

/**
 * Email registration dialog, built through Builder. Only the constructor taking a Context sets
 * con; a dialog built with the no-arg constructor has no context and closes in onCreate.
 */
public class PlatformQuickRegisterDialog extends DialogFragment {
	
	private View.OnClickListener backToChoose;
	private DialogInterface.OnKeyListener mDialogKeyListener;
	private PlatformYoukeRegisterCallBack mQuickRegisterCallback;
	private View.OnClickListener mRegisterClick;
	private View.OnClickListener mBackClick;
	private View.OnClickListener mXieyiClick;
	
	private static final String TAG = "PlatformQuickRegisterDialog";
	/**
	 * Keys for the arguments Bundle: Builder.setAccount and setPassword write them, and
	 * onCreateView reads them back.
	 */
	protected static final String KEY_ACCOUNT = "mc_account";
	protected static final String KEY_PASSWORD = "mc_password";
	
	private Context con;
	/** === 控件 === **/
	EditText txtAccount;
	EditText txtPassword;
	EditText txtPassword2;
	
	private Button btnRegister;

	/**
	 * Simple class name of the context the dialog was built with; the back-arrow handler compares
	 * it with "ZeroGuestNoticeActivity" to decide whether mBackClick runs.
	 */
	private String connString;
	
	public PlatformQuickRegisterDialog() {
	}
	public PlatformQuickRegisterDialog(Context con) {
		super();
		this.con = con;
		connString  = con.getClass().getSimpleName();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Without a context, no view is inflated.
		if(con == null){
			return null;
		}
		View v = null;

			// 加载布局
			 v = inflater.inflate(DialogUtil.getIdByName(con, "layout", "dialog_mch_platform_quickregister"),
					container, false);
			
			// 初始化
			String account = "";
			String password = "";
			// The Bundle comes from Builder.create; getString falls back to "" for an absent key,
			// so the TextUtils.isEmpty checks below skip prefilling.
			Bundle args = getArguments();
			if (args != null) {
				account = args.getString(KEY_ACCOUNT, "");
				password = args.getString(KEY_PASSWORD, "");
				MCLog.e(TAG, "account = " + account);
			}
			
			// 账号
			txtAccount = (EditText) v.findViewById(DialogUtil.getIdByName(con, "id", "txt_mc_platform_quickregister_account"));
			if (!TextUtils.isEmpty(account)) {
				txtAccount.setText(account);
				txtAccount.setEnabled(true);
			}
	
			// 密码
			txtPassword = (EditText) v.findViewById(DialogUtil.getIdByName(con, "id", "txt_mc_platform_quickregister_password"));
			// The password variation masks the typed characters; setting an input type can switch
			// the field to a monospace font, so the typeface is reset to DEFAULT straight after to
			// match the other fields.
			txtPassword.setInputType(EditorInfo.TYPE_CLASS_TEXT|EditorInfo.TYPE_TEXT_VARIATION_PASSWORD);
			txtPassword.setTypeface(Typeface.DEFAULT);    //设置字体
			if (!TextUtils.isEmpty(password)) {
				txtPassword.setText("");
				txtPassword.setEnabled(true);
			}
	
			// 密码2
			txtPassword2 = (EditText) v.findViewById(DialogUtil.getIdByName(con, "id", "edt_mc_platform_register_password_confirm"));
			txtPassword2.setInputType(EditorInfo.TYPE_CLASS_TEXT|EditorInfo.TYPE_TEXT_VARIATION_PASSWORD);
			txtPassword2.setTypeface(Typeface.DEFAULT);
	
			// 注册
			btnRegister = (Button) v.findViewById(DialogUtil.getIdByName(con, "id", "btn_mc_platform_quickregister"));
			// Register flow: checks run only when a callback is set, in this order: empty account,
			// bad email format, empty password, empty confirmation, mismatch. The first failure
			// shows a tip and returns. With no callback the confirmation dialog opens without any
			// check. Message strings are looked up by name in the activity's package.
			btnRegister.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {//注册
					if (mQuickRegisterCallback != null) {
						if(txtAccount.getText().toString().trim().isEmpty()){
							showTip(getResources().getString(getResources().getIdentifier("qw_account_email", "string", getActivity().getPackageName())));
							return;
						} else if (!isEmail(txtAccount.getText().toString().trim())) {
							showTip(getResources().getString(getResources().getIdentifier("qw_email_error", "string", getActivity().getPackageName())));
							return;
						} else if (txtPassword.getText().toString().trim().isEmpty()) {
							showTip(getResources().getString(getResources().getIdentifier("qw_pwd_login", "string", getActivity().getPackageName())));
							return;
						} else if (txtPassword2.getText().toString().trim().isEmpty()) {
							showTip(getResources().getString(getResources().getIdentifier("qw_password_confirm", "string", getActivity().getPackageName())));
							return;
						}else if(!txtPassword.getText().toString().trim().equals(txtPassword2.getText().toString().trim())){
							showTip(getResources().getString(getResources().getIdentifier("passwordisdifferent", "string", getActivity().getPackageName())));
							return;
						}
						
					}
					
					showConfirm(txtAccount.getText().toString().trim()+"");
					
				}
			});
			
			// The agreement box gates registration: checked gives a blue, enabled button, and
			// unchecked gives a gray, disabled one.
			final CheckBox cb = (CheckBox) v.findViewById(DialogUtil.getIdByName(con, "id", "mch_xieyi_check_quick"));
			cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {

					if (isChecked) {
						btnRegister.setBackgroundResource(DialogUtil.getIdByName(getActivity(), "drawable", "btn_register_bg_blue"));
						btnRegister.setTextColor(Color.parseColor("#FFFFFF"));
						btnRegister.setEnabled(true);
					} else {
						btnRegister.setBackgroundResource(DialogUtil.getIdByName(getActivity(), "drawable", "btn_register_bg_gray"));	
						btnRegister.setTextColor(Color.parseColor("#000000"));
						btnRegister.setEnabled(false);
					}

				}
			});
			
			// Called after the listener is attached, so a change from unchecked runs it and the
			// button starts enabled.
			cb.setChecked(true);
			
			TextView txtXieyi = (TextView) v.findViewById(DialogUtil.getIdByName(con, "id", "mch_xieyi_tv_quick"));
			String txt = getResources().getString(DialogUtil.getIdByName(getActivity(), "string", "qw_user_registration_service_agreement"));
			SpannableString spanStr = new SpannableString(txt);
			// Flags 0 with a span over the whole text underlines the agreement label end to end.
			spanStr.setSpan(new UnderlineSpan(), 0, txt.length(), 0);
			txtXieyi.setText(spanStr);
			txtXieyi.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Forwards to the listener given through Builder.setMmXieyiClick.
					mXieyiClick.onClick(v);
				}
			});
			
			ImageView img_ToChoose = (ImageView) v.findViewById(DialogUtil.getIdByName(con, "id", "qw_quickregister_tochoose"));
			img_ToChoose.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The dialog closes first in every case; the back callback is skipped only
					// when the dialog was built from ZeroGuestNoticeActivity.
					dismissAllowingStateLoss();
					if(!connString.equals("ZeroGuestNoticeActivity")){
						// 从ZeroGuestNoticeActivity打开时只关闭dialog，否则回调返回事件
						mBackClick.onClick(v);
					}
				}
			});
			
			// Non-cancelable stops BACK and outside taps from cancelling the dialog on their own,
			// so the key listener below is the only BACK path. getDialog() is usable here because
			// a DialogFragment creates its dialog before onCreateView runs.
			setCancelable(false);
			getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
				
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					// BACK closes the dialog, notifies mDialogKeyListener if one is set, and
					// returns true so the key is consumed. Other keys return false and keep their
					// default handling.
					if(keyCode == KeyEvent.KEYCODE_BACK){
						dismissAllowingStateLoss();
						if (null != mDialogKeyListener) {
							mDialogKeyListener.onKey(dialog, keyCode, event);
						}
						return true;
					}
					return false;
				}
			});
			

		return v;
	}

	/**
	 * Asks the user to check the address before registering: shows the account underlined in a
	 * separate translucent Dialog. Confirm closes it and calls platformRegister with the trimmed
	 * account and password, UserSession's sysid and syspwd, and two empty strings. The back button
	 * and the close icon only dismiss, leaving the form open for edits.
	 */
	private void showConfirm(String account) {
		final Dialog dialog = new Dialog(con,
				android.R.style.Theme_Translucent_NoTitleBar);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(DialogUtil.getIdByName(con, "layout", "dialog_mch_email_register_confirm"));

		TextView textView = (TextView) dialog.findViewById(DialogUtil.getIdByName(con, "id", "tv_email"));

		SpannableString spanString = new SpannableString(account);
		spanString.setSpan(new UnderlineSpan(), 0, account.length(), 0);
		textView.setText(spanString);

		Button btn_confirm = (Button) dialog.findViewById(DialogUtil.getIdByName(con, "id", "btn_mch_dialog_confirm"));
		btn_confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The field values are read when confirm is tapped, not when the dialog opened, so
				// edits made in between would be sent.
				dialog.dismiss();
				//注册
				if (mQuickRegisterCallback != null) {
					mQuickRegisterCallback.platformRegister(
							txtAccount.getText().toString().trim(),
							txtPassword.getText().toString().trim(),
							UserSession.getInstance().accountInfo.getSysid(),
							UserSession.getInstance().accountInfo.getSyspwd(),
							"","");
				}
			}
		});
		
		Button txt_close = (Button) dialog.findViewById(DialogUtil.getIdByName(con, "id", "btn_mch_dialog_back"));
		txt_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		ImageView iv_close = (ImageView)dialog.findViewById(DialogUtil.getIdByName(con, "id", "iv_close"));
		iv_close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		dialog.show();
	}
	
	/**
	 * Shows one validation message in a small translucent Dialog; an empty message returns without
	 * showing anything. Both the close icon and the confirm button only dismiss it.
	 */
	private void showTip(String tipStr) {
		if(TextUtils.isEmpty(tipStr)){
			return ;
		}
		final Dialog dialog = new Dialog(con,
				android.R.style.Theme_Translucent_NoTitleBar);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(DialogUtil.getIdByName(con, "layout", "dialog_zg_psw_different"));

		TextView textView = (TextView) dialog.findViewById(DialogUtil.getIdByName(getActivity(), "id", "tv_msg"));
		textView.setText(tipStr+"");

		View view = dialog.findViewById(DialogUtil.getIdByName(con, "id", "ib_close"));
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		view = dialog.findViewById(DialogUtil.getIdByName(con, "id", "b_confirm"));
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		dialog.show();
	}
	
	/**
	 * 邮箱验证的方法
	 */
	private boolean isEmail(String email) {
		// Null and empty input return false before the pattern is compiled.
		if (null == email || "".equals(email))
			return false;
		Pattern p = Pattern
				.compile("^[\\w-]+@[\\w-]+(\\.[\\w-]+)+$");
		Matcher m = p.matcher(email);
		return m.matches();
	}

	public void setBackToChoose(View.OnClickListener backToChoose) {
		this.backToChoose = backToChoose;
	}


	public void setmRegisterClick(View.OnClickListener mRegisterClick) {
		this.mRegisterClick = mRegisterClick;
	}
	public void setmDialogKeyListener(DialogInterface.OnKeyListener mDialogKeyListener) {
		this.mDialogKeyListener = mDialogKeyListener;
	}

	public void setmQuickRegisterCallback(
			PlatformYoukeRegisterCallBack mQuickRegisterCallback) {
		this.mQuickRegisterCallback = mQuickRegisterCallback;
	}
	
	public void setmBackClick(View.OnClickListener mBackClick) {
		this.mBackClick = mBackClick;
	}
	
	public void setmXieyiClick(View.OnClickListener mXieyiClick) {
		this.mXieyiClick = mXieyiClick;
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

		// setStyle must run before the dialog is created, which is why it sits in onCreate;
		// STYLE_NO_FRAME is combined with the MCCustomDialog style, resolved by name.
		setStyle(DialogFragment.STYLE_NO_FRAME, DialogUtil.getIdByName(con, "style", "MCCustomDialog"));
	}
	
	@Override
	public void onStart() {
		Window dialogWindow = getDialog().getWindow();
		WindowManager wm = dialogWindow.getWindowManager();
		
		Point screen = new Point();
		wm.getDefaultDisplay().getSize(screen);
		
		// Width is 85% of the screen in portrait and 50% when the screen is at least as wide as it
		// is tall. A 1080x1920 screen gives 918 px, and a 1920x1080 screen gives 960 px.
		float per = 0.85f;
		if(screen.x >= screen.y) {
			per = 0.5f;
		}		
		// Sizing happens before super.onStart, where the fragment shows its dialog, so the window
		// first appears at this width, wrapped to its content height and centered.
		dialogWindow.getAttributes().width = (int) (screen.x * per);
		dialogWindow.getAttributes().height = LayoutParams.WRAP_CONTENT;
		dialogWindow.setGravity(Gravity.CENTER);
		
		super.onStart();
	}
	
	/**
	 * 建造者
	 * 
	 */
	public static class Builder {
		/**
		 * Holds the account and password until create passes it to the fragment as its arguments.
		 */
		private Bundle mmBundle;
		
		private View.OnClickListener mmRegisterClick;
		private View.OnClickListener mmBackdClick;
		private DialogInterface.OnKeyListener mmDialogKeyListener;
		private PlatformYoukeRegisterCallBack mmQuickRegisterCallback;
		private View.OnClickListener mmBackToChooseClick;
		private View.OnClickListener mmXieyiClick;
		
		public Builder() {
			mmBundle = new Bundle();
		}
		/**
		 * Stored as a CharSequence; onCreateView reads the same key back with getString.
		 */
		public Builder setAccount(CharSequence text) {
			mmBundle.putCharSequence(KEY_ACCOUNT, text);
			return this;
		}

		public Builder setPassword(CharSequence password) {
			mmBundle.putCharSequence(KEY_PASSWORD, password);
			return this;
		}

		public Builder setDialogKeyListener(DialogInterface.OnKeyListener mDialogKeyListener){
			mmDialogKeyListener = mDialogKeyListener;
			return this;
		}
		public Builder setQuickRegisterCallback(PlatformYoukeRegisterCallBack quickRegisterCallback) {
			mmQuickRegisterCallback = quickRegisterCallback;
			return this;
		}
		
		public Builder setBackdClick(View.OnClickListener backClick) {
			mmBackdClick = backClick;
			return this;
		}
		
		public Builder setMmRegisterClick(View.OnClickListener registerClick) {
			mmRegisterClick = registerClick;
			return this;
		}
		public Builder setMmBackToChooseClick(View.OnClickListener backtochooseClick) {
			mmBackToChooseClick = backtochooseClick;
			return this;
		}
		
		public Builder setMmXieyiClick(View.OnClickListener mmXieyiClick) {
			this.mmXieyiClick = mmXieyiClick;
			return this;
		}

		/**
		 * Builds the fragment with the context that sets con and copies every stored listener onto
		 * it; a listener never set stays null on the dialog.
		 */
		private PlatformQuickRegisterDialog create(Context con) {
			PlatformQuickRegisterDialog dialog = new PlatformQuickRegisterDialog(con);
			dialog.setArguments(mmBundle);
			dialog.setmRegisterClick(mmRegisterClick);
			dialog.setBackToChoose(mmBackToChooseClick);
			dialog.setmDialogKeyListener(mmDialogKeyListener);
			dialog.setmQuickRegisterCallback(mmQuickRegisterCallback);
			dialog.setmBackClick(mmBackdClick);
			dialog.setmXieyiClick(mmXieyiClick);
			return dialog;
		}
		
		/**
		 * A null FragmentManager is logged and yields null without building a dialog. Otherwise
		 * the fragment is shown under TAG and returned, and its onCreate and onCreateView run
		 * later, once the transaction executes.
		 */
		public PlatformQuickRegisterDialog show(Context con, FragmentManager fm) {
			if (null == fm) {
				MCLog.e(TAG, "show error : fragment manager is null.");
				return null;
			}
			PlatformQuickRegisterDialog dialog = create(con);
			MCLog.d(TAG, "show SelectPTBTypeDialog.");
			dialog.show(fm, TAG);
			return dialog;
		}
	}
	
}
