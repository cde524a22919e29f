/*
 * Shows a hint dialog with a text message and two buttons, one leading to register and one to
 * login. Builder.show creates the instance with a Context and the message, copies the two click
 * listeners into it, and adds it with the standard show. Each button first closes the dialog and
 * then calls its listener. The window width is set in onStart from the screen size.
 */
package com.weldatra.sharesdk.dialog;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldatra.sharesdk.utils.MCLog;

public class PlatformLoginYoukeDialog extends DialogFragment {
	private static final String TAG = "PlatformLoginYzmDialog";
	Button btnRegister; //去注册
	Button tologin;//去登录
	Button denglu;
	private Context con;

	private View.OnClickListener mRegisterClick;
	private View.OnClickListener mLogin;
	/**
	 * Set only by the two-argument constructor and shown as the hint text in onCreateView.
	 */
	protected String content;//文本内容
	protected DialogInterface.OnKeyListener mDialogKeyListener;
	LinearLayout yaoqingren;
	EditText inviter;

	public PlatformLoginYoukeDialog() {
		super();
	}

	@SuppressLint("ValidFragment")
	public PlatformLoginYoukeDialog(Context con, String content) {
		super();
		this.con = con;
		this.content = content;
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
		setStyle(STYLE_NO_FRAME, DialogUtil.getIdByName(con, "style", "MCCustomDialog"));
	}

	@Override
	public void onStart() {
		Window dialogWindow = getDialog().getWindow();
		WindowManager windowManager = dialogWindow.getWindowManager();
		Point point = new Point();
		windowManager.getDefaultDisplay().getSize(point);
		// dialog宽度按屏幕宽度计算，当屏幕是横屏时宽度占50%，屏幕为竖屏时占85%
		float windowRate = point.x >= point.y ? 0.5f : 0.85f;
		// For a 1080x1920 portrait screen the width is (int)(1080 × 0.85) = 918 px. A landscape
		// screen gets half its width.
		dialogWindow.getAttributes().width = (int) (point.x * windowRate);
		dialogWindow.getAttributes().height = ViewGroup.LayoutParams.WRAP_CONTENT;
		dialogWindow.setGravity(Gravity.CENTER);
		super.onStart();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The dialog title is removed before the layout is inflated, and back presses and outside
		// touches are prevented from closing it.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setCancelable(false);
		if (con != null) {
			View view = inflater.inflate(
				DialogUtil
					.getIdByName(this.con, "layout", "dialog_mch_platform_youkelogin_hint"),
				container, false);
			Button btnToRegister = (Button) view.findViewById(DialogUtil.getIdByName(con, "id",
				"mch_hint_to_register"));//去注册
			btnToRegister.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The dialog is dismissed before the register listener runs, so that listener
					// can open the next screen without this dialog still on top.
					dismissAllowingStateLoss();
					mRegisterClick.onClick(v);
				}
			});
			Button btnDl = view.findViewById(DialogUtil.getIdByName(con, "id",
				"mch_hint_to_login"));
			btnDl.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismissAllowingStateLoss();
					mLogin.onClick(v);
				}
			});
			TextView tvHint = (TextView) view.findViewById(DialogUtil
				.getIdByName(con, "id", "mch_hint_tv"));

			// String concatenation turns a null content into the literal text "null" rather than
			// leaving the view empty.
			tvHint.setText("" + content);

			return view;
		}
		return null;
	}

	public void setmRegisterClick(View.OnClickListener mRegisterClick) {
		this.mRegisterClick = mRegisterClick;
	}
	public void setmLogin(View.OnClickListener login) {
		this.mLogin = login;
	}

	public void setmDialogKeyListener(
		DialogInterface.OnKeyListener mDialogKeyListener) {
		this.mDialogKeyListener = mDialogKeyListener;
	}

	public static class Builder {
		private Bundle mmBundle;
		private View.OnClickListener mmGoClick;
		private DialogInterface.OnKeyListener mmDialogKeyListener;
		private View.OnClickListener mmRegisterClick;

		public Builder() {
			mmBundle = new Bundle();
		}


		public Builder setMmDialogKeyListener(
			DialogInterface.OnKeyListener mDialogKeyListener) {
			this.mmDialogKeyListener = mDialogKeyListener;
			return this;
		}

		public Builder setMmGoClick(View.OnClickListener mmGoClick) {
			this.mmGoClick = mmGoClick;
			return this;
		}

		public Builder setMmRegisterClick(
			View.OnClickListener mRegisterClick) {
			this.mmRegisterClick = mRegisterClick;
			return this;
		}

		/**
		 * The Bundle is always empty, since no setter writes to it. The go listener becomes the
		 * login button's action.
		 */
		private PlatformLoginYoukeDialog create(Context con, String content) {
			PlatformLoginYoukeDialog dialog = new PlatformLoginYoukeDialog(con,
				content);
			dialog.setArguments(mmBundle);
			dialog.setmDialogKeyListener(mmDialogKeyListener);
			dialog.setmLogin(mmGoClick);
			dialog.setmRegisterClick(mmRegisterClick);
			return dialog;
		}

		public PlatformLoginYoukeDialog show(Context con, String content,
		                                     FragmentManager manager) {

			if (manager == null) {
				MCLog.e(TAG, "show error : fragment manager is null.");
				return null;
			}
			PlatformLoginYoukeDialog dialog = create(con, content);

			MCLog.d(TAG, "show SelectPTBTypeDialog.");
			// Unlike PlatformLoginDialog, this uses the standard show, whose plain commit throws
			// IllegalStateException if the activity has already saved its state.
			dialog.show(manager, TAG);
			return dialog;
		}
	}
}
