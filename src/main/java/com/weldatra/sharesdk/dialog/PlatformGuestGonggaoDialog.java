/*
 * Shows a centred guest notice dialog with one image button each for the game account, Facebook,
 * Google and Twitter, plus a close button. The caller supplies click callbacks through Builder,
 * and Builder.show builds the dialog with a Context and adds it to a FragmentManager. On creation
 * the dialog reads MCHConstant flags to hide or show each social button. Each tap and the back key
 * dismiss the dialog without saving state. onStart then sizes the window from the screen shape.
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
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.weldatra.sharesdk.configs.MCHConstant;
import com.weldatra.sharesdk.utils.MCHInflaterUtils;
import com.weldatra.sharesdk.utils.MCLog;

import java.lang.reflect.Field;

@SuppressLint({"ValidFragment","HandlerLeak"})
public class PlatformGuestGonggaoDialog extends DialogFragment{
	private static final String TAG = "PlatformInfoLoginDialog";
	private ImageView account, facebook, google, twitter, close;
	// Callbacks are copied in by Builder.create before showing. They are not saved with the
	// fragment, so they are lost if the system re-creates it.
	private View.OnClickListener accountClick, facebookClick, twitterClick, backClick, googleClick;
	private DialogInterface.OnKeyListener mDialogKeyListener;
	// Reflection targets DialogFragment itself, because getDeclaredField does not search
	// superclasses, so the private fields would not be found through this subclass.
	private static final Class<DialogFragment> clz = DialogFragment.class;

	private Context con;

	// The system calls this no-argument form when it re-creates the fragment; con then stays null,
	// which onCreate and onCreateView treat as the signal to close.
	public PlatformGuestGonggaoDialog() {
	}

	@SuppressLint("ValidFragment")
	public PlatformGuestGonggaoDialog(Context context) {
		this.con = context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// With no context there is nothing to inflate; onCreate has already asked for dismissal in
		// this case.
		if (con == null) {
			return null;
		}
		int layoutId = DialogUtil.getIdByName(con, "layout", "dialog_guest_secondnotice");
		View view = inflater.inflate(layoutId, container, false);

		initView(view);
		setlistener();
		// Turns off the dialog's own cancel on back and outside touch; the key listener below
		// handles BACK itself.
		setCancelable(false);
		getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					PlatformGuestGonggaoDialog.this.dismissAllowingStateLoss();
					// Dismisses first and then forwards the event, so the caller's listener sees
					// the same key after the dialog has already begun closing.
					if (mDialogKeyListener != null) {
						mDialogKeyListener.onKey(dialog, keyCode, event);
					}
					return true;
				}
				// Returning false for other keys leaves them to the dialog's default handling.
				return false;
			}
		});

		return view;
	}

	private void initView(View view) {
		account = (ImageView) view.findViewById(MCHInflaterUtils.getControl(con, "guest_nt_tv_og"));
		facebook = (ImageView) view.findViewById(MCHInflaterUtils.getControl(con, "guest_nt_tv_facebook"));
		google = (ImageView) view.findViewById(MCHInflaterUtils.getControl(con, "guest_nt_tv_google"));
		twitter = (ImageView) view.findViewById(MCHInflaterUtils.getControl(con, "guest_nt_tv_twitter"));
		close = (ImageView) view.findViewById(MCHInflaterUtils.getControl(con, "guest_sc_nt_cancel"));
		// A flag of "0" hides the button and "1" shows it; any other value keeps the visibility
		// set in the layout.
		if(MCHConstant.getInstance().getFb().equals("0")){
			facebook.setVisibility(View.GONE);
		}else if(MCHConstant.getInstance().getFb().equals("1")){
			facebook.setVisibility(View.VISIBLE);
		}
		if(MCHConstant.getInstance().getGoo().equals("0")){
			google.setVisibility(View.GONE);
		}else if(MCHConstant.getInstance().getGoo().equals("1")){
			google.setVisibility(View.VISIBLE);
		}
		if(MCHConstant.getInstance().getTwi().equals("0")){
			twitter.setVisibility(View.GONE);
		}else if(MCHConstant.getInstance().getTwi().equals("1")){
			twitter.setVisibility(View.VISIBLE);
		}
	}

	private void setlistener() {
		twitter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no callback set, a tap is ignored and the dialog stays open.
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
		// Close only dismisses; no caller callback runs.
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissAllowingStateLoss();
			}
		});
		account.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Unlike the social buttons, this one dismisses before running the callback.
				if(accountClick !=null){
					dismissAllowingStateLoss();
					accountClick.onClick(v);
				}
			}
		});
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
	    int styleId = DialogUtil.getIdByName(con, "style", "MCCustomDialog");
	    setStyle(STYLE_NO_FRAME, styleId);
	}
    
    @Override
    public void onStart() {
        Window window = getDialog().getWindow();
        WindowManager windowManager = window.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // Wide or square screens use 48% of the width, and portrait uses 85%. For example,
        // 1080×1920 gives 918 px, and 1920×1080 gives (int) 921.6 = 921 px.
        float widthPercent = 0.48f;
        if(size.x < size.y){
        	widthPercent = 0.85f;
        }
        // The attributes are changed in place before super.onStart(), which shows the dialog, so
        // the window opens at this size.
        window.getAttributes().width = (int) (size.x * widthPercent);
        window.getAttributes().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.CENTER);
        super.onStart();
    }
    public void setAccountClick(View.OnClickListener accountClick) {
        this.accountClick = accountClick;
    }
    
    public void setTwitterClick(View.OnClickListener twitterClick) {
        this.twitterClick = twitterClick;
    }

	public void setGoogleClick(View.OnClickListener googleClick) {
        this.googleClick = googleClick;
    }
    
    public void setFacebookClick(View.OnClickListener facebookClick) {
        this.facebookClick = facebookClick;
    }

	public void setmDialogKeyListener(DialogInterface.OnKeyListener mDialogKeyListener) {
		this.mDialogKeyListener = mDialogKeyListener;
	}

	// Sets the same private flags that DialogFragment.show sets, then commits with state loss
	// allowed. This lets the dialog be added even after the activity has saved its state. If a
	// field is not found, the error is printed and the dialog is still added.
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

	// Gathers callbacks so the dialog can be made and shown in one chained call.
	public static class Builder {
		private View.OnClickListener mmAccountClick, mmFacebookClick, mmGoogleClick, mmTwitterClick;
		private DialogInterface.OnKeyListener mmDialogKeyListener;
		/**
		 * An empty argument bundle; nothing is read from it.
		 */
		private Bundle mmBundle = new Bundle();
		public Builder() {
		}
		public Builder setDialogKeyListener(DialogInterface.OnKeyListener keyListener){
			this.mmDialogKeyListener = keyListener;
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
		/**
		 * The only path to a dialog with a non-null context; show is the public entry point.
		 */
		private PlatformGuestGonggaoDialog create(Context context) {
			PlatformGuestGonggaoDialog dialog = new PlatformGuestGonggaoDialog(context);
			dialog.setArguments(mmBundle);
			dialog.setmDialogKeyListener(mmDialogKeyListener);
			dialog.setAccountClick(mmAccountClick);
			dialog.setFacebookClick(mmFacebookClick);
			dialog.setGoogleClick(mmGoogleClick);
			dialog.setTwitterClick(mmTwitterClick);
			return dialog;
		}
		public PlatformGuestGonggaoDialog show(Context context, FragmentManager manager) {
			// A null manager logs an error and returns null, so callers must check the result.
			if (manager != null) {
				PlatformGuestGonggaoDialog dialog = create(context);
				MCLog.d(TAG, "show SelectPTBTypeDialog.");
				dialog.showAllowingStateLoss(manager, TAG);
				return dialog;
			} else {
				MCLog.e(TAG, "show error : fragment manager is null.");
			}
			return null;
		}
	}

}
