/*
 * Shows the same layout and registration form as PlatformYoukeRegisterDialog, minus the agreement
 * checkbox and the listener on its text, so no code here ever disables the register button. The
 * Builder carries account, password and three listeners, and create hands them to the dialog. A
 * register click passes the trimmed field texts, sysid and syspwd to
 * PlatformYoukeRegisterCallBack. onCreate sets the style, onCreateView wires the controls by
 * resource name, and onStart sizes the window, with a portrait width of 85% of the screen.
 */
package com.weldatra.sharesdk.dialog;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.weldatra.sharesdk.bean.UserSession;
import com.weldatra.sharesdk.callback.PlatformYoukeRegisterCallBack;
import com.weldatra.sharesdk.configs.MCHConstant;
import com.weldatra.sharesdk.utils.MCLog;
import com.weldatra.sharesdk.utils.PreSharedManager;

/**
 * Context and listeners are plain fields, not arguments, so a system-recreated instance keeps only
 * the account and password.
 */
public class PlatformYoukeRegisterInfoDialog extends DialogFragment {

    private static final String TAG = "PlatformYoukeRegisterInfoDialog";

    /**
     * Needed for every resource lookup and the stored ykpassword fallback; onCreate and
     * onCreateView stop early without it.
     */
    private Context con;
    /**
     * Keys the Builder writes and onCreateView reads; they match those of
     * PlatformYoukeRegisterDialog.
     */
    protected static final String KEY_ACCOUNT = "mc_account";
    protected static final String KEY_PASSWORD = "mc_password";
    /**
     * Notified after a back-key dismiss; may be null.
     */
    private DialogInterface.OnKeyListener mDialogKeyListener;
    private View.OnClickListener mBackClick;
    /**
     * Gets the six register values; with none set, the register button does nothing.
     */
    private PlatformYoukeRegisterCallBack mYoukeRegisterCallback;

    EditText txtAccount;
    EditText txtPassword;
    EditText txtName;
    EditText txtIdcard;
    LinearLayout name;
    LinearLayout idcard;
    
    public PlatformYoukeRegisterInfoDialog() {
    }
    
    /**
     * Only this constructor sets con. With the no-arg constructor the dialog has no context and
     * closes in onCreate.
     */
    public PlatformYoukeRegisterInfoDialog(Context context) {
		con = context;
	}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	// No view without a context; onCreate has already requested dismissal.
    	if(con == null){
    		return null;
    	}
        // Resources are found by type and name strings, so these names are not checked against the
        // layout at compile time.
        View v = inflater.inflate(DialogUtil.getIdByName(con, "layout", "dialog_mch_platform_youkeregister"), container, false);
        txtAccount = (EditText)v.findViewById(DialogUtil.getIdByName(con, "id", "qw_youke_register_account"));
        txtPassword = (EditText)v.findViewById(DialogUtil.getIdByName(con, "id", "qw_youke_register_password"));
        // Account and password the Builder was given.
        if (getArguments() != null) {
            txtAccount.setText(getArguments().getCharSequence(KEY_ACCOUNT));
            txtPassword.setText(getArguments().getCharSequence(KEY_PASSWORD));
        }
        // Masked after the prefill, so the preset password is hidden too.
        txtPassword.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
        txtPassword.setTypeface(Typeface.DEFAULT);
        name = (LinearLayout) v.findViewById(DialogUtil.getIdByName(con, "id", "qw_ykregister_xm"));
        idcard = (LinearLayout) v.findViewById(DialogUtil.getIdByName(con, "id", "qw_qregister_sfz"));
        txtName = (EditText) v.findViewById(DialogUtil.getIdByName(con, "id", "edt_mc_platform_ykregister_xm"));
        txtIdcard = (EditText) v.findViewById(DialogUtil.getIdByName(con, "id", "edt_mc_platform_ykregister_sfz"));
        // A local is enough here because nothing later changes its enabled state.
        Button btnRegister = (Button)v.findViewById(DialogUtil.getIdByName(con, "id", "btn_mc_platform_quickregister"));
        // Rereads all fields on each click and trims them, so " 123 " is sent as "123"; the
        // txtName and txtIdcard rows are sent even when hidden.
        btnRegister.setOnClickListener(new View.OnClickListener() {
            // Overwritten on each click before use.
            private String syspwd;

            @Override
            public void onClick(View v) {
                //先取账号信息中的syspwd，没有再取本地保存的
                if (!TextUtils.isEmpty(UserSession.getInstance().accountInfo.getSyspwd())){
                   syspwd = UserSession.getInstance().accountInfo.getSyspwd();
                } else {
                   syspwd = PreSharedManager.getString("ykpassword", con);
                }
           	 	if(mYoukeRegisterCallback != null){
                	mYoukeRegisterCallback.platformRegister(txtAccount.getText().toString().trim(), txtPassword.getText().toString().trim()
                            , UserSession.getInstance().accountInfo.getSysid(), syspwd, txtName.getText().toString().trim(), txtIdcard.getText().toString().trim());
                }
                
            }
        });
        ImageView back = (ImageView) v.findViewById(DialogUtil.getIdByName(con, "id", "qw_youke_register_back"));
        // Dismisses, then calls mBackClick without a null check, so that listener must be set
        // before the tap.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
                mBackClick.onClick(v);
            }
        });

        final CheckBox show = (CheckBox) v.findViewById(DialogUtil.getIdByName(con, "id", "qw_show_password_youke"));
        // The isChecked() result equals b, the new state passed in.
        show.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (show.isChecked()) {
                    txtPassword.setInputType(InputType.TYPE_CLASS_TEXT); //显示密码
                } else {
                    // The font reset undoes the monospace font.
                    txtPassword.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD); //密码状态
                    txtPassword.setTypeface(Typeface.DEFAULT);
                }
            }
        });

        // Disables outside-touch and default back cancelling, so only the key listener below
        // closes the dialog on back.
        setCancelable(false);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // The action is not checked, so each back press sends its down and its up event
                // through here and to mDialogKeyListener; true consumes back, other keys return
                // false.
                if(keyCode == KeyEvent.KEYCODE_BACK) {
                    dismissAllowingStateLoss();

                    // 调用外部监听接口
                    if (mDialogKeyListener != null) {
                        mDialogKeyListener.onKey(dialog, keyCode, event);
                    }
                    return true;
                }
                return false;
            }
        });

        // Runs after name and idcard are assigned.
        initPublicSwitch();
        return v;
    }

    /**
     * Stored references are read only when events fire, so later calls still take effect.
     */
    public void setmDialogKeyListener(DialogInterface.OnKeyListener mDialogKeyListener) {
        this.mDialogKeyListener = mDialogKeyListener;
    }

    public void setmYoukeRegisterCallback(PlatformYoukeRegisterCallBack mYoukeRegisterCallback) {
        this.mYoukeRegisterCallback = mYoukeRegisterCallback;
    }

    public void setmBackClick(View.OnClickListener mBackClick) {
        this.mBackClick = mBackClick;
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
        // Set before the dialog is built, which is when the style applies.
        setStyle(DialogFragment.STYLE_NO_FRAME, DialogUtil.getIdByName(con, "style", "qw_activity_style"));
    }

    /**
     * Only the exact string "1" shows the rows; null or any other value hides them without a null
     * check.
     */
    private void initPublicSwitch() {
        // 没有实名认证
        if (!"1".equals(MCHConstant.getInstance().getRz())) {
            name.setVisibility(View.GONE);
            idcard.setVisibility(View.GONE);
        } else {
            name.setVisibility(View.VISIBLE);
            idcard.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStart() {

        Window window = getDialog().getWindow();
        WindowManager wm = window.getWindowManager();
        Point display = new Point();
        wm.getDefaultDisplay().getSize(display);
        // Example: 1080 px wide in portrait gives (int)(1080 × 0.85) = 918 px; 1920 px in
        // landscape gives 960 px; equal sides count as landscape.
        float scaleWidth = 0.85f;
        //横屏时，width大于height
        if (display.x >= display.y) {
            scaleWidth = 0.5f;
        }
        int width = (int) (display.x * scaleWidth);
        int height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Written before super.onStart shows the dialog, so it opens at this size.
        window.getAttributes().width = width;
        window.getAttributes().height = height;
        window.setGravity(Gravity.CENTER);

        super.onStart();
    }

    /**
     * Holds the arguments and listeners; no dialog exists until show.
     */
    public static class Builder{
        private Bundle mmBundle = new Bundle();
        private DialogInterface.OnKeyListener mmDialogKeyListener;
        private PlatformYoukeRegisterCallBack mmQuickRegisterCallback;
        private View.OnClickListener mmBackdClick;
        


        public Builder setAccount(CharSequence charSequence){
            mmBundle.putCharSequence(PlatformYoukeRegisterInfoDialog.KEY_ACCOUNT,charSequence);
            return this;
        }

        public Builder setPassword(CharSequence charSequence){
            mmBundle.putCharSequence(PlatformYoukeRegisterInfoDialog.KEY_PASSWORD,charSequence);
            return this;
        }

        public Builder setDialogKeyListener(DialogInterface.OnKeyListener listener){
            mmDialogKeyListener = listener;
            return this;
        }

        public Builder setQuickRegisterCallback(PlatformYoukeRegisterCallBack callback){
            mmQuickRegisterCallback = callback;
            return this;
        }
        
        public Builder setBackdClick(View.OnClickListener mBackdClick) {
            mmBackdClick = mBackdClick;
            return this;
        }

        /**
         * Uses the context constructor so con is set; null listeners pass through unchanged.
         */
        private PlatformYoukeRegisterInfoDialog create(Context c){
            PlatformYoukeRegisterInfoDialog dialog = new PlatformYoukeRegisterInfoDialog(c);
            dialog.setArguments(mmBundle);
            dialog.setmDialogKeyListener(mmDialogKeyListener);
            dialog.setmYoukeRegisterCallback(mmQuickRegisterCallback);
            dialog.setmBackClick(mmBackdClick);
            return dialog;
        }

        public PlatformYoukeRegisterInfoDialog show(Context c, FragmentManager fragmentManager)
        {
            // With no manager the dialog is not shown and null is returned.
            if(fragmentManager == null){
                MCLog.e(TAG,"show error : fragment manager is null.");
                return null;
            }
            PlatformYoukeRegisterInfoDialog dialog = create(c);
            MCLog.d(TAG,"show SelectPTBTypeDialog.");
            // TAG is reused as the fragment tag.
            dialog.show(fragmentManager,TAG);
            return dialog;

        }
    }
}
