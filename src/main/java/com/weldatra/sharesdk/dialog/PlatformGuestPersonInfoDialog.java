/*
 * Shows a centred guest profile dialog with the current nickname and, when present, the email from
 * UserSession. Builder.show creates the dialog with a Context, passes it the builder's listeners
 * and adds it through showAllowingStateLoss. That method commits the fragment even after the
 * activity has saved its state. onCreateView inflates the layout, and initView binds the views and
 * fills them in. onStart then sizes the window to the screen shape.
 */
package com.weldatra.sharesdk.dialog;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldatra.sharesdk.bean.UserSession;
import com.weldatra.sharesdk.utils.MCHInflaterUtils;

import java.lang.reflect.Field;

@SuppressLint({"ValidFragment","HandlerLeak"})
public class PlatformGuestPersonInfoDialog extends DialogFragment{
	private static final String TAG = "PlatformGuestPersonInfoDialog";

	private ImageView iv_back;

	private View.OnClickListener upgradeClickListener;
	private Context context;
	private static final Class<DialogFragment> clz = DialogFragment.class;
	private DialogInterface.OnKeyListener mDialogKeyListener;
	private TextView tv_id,tv_email;
	private Button bt_upgrade;

	// This is the form the system uses when re-creating the fragment. The context stays null, so
	// onCreate dismisses it and onCreateView returns no view.
	public PlatformGuestPersonInfoDialog(){
	}

	@SuppressLint("ValidFragment")
	public PlatformGuestPersonInfoDialog(Context context){
		this.context = context;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
		// No context means no layout can be found, so no view is made.
		if(context == null){
			return null;
		}
		final int layoutId = DialogUtil.getIdByName(context, "layout", "activity_mcguest_person_info");
		View mView = inflater.inflate(layoutId, container,false);
		initView(mView);
		return mView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Rebuilt by the system (rotation, process restore) without context and listeners: the flow
		// that showed it went with the old activity, so it closes.
		if (context == null) {
			dismissAllowingStateLoss();
			return;
		}

		// Applies a theme to your floating window diaglog.
		int styleId = DialogUtil.getIdByName(context, "style", "MCCustomDialog");
		setStyle(STYLE_NO_FRAME, styleId);
	}

	@Override
	public void onStart() {
		Window window = getDialog().getWindow();
		WindowManager windowManager = window.getWindowManager();
		Display display = windowManager.getDefaultDisplay();

		Point point = new Point();
		display.getSize(point);
		// Portrait screens (width < height) get 85% of the width, and others get 48%. For example,
		// 720×1280 gives (int) 612.0 = 612 px.
		float widthPercent = 0.48f;
		if (point.x < point.y){
			widthPercent = 0.85f;
		}
		// Set before super.onStart() shows the dialog, so the window opens at this size.
		window.getAttributes().width = (int) (point.x * widthPercent);
		window.getAttributes().height = ViewGroup.LayoutParams.WRAP_CONTENT;
		window.setGravity(Gravity.CENTER);
		super.onStart();
	}

	private void initView(View view) {
		iv_back = (ImageView) view.findViewById(MCHInflaterUtils.getControl(context, "mcguest_back"));
		tv_id=(TextView)view.findViewById(MCHInflaterUtils.getControl(context,"guest_personinfo_tv"));
		tv_email=(TextView)view.findViewById(MCHInflaterUtils.getControl(context,"guest_email"));
		bt_upgrade=(Button)view.findViewById(MCHInflaterUtils.getControl(context,"guest_personalinfo_btn"));

		// Back and outside touches no longer close the dialog; iv_back is its own close control.
		setCancelable(false);
		initClick();
	}

	private void initClick() {
		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissAllowingStateLoss();
			}
		});
		// Reads the shared session's account data at the time the view is built; later changes to
		// the session are not shown.
		tv_id.setText(UserSession.getInstance().accountInfo.getNikeName());
		// An empty or null email keeps whatever text the layout defines.
		if (!TextUtils.isEmpty(UserSession.getInstance().accountInfo.getCs_email()))
			tv_email.setText(UserSession.getInstance().accountInfo.getCs_email());

	}


	public PlatformGuestPersonInfoDialog setUpgradeClickListener(View.OnClickListener listener) {
		this.upgradeClickListener = listener;
		return this;
	}

	public PlatformGuestPersonInfoDialog setmDialogKeyListener(DialogInterface.OnKeyListener listener) {
		this.mDialogKeyListener = listener;
		return this;
	}

	// Sets the private DialogFragment flags that show() would set, via reflection on the base
	// class. If a field is missing, the error is printed and the add still goes ahead.
	// commitAllowingStateLoss avoids the exception a plain commit throws after state is saved.
	public void showAllowingStateLoss(FragmentManager manager, String tag) {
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

		FragmentTransaction ft = manager.beginTransaction();
		ft.add(this, tag);
		ft.commitAllowingStateLoss();
	}

	/**
	 * 快捷创建
	 */
	public static class Builder {
		private View.OnClickListener mmUpgradeClick;
		private Bundle mmBundle = new Bundle();
		private DialogInterface.OnKeyListener mmDialogKeyListener;
		public Builder() {
		}
		public Builder setDialogKeyListener(DialogInterface.OnKeyListener keyListener){
			this.mmDialogKeyListener = keyListener;
			return this;
		}
		public Builder setMmUpgradeClick(View.OnClickListener click){
			this.mmUpgradeClick = click;
			return this;
		}

		/**
		 * Private so dialogs are made only through show, which always passes a context.
		 */
		private PlatformGuestPersonInfoDialog create(Context context) {
			PlatformGuestPersonInfoDialog dialog = new PlatformGuestPersonInfoDialog(context);
			dialog.setArguments(mmBundle);
			dialog.setUpgradeClickListener(mmUpgradeClick);
			dialog.setmDialogKeyListener(mmDialogKeyListener);
			return dialog;
		}
		public PlatformGuestPersonInfoDialog show(Context context, FragmentManager manager) {
			// Without a manager nothing is created and null is returned.
			if (manager != null) {
				PlatformGuestPersonInfoDialog dialog = create(context);
				dialog.showAllowingStateLoss(manager, TAG);
				return dialog;
			}
			return null;
		}
	}

}
