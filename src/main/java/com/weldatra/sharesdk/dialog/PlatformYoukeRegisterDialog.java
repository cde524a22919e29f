/*
 * Shows a registration form and hands its input to a PlatformYoukeRegisterCallBack; the dialog
 * performs no registration itself. The Builder gathers prefill arguments and four listeners,
 * builds the dialog with a Context and shows it through a FragmentManager. onCreate picks the
 * window style, onCreateView inflates the layout and wires the controls by resource name through
 * DialogUtil, and onStart sizes the window to the screen. A register click sends the trimmed texts
 * of txtAccount, txtPassword, txtName and txtIdcard, plus a sysid and syspwd from UserSession or
 * local storage. The txtName and txtIdcard rows show only when MCHConstant's getRz() returns "1".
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
import android.widget.TextView;

import com.weldatra.sharesdk.bean.UserSession;
import com.weldatra.sharesdk.callback.PlatformYoukeRegisterCallBack;
import com.weldatra.sharesdk.configs.MCHConstant;
import com.weldatra.sharesdk.utils.MCLog;
import com.weldatra.sharesdk.utils.PreSharedManager;

/**
 * Context and listeners live in plain fields rather than in the arguments Bundle, so after the
 * system recreates the fragment only the account and password arguments remain.
 */
public class PlatformYoukeRegisterDialog extends DialogFragment {

    private static final String TAG = "PlatformYoukeRegisterDialog";

    /**
     * Used for every resource lookup and for reading the stored ykpassword fallback; onCreate and
     * onCreateView both check it before doing any work.
     */
    private Context con;
    /**
     * Bundle keys the Builder writes and onCreateView reads back; the two sides must use the same
     * names.
     */
    protected static final String KEY_ACCOUNT = "mc_account";
    protected static final String KEY_PASSWORD = "mc_password";
    /**
     * Told about back-key presses after the dialog has already dismissed itself; may be null.
     */
    private DialogInterface.OnKeyListener mDialogKeyListener;
    /**
     * Run when the mch_xieyi_tv_yk text is tapped; it is called without a null check, so one must
     * be set before that tap.
     */
    private View.OnClickListener mXieyiClick;
    private View.OnClickListener mBackClick;
    /**
     * Receives the six register values; while it is null, register clicks do nothing.
     */
    private PlatformYoukeRegisterCallBack mYoukeRegisterCallback;

    EditText txtAccount;
    EditText txtPassword;
    EditText txtName;
    EditText txtIdcard;
    /**
     * Kept as a field, unlike the other views, because the mch_xieyi_check_yk listener enables and
     * disables it.
     */
    private Button btnRegister;
    /**
     * Rows that initPublicSwitch hides or shows together.
     */
    LinearLayout name;
    LinearLayout idcard;
    
    public PlatformYoukeRegisterDialog() {
    }
    
    /**
     * Only this constructor sets con. A dialog built with the no-arg constructor has no context
     * and closes in onCreate.
     */
    public PlatformYoukeRegisterDialog(Context context) {
		con = context;
	}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	// No view is built without a context; onCreate has already asked the dialog to dismiss in
    	// that case.
    	if(con == null){
    		return null;
    	}
        // Resources are addressed by type and name strings rather than R constants, so the
        // compiler cannot check these names against the layout.
        View v = inflater.inflate(DialogUtil.getIdByName(con, "layout", "dialog_mch_platform_youkeregister"), container, false);
        txtAccount = (EditText)v.findViewById(DialogUtil.getIdByName(con, "id", "qw_youke_register_account"));
        txtPassword = (EditText)v.findViewById(DialogUtil.getIdByName(con, "id", "qw_youke_register_password"));
        // Account and password the Builder was given.
        if (getArguments() != null) {
            txtAccount.setText(getArguments().getCharSequence(KEY_ACCOUNT));
            txtPassword.setText(getArguments().getCharSequence(KEY_PASSWORD));
        }
        // Applied after the prefill, so a password from the arguments also appears masked; the
        // checkbox below switches between this type and plain text.
        txtPassword.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
        txtPassword.setTypeface(Typeface.DEFAULT);
        name = (LinearLayout) v.findViewById(DialogUtil.getIdByName(con, "id", "qw_ykregister_xm"));
        idcard = (LinearLayout) v.findViewById(DialogUtil.getIdByName(con, "id", "qw_qregister_sfz"));
        txtName = (EditText) v.findViewById(DialogUtil.getIdByName(con, "id", "edt_mc_platform_ykregister_xm"));
        txtIdcard = (EditText) v.findViewById(DialogUtil.getIdByName(con, "id", "edt_mc_platform_ykregister_sfz"));
        btnRegister = (Button)v.findViewById(DialogUtil.getIdByName(con, "id", "btn_mc_platform_quickregister"));
        // Every click reads each field fresh, so edits made just before the click are sent.
        // Trimming turns "  abc " into "abc", and a blank field arrives as an empty string. Fields
        // hidden by initPublicSwitch are still read and sent.
        btnRegister.setOnClickListener(new View.OnClickListener() {
            // Scratch value only; it is overwritten on every click before use.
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
        // Dismisses before calling mBackClick, which is also called without a null check and so
        // must be set before the tap.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
                mBackClick.onClick(v);
            }
        });

        final CheckBox show = (CheckBox) v.findViewById(DialogUtil.getIdByName(con, "id", "qw_show_password_youke"));
        // Reads show.isChecked() instead of the b argument; both hold the new state.
        show.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (show.isChecked()) {
                    txtPassword.setInputType(InputType.TYPE_CLASS_TEXT); //显示密码
                } else {
                    // The same type as set at creation. The font is reset again because the password
                    // variation brings back monospace.
                    txtPassword.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD); //密码状态
                    txtPassword.setTypeface(Typeface.DEFAULT);
                }
            }
        });

        CheckBox checkBox = (CheckBox) v.findViewById(DialogUtil.getIdByName(con, "id", "mch_xieyi_check_yk"));
        // The register button follows this box: unchecked disables it and checked enables it.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    btnRegister.setEnabled(true);
                } else {
                    btnRegister.setEnabled(false);
                }
            }
        });
        // Set after the listener is attached, so if the layout starts unchecked this change fires
        // it and enables btnRegister; if it already starts checked, nothing fires and the button
        // keeps its layout state.
        checkBox.setChecked(true);

        TextView mTvXieYi_yk = (TextView) v.findViewById(DialogUtil.getIdByName(con, "id", "mch_xieyi_tv_yk"));
        mTvXieYi_yk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only forwards the tap; the dialog stays open.
                mXieyiClick.onClick(v);
            }
        });

        // Outside touches and default back handling no longer close the dialog, which leaves the
        // key listener below as the only back-key exit.
        setCancelable(false);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only keyCode is checked, not the action, so the down and the up event of one
                // press both pass through here and both reach mDialogKeyListener. Returning true
                // consumes back; other keys return false and keep their default handling.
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

        // Must follow the lookups of name and idcard, which it uses.
        initPublicSwitch();
        return v;
    }

    /**
     * These setters only store references that the listeners read when an event fires, so a value
     * set after onCreateView still takes effect.
     */
    public void setmDialogKeyListener(DialogInterface.OnKeyListener mDialogKeyListener) {
        this.mDialogKeyListener = mDialogKeyListener;
    }

    public void setmXieyiClick(View.OnClickListener mXieyiClick) {
        this.mXieyiClick = mXieyiClick;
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
        // Must run here, before the dialog is built, for the frameless style to apply.
        setStyle(DialogFragment.STYLE_NO_FRAME, DialogUtil.getIdByName(con, "style", "qw_activity_style"));
    }

    /**
     * Any value other than exactly "1", null included, hides both rows; calling equals on the
     * literal keeps a null getRz() from throwing.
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
        // Example: a 1080×1920 portrait screen gives (int)(1080 × 0.87) = 939 px; a 1920×1080
        // landscape screen gives (int)(1920 × 0.5) = 960 px. A square screen counts as landscape
        // because of >=.
        float scaleWidth = 0.87f;
        //横屏时，width大于height
        if (display.x >= display.y) {
            scaleWidth = 0.5f;
        }
        int width = (int) (display.x * scaleWidth);
        int height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Attributes are changed in place before super.onStart, so the dialog is shown at this
        // size.
        window.getAttributes().width = width;
        window.getAttributes().height = height;
        window.setGravity(Gravity.CENTER);

        super.onStart();
    }

    /**
     * Holds values and listeners until show; no dialog exists before that call.
     */
    public static class Builder{
        private Bundle mmBundle = new Bundle();
        private DialogInterface.OnKeyListener mmDialogKeyListener;
        private PlatformYoukeRegisterCallBack mmQuickRegisterCallback;
        private View.OnClickListener mmXieyiClick;
        private View.OnClickListener mmBackdClick;
        


        public Builder setAccount(CharSequence charSequence){
            mmBundle.putCharSequence(PlatformYoukeRegisterDialog.KEY_ACCOUNT,charSequence);
            return this;
        }

        public Builder setPassword(CharSequence charSequence){
            mmBundle.putCharSequence(PlatformYoukeRegisterDialog.KEY_PASSWORD,charSequence);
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

        public Builder setMmXieyiClick(View.OnClickListener mmXieyiClick) {
            this.mmXieyiClick = mmXieyiClick;
            return this;
        }
        
        public Builder setBackdClick(View.OnClickListener mBackdClick) {
            mmBackdClick = mBackdClick;
            return this;
        }

        /**
         * Constructs with the context so con is set, then copies the bundle and the listeners;
         * null listeners are passed on unchanged.
         */
        private PlatformYoukeRegisterDialog create(Context c){
            PlatformYoukeRegisterDialog dialog = new PlatformYoukeRegisterDialog(c);
            dialog.setArguments(mmBundle);
            dialog.setmXieyiClick(mmXieyiClick);
            dialog.setmDialogKeyListener(mmDialogKeyListener);
            dialog.setmYoukeRegisterCallback(mmQuickRegisterCallback);
            dialog.setmBackClick(mmBackdClick);
            return dialog;
        }

        public PlatformYoukeRegisterDialog show(Context c, FragmentManager fragmentManager)
        {
            // Without a manager nothing is shown and null is returned, so callers must check the
            // result.
            if(fragmentManager == null){
                MCLog.e(TAG,"show error : fragment manager is null.");
                return null;
            }
            PlatformYoukeRegisterDialog dialog = create(c);
            MCLog.d(TAG,"show SelectPTBTypeDialog.");
            // TAG also serves as the fragment tag.
            dialog.show(fragmentManager,TAG);
            return dialog;

        }
    }
}
