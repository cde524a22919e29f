/*
 * Shows a login-choice dialog with an account button, Twitter, Google and Facebook entries and a
 * close icon, centered and sized to the screen. Builder collects click and back-key listeners, and
 * its create passes them into an instance built with a context. Its show then adds that instance
 * through showAllowingStateLoss. onCreate sets the style, onCreateView inflates the layout by
 * name, sets each social entry's visibility from MCHConstant flags and wires every view to a
 * wrapper that calls the stored listener and dismisses. The context and listeners live only in
 * fields, so an instance the system rebuilds has none of them.
 */
package com.weldatra.sharesdk.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.weldatra.sharesdk.common.Constant;
import com.weldatra.sharesdk.configs.MCHConstant;
import com.weldatra.sharesdk.utils.MCHInflaterUtils;
import com.weldatra.sharesdk.utils.MCLog;

import java.lang.reflect.Field;

/**
 * ValidFragment covers the constructor that takes a context; HandlerLeak covers the anonymous
 * Handler subclass below.
 */
@SuppressLint({"ValidFragment","HandlerLeak"})
public class PlatformInfoLoginDialog extends DialogFragment{
	// dialog 的log TAG
	private static final String TAG = "PlatformInfoLoginDialog";
	// Dialogfragment 的类对象
	private static final Class<DialogFragment> clz;
	// 上下文
	private Context con;
	// Optional; it is called only after the back key has already dismissed the dialog, and its
	// return value is ignored.
	private DialogInterface.OnKeyListener mDialogKeyListener;
	static{
		// Kept as DialogFragment.class because getDeclaredField finds only fields declared in that
		// exact class, not in this subclass, so showAllowingStateLoss must look up the private
		// flags here.
		clz = DialogFragment.class;
	}

	// 用户名登录按钮
	private Button account;
	// Twitter登录按钮
	private LinearLayout twitter;
	// 谷歌登录按钮
	private LinearLayout google;
	// Facebook登录按钮
	private LinearLayout facebook;
	//返回主界面
	private ImageView close;
	// 用户名登录按钮监听事件
	private View.OnClickListener accountClick;
	// Twitter登录按钮监听事件
	private View.OnClickListener twitterClick;
	// 谷歌登录按钮监听事件
	private View.OnClickListener googleClick;
	// Facebook登录按钮监听事件
	private View.OnClickListener facebookClick;
	//返回主界面监听事件
	private View.OnClickListener backClick;
	private Activity activity;
	// The system uses this constructor when it recreates the fragment; con then stays null, which
	// onCreate and onCreateView both check.
	public PlatformInfoLoginDialog() {
	}
	@SuppressLint("ValidFragment")
	public PlatformInfoLoginDialog(Context _con) {
		con = _con;
	}
	// A no-argument Handler binds to the looper of the thread that creates the instance; only
	// PUBLIC_SWITCH_FAIL shows a toast, and every other message is ignored.
	public Handler mhandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == Constant.PUBLIC_SWITCH_FAIL){
				Toast.makeText(con, "网络异常", Toast.LENGTH_SHORT).show();
			}
		};
	};
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (con == null)
			return null;
		// The layout id is resolved from its resource name at runtime rather than from a generated
		// constant.
		int layoutId = DialogUtil.getIdByName(con, "layout", "activity_mch_personal_login");
		View root = inflater.inflate(layoutId, container, false);
		initView(root);
		setlistener();
		//不能被点击外面的区域取消
		this.setCancelable(false);
		//拦截返回键，关闭对话框
		this.getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {		
			@Override				
			public boolean onKey(DialogInterface dialog, int keyCode,						KeyEvent event) {	
				if(keyCode==KeyEvent.KEYCODE_BACK) {					
					// Dismissing before the callback means the listener runs against a closed
					// dialog; returning true consumes the key so no default handling follows.
					dismissAllowingStateLoss();
					//监听返回事件的回调方法
					if (mDialogKeyListener != null)
						mDialogKeyListener.onKey(dialog, keyCode, event);
					return true;				
					} else					
						return false;			
			}
		});
		return root;
	}
	private void initView(View view){
		account = (Button) view.findViewById(MCHInflaterUtils.getControl(con, "zero_bt_account"));
		facebook = (LinearLayout) view.findViewById(MCHInflaterUtils.getControl(con, "zero_bt_facebook"));
		google = (LinearLayout) view.findViewById(MCHInflaterUtils.getControl(con, "zero_bt_google"));
		twitter = (LinearLayout) view.findViewById(MCHInflaterUtils.getControl(con, "zero_bt_twitter"));
		close = (ImageView) view.findViewById(MCHInflaterUtils.getControl(con, "qw_personal_close"));
		// A flag of "0" hides the entry and "1" shows it; any other value keeps the visibility
		// declared in the layout. Each getter must return non-null, or equals throws.
		if (MCHConstant.getInstance().getFb().equals("0")) {
			facebook.setVisibility(View.GONE);
		}else if (MCHConstant.getInstance().getFb().equals("1")) {
			facebook.setVisibility(View.VISIBLE);
		}
		if (MCHConstant.getInstance().getGoo().equals("0")) {
			google.setVisibility(View.GONE);
		}else if (MCHConstant.getInstance().getGoo().equals("1")) {
			google.setVisibility(View.VISIBLE);
		}
		if (MCHConstant.getInstance().getTwi().equals("0")) {
			twitter.setVisibility(View.GONE);
		}else if (MCHConstant.getInstance().getTwi().equals("1")) {
			twitter.setVisibility(View.VISIBLE);
		}
	}
	private void setlistener(){
		// Each social entry calls its listener first and then dismisses; with no listener set, a
		// tap does nothing and the dialog stays open.
		twitter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (twitterClick != null) {
					twitterClick.onClick(v);
					dismissAllowingStateLoss();
				}
			}
		});
		google.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (googleClick != null) {
					googleClick.onClick(v);
					dismissAllowingStateLoss();
				}
			}
		});
		facebook.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (facebookClick != null) {
					facebookClick.onClick(v);
					dismissAllowingStateLoss();				
				}
			}
		});
		// Close and account dismiss before calling their listener, the reverse of the social
		// entries, so the listener can open the next screen after this dialog is gone.
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (backClick != null) {
					dismissAllowingStateLoss();
					backClick.onClick(v);
				}
			}
		});		
		account.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (accountClick != null){
					dismissAllowingStateLoss();	
					accountClick.onClick(v);
				}
			}
		});
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**设置用户名的监听事件**/
	public void setAccountClick(View.OnClickListener accountClick){
		this.accountClick = accountClick;
	}
	/**设置Twitter的监听事件**/
	public void setTwitterClick(View.OnClickListener twitterClick){
		this.twitterClick =  twitterClick;
	}	
	/**设置谷歌登录的监听事件**/
	public void setGoogleClick(View.OnClickListener googleClick){
		this.googleClick =  googleClick;
	}	
	/**设置Facebook的监听事件**/
	public void setFacebookClick(View.OnClickListener facebookClick){
		this.facebookClick =  facebookClick;
	}
	/**设置返回主界面的监听事件**/
	public void setBackClick(View.OnClickListener backClick){
		this.backClick =  backClick;
	}
	public void setmDialogKeyListener(DialogInterface.OnKeyListener mDialogKeyListener) {
		this.mDialogKeyListener = mDialogKeyListener;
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
		// STYLE_NO_FRAME drops the default frame; the theme is another resource looked up by name.
		int style = DialogFragment.STYLE_NO_FRAME;
		int theme = DialogUtil.getIdByName(con, "style", "MCCustomDialog");
		this.setStyle(style, theme);
	}

	@Override
	public void onStart() {
		// The window attributes are set before super.onStart shows the dialog. For example, a
		// 1080x1920 portrait screen gives width 1080*0.85 = 918 px, and a 1920x1080 landscape
		// screen gives 1920*0.48 = 921 px.
		Window win = getDialog().getWindow();
		WindowManager windowManager = win.getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		Point outSize = new Point();
		display.getSize(outSize);
		// 横屏占屏幕宽度的48%，竖屏占85%
		float widthPercent = 0.48f;
		if (outSize.x < outSize.y) {
			widthPercent = 0.85f;
		}
		win.getAttributes().width = (int) (outSize.x * widthPercent);
		win.getAttributes().height = ViewGroup.LayoutParams.WRAP_CONTENT;
		win.setGravity(Gravity.CENTER);
		super.onStart();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	

	// Works like DialogFragment.show but commits with commitAllowingStateLoss, so it can run after
	// the activity has saved its state. mDismissed false and mShownByMe true are the flags show
	// itself sets, and later dismiss calls rely on them.
	public void showAllowingStateLoss(FragmentManager manager, String tag) {
		try {
			Field dismissed = clz.getDeclaredField("mDismissed");
			dismissed.setAccessible(true);
			dismissed.set(this, false);
		} catch (NoSuchFieldException e) {
			// If a flag cannot be found or set, only a stack trace is printed and the fragment is
			// still added.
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

		// Adding without a container id gives the fragment no parent view; its content goes into
		// its own dialog window.
		FragmentTransaction ft = manager.beginTransaction();
		ft.add(this, tag);
		ft.commitAllowingStateLoss();
	}


	
	// Holds listeners until show; mmBundle stays empty and only becomes the fragment's arguments.
	public static class Builder{

		private Bundle mmBundle = new Bundle();
		private View.OnClickListener mmAccountClick;
		private View.OnClickListener mmTwitterClick;
		private View.OnClickListener mmGoogleClick;
		private View.OnClickListener mmFacebookClick;
		private View.OnClickListener mmBackClick;
		private DialogInterface.OnKeyListener mmDialogKeyListener;
		public Builder()
		{
		}
		public Builder setDialogKeyListener(DialogInterface.OnKeyListener dialogKeyListener) {
			mmDialogKeyListener = dialogKeyListener;
			return this;
		}
		public Builder setMmTwitterClick(View.OnClickListener mmTwitterClick) {
			this.mmTwitterClick = mmTwitterClick;
			return this;
		}
		public Builder setMmGoogleClick(View.OnClickListener mmGoogleClick) {
			this.mmGoogleClick = mmGoogleClick;
			return this;
		}
		public Builder setMmFacebookClick(View.OnClickListener mmFacebookClick) {
			this.mmFacebookClick = mmFacebookClick;
			return this;
		}
		public Builder setMmAccountClick(View.OnClickListener mmAccountClick) {
			this.mmAccountClick = mmAccountClick;
			return this;
		}
		public Builder setMmBackClick(View.OnClickListener mmBackClick) {
			this.mmBackClick = mmBackClick;
			return this;
		}
		/**
		 * Private, so an instance built this way is reached only through show.
		 */
		private PlatformInfoLoginDialog create(Context context){
			PlatformInfoLoginDialog fragment = new PlatformInfoLoginDialog(context);
			fragment.setArguments(mmBundle);
			//监听返回键
			fragment.setmDialogKeyListener(mmDialogKeyListener);
			fragment.setAccountClick(mmAccountClick);
			fragment.setBackClick(mmBackClick);
			fragment.setFacebookClick(mmFacebookClick);
			fragment.setGoogleClick(mmGoogleClick);
			fragment.setTwitterClick(mmTwitterClick);
			fragment.setBackClick(mmBackClick);
			
			return fragment;
		}
		/**
		 * Returns null without creating anything when there is no manager, otherwise the shown
		 * fragment. Every dialog is added under the class TAG. A null context makes the new
		 * fragment close itself in onCreate.
		 */
		public PlatformInfoLoginDialog show(Context context, FragmentManager fragmentManager){
			if (fragmentManager == null) {
				MCLog.e(TAG, "show error : fragment manager is null.");
				return null;
			}
			PlatformInfoLoginDialog fragment = create(context);
			MCLog.d(TAG, "show SelectPTBTypeDialog.");
			fragment.showAllowingStateLoss(fragmentManager, TAG);
			return fragment;
		}
	}
}
