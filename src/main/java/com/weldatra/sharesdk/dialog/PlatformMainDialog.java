/*
 * A login chooser dialog that offers account, guest, Facebook, Google and Twitter sign-in, and
 * shows the three social rows according to flags read from MCHConstant. Callers build it through
 * Builder.show, which uses the context constructor, copies the click and key listeners onto the
 * dialog, then adds it to the FragmentManager with a state-loss-tolerant commit. Most buttons
 * dismiss the dialog and then call the caller's listener. The Facebook row does not dismiss;
 * instead a broadcast with action "com.zerogame.facebook" closes it through a receiver that lives
 * from onCreate to onDestroy.
 */
package com.weldatra.sharesdk.dialog;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.weldatra.sharesdk.configs.MCHConstant;
import com.weldatra.sharesdk.utils.MCHInflaterUtils;

import java.lang.reflect.Field;

@SuppressLint({"ValidFragment", "HandlerLeak"})
public class PlatformMainDialog extends DialogFragment {
    private static final String TAG = "PlatformMainDialog";
    private LinearLayout imlog;
    // Set only by the context constructor, so null marks an instance the framework rebuilt; every
    // resource lookup and the receiver registration depend on it.
    private Context context;
    // getDeclaredField only sees fields declared by the exact class, so the private fields touched
    // in showAllowingStateLoss are looked up on DialogFragment rather than on this subclass.
    private static final Class<DialogFragment> clz = DialogFragment.class;

    private ImageView btLogin, btGuest;
    private LinearLayout lvFacebook, lvGoogle, lvTwitter;
    // Read when a button is clicked, not when the view is built, so a listener set after show
    // still takes effect.
    private View.OnClickListener accountClick, facebookClick, twitterClick, googleClick, guestClick;

    // Called only for the back key, after the dialog has already been dismissed.
    private DialogInterface.OnKeyListener mDialogKeyListener;
    private FacebookReceiver mFacebookReceiver;

    // The framework recreates fragments through this constructor; such an instance has no context
    // and closes itself in onCreate.
    public PlatformMainDialog() {
    }

    @SuppressLint("ValidFragment")
    public PlatformMainDialog(Context context) {
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        // Without a context the layout and view ids cannot be resolved by name, so no view is
        // created.
        if(context==null){
            return null;
        }

        View view = inflater.inflate(DialogUtil.getIdByName(context, "layout", "dialog_mch_platform_mian"), container, false);

        initView(view);

        // Because initView calls setCancelable(false), back no longer closes the dialog on its
        // own; this listener closes it, forwards the event and returns true to consume it, while
        // other keys return false for default handling.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener(){
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if ((keyCode == KeyEvent.KEYCODE_BACK)) {
                    PlatformMainDialog.this.dismissAllowingStateLoss();
                    if (mDialogKeyListener != null) {
                        mDialogKeyListener.onKey(dialog, keyCode, event);
                    }
                    return true;
                }

                return false;
            }
        }) ;

        return view;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Rebuilt by the system (rotation, process restore) without context and listeners: the
        // flow that showed it went with the old activity, so it closes.
        if (context == null) {
            dismissAllowingStateLoss();
            return;
        }

        // The style has to be set here, before the dialog window is created, for the frameless
        // custom theme to apply.
        setStyle(DialogFragment.STYLE_NO_FRAME, DialogUtil.getIdByName(context, "style",
                "MCCustomDialog"));
        mFacebookReceiver = new FacebookReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.zerogame.facebook");
        // Registered on the stored context rather than the fragment, so onDestroy must unregister
        // it against that same context.
        context.registerReceiver(mFacebookReceiver, intentFilter);

    }

    // The receiver registered in onCreate goes with the dialog.
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The instance that returned early from onCreate never registered a receiver and skips
        // this.
        if (mFacebookReceiver != null) {
            context.unregisterReceiver(mFacebookReceiver);
        }
    }

    @Override
    public void onStart() {
        Window window = getDialog().getWindow();
        WindowManager windowManager = window.getWindowManager();
        Point point = new Point();
        windowManager.getDefaultDisplay().getSize(point);

        // Width depends on orientation: a 1920x1080 display (x > y) gets (int)(1920 × 0.48) = 921
        // px, while a 1080x1920 display gets (int)(1080 × 0.85) = 918 px. A square display keeps
        // 0.48.
        float percent = 0.48f;
        if(point.x<point.y){
            percent = 0.85f;
        }
        window.getAttributes().width = (int) (point.x * percent);
        // Height follows the content, and the window is centred on screen.
        window.getAttributes().height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.CENTER);
        super.onStart();
    }

    /**
     * 实例view
     */
    private void initView( View v) {
        // Ids are resolved at runtime by name through MCHInflaterUtils.getControl rather than
        // through generated R constants.
        imlog = (LinearLayout) v.findViewById(MCHInflaterUtils.getControl(context, "mian_logo"));

        btLogin = (ImageView) v.findViewById(MCHInflaterUtils.getControl(context, "bt_mainlogin"));
        btGuest = (ImageView) v.findViewById(MCHInflaterUtils.getControl(context, "bt_mainguest"));

        lvFacebook = (LinearLayout) v.findViewById(MCHInflaterUtils.getControl(context, "mainzero_bt_facebook"));
        lvGoogle = (LinearLayout) v.findViewById(MCHInflaterUtils.getControl(context, "mainzero_bt_google"));
        lvTwitter = (LinearLayout) v.findViewById(MCHInflaterUtils.getControl(context, "mainzero_bt_twitter"));

        imlog.setVisibility(View.VISIBLE);
        // "0" hides the row and "1" shows it; any other value keeps the layout's own visibility.
        // Because equals is called on the returned value, each flag getter must return a non-null
        // string.
        if (MCHConstant.getInstance().getFb().equals("0")) {
            lvFacebook.setVisibility(View.GONE);
        } else if (MCHConstant.getInstance().getFb().equals("1")) {
            lvFacebook.setVisibility(View.VISIBLE);
        }
        if (MCHConstant.getInstance().getGoo().equals("0")) {
            lvGoogle.setVisibility(View.GONE);

        } else if (MCHConstant.getInstance().getGoo().equals("1")) {
            lvGoogle.setVisibility(View.VISIBLE);
        }

        if (MCHConstant.getInstance().getTwi().equals("0")) {
            lvTwitter.setVisibility(View.GONE);

        } else if (MCHConstant.getInstance().getTwi().equals("1")) {
            lvTwitter.setVisibility(View.VISIBLE);
        }

        // Also blocks closing by touching outside the dialog; the back key is handled by the key
        // listener set in onCreateView.
        setCancelable(false);
        initClick();
    }


    /**
     * 按钮点击事件
     */
    private void initClick() {
        //账号登录
        btLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, the click does nothing and the dialog stays open;
                // otherwise it is dismissed before the listener runs.
                if (accountClick != null) {
                    PlatformMainDialog.this.dismissAllowingStateLoss();
                    accountClick.onClick(v);
                }
            }
        });

        //游客登录
        btGuest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (guestClick != null) {
                    PlatformMainDialog.this.dismissAllowingStateLoss();
                    guestClick.onClick(v);
                }
            }
        });
        // The Facebook login result broadcast dismisses the dialog via FacebookReceiver
        lvFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (facebookClick != null) {
                    facebookClick.onClick(v);
                }
            }
        });
        lvTwitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (twitterClick != null) {
                    PlatformMainDialog.this.dismissAllowingStateLoss();
                    twitterClick.onClick(v);
                }
            }
        });
        lvGoogle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the other rows, this one dismisses even when no Google listener is set.
                PlatformMainDialog.this.dismissAllowingStateLoss();
                if (googleClick != null) {
                    googleClick.onClick(v);
                }
            }
        });
    }

    // Each setter returns this so calls can be chained, as Builder.create does.
    public PlatformMainDialog setAccountClick(View.OnClickListener mAccountLoginClick) {
        this.accountClick = mAccountLoginClick;
        return this;
    }

    public PlatformMainDialog setTwitterClick(View.OnClickListener mTwitterClick) {
        this.twitterClick = mTwitterClick;
        return this;
    }

    public PlatformMainDialog setGoogleClick(View.OnClickListener mGoogleClick) {
        this.googleClick = mGoogleClick;
        return this;
    }

    public PlatformMainDialog setFacebookClick(View.OnClickListener mFacebookClick) {
        this.facebookClick = mFacebookClick;
        return this;
    }


    public PlatformMainDialog setGuestClick(View.OnClickListener mGuestClick) {
        this.guestClick = mGuestClick;
        return this;
    }




    public PlatformMainDialog setmDialogKeyListener(DialogInterface.OnKeyListener mDialogKeyListener) {
        this.mDialogKeyListener = mDialogKeyListener;
        return this;
    }


    // Collects the listeners before a dialog exists and hands them over in create; its Bundle is
    // passed as the dialog's arguments and is never filled here.
    public static class Builder {

        private Bundle mmBundle;

        private DialogInterface.OnKeyListener mmDialogKeyListener;

        private View.OnClickListener mmAccountLoginClick, mmFacebookClick,mmTwitterClick, mmGoogleClick, mmGuestLoginClick;

        public Builder() {
            mmBundle = new Bundle();
        }

        public Builder setDialogKeyListener(DialogInterface.OnKeyListener listener) {
            this.mmDialogKeyListener = listener;
            return this;
        }

        public Builder setmmAccountLoginClick(View.OnClickListener mmAccountLoginClick) {
            this.mmAccountLoginClick = mmAccountLoginClick;
            return this;
        }

        public Builder setmmGuestLoginClick(View.OnClickListener mmGuestLoginClick) {
            this.mmGuestLoginClick = mmGuestLoginClick;
            return this;
        }

        public Builder setMmTwitterClick(View.OnClickListener mmTwitterClick){
            this.mmTwitterClick = mmTwitterClick;
            return this;
        }

        public Builder setMmGoogleClick(View.OnClickListener mmGoogleClick){
            this.mmGoogleClick = mmGoogleClick;
            return this;
        }

        public Builder setMmFacebookClick(View.OnClickListener mmFacebookClick){
            this.mmFacebookClick = mmFacebookClick;
            return this;
        }

        /**
         * @return Dialog
         */
        private PlatformMainDialog create(Context context) {

            // The context constructor is used so that onCreate sees a non-null context and sets
            // the dialog up instead of closing it.
            final PlatformMainDialog dialog = new PlatformMainDialog(context);
            dialog.setArguments(mmBundle);
            dialog.setmDialogKeyListener(mmDialogKeyListener);
            dialog.setAccountClick(mmAccountLoginClick);
            dialog.setGuestClick(mmGuestLoginClick);
            dialog.setFacebookClick(mmFacebookClick);
            dialog.setGoogleClick(mmGoogleClick);
            dialog.setTwitterClick(mmTwitterClick);

            return dialog;
        }

        public PlatformMainDialog show(Context activity, FragmentManager fm) {
            // A null manager yields null without creating a dialog, so callers must handle a null
            // result.
            if (fm == null) {
                return null;
            }

            final PlatformMainDialog dialog = create(activity);
            // TAG becomes the fragment tag; the state-loss variant lets showing after the activity
            // has saved its state go ahead without an exception.
            dialog.showAllowingStateLoss(fm, TAG);

            return dialog;

        }

    }


    // Works like DialogFragment.show but commits with commitAllowingStateLoss. It first sets the
    // private flags that show would set, mDismissed to false and mShownByMe to true, so later
    // dismiss calls treat the dialog as showing. If either field cannot be found or written, the
    // stack trace is printed and the transaction is still committed.
    @Override
    public void showAllowingStateLoss(FragmentManager manager, String tag) {
        try {
            Field mDismissed = clz.getDeclaredField("mDismissed");
            mDismissed.setAccessible(true);
            mDismissed.set(this, false);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        try {
            Field mShownByMe = clz.getDeclaredField("mShownByMe");
            mShownByMe.setAccessible(true);
            mShownByMe.set(this, true);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        FragmentTransaction ft = manager.beginTransaction();
        // Added with a tag and no container, since a dialog fragment supplies its own window.
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }



    // An inner, non-static class, so it can reach the enclosing dialog. Any broadcast with the
    // registered action closes the dialog, whatever extras it carries.
    public class FacebookReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            PlatformMainDialog.this.dismissAllowingStateLoss();

        }
    }

}
