/*
 * Runs a screen where the user binds an email and password to the current account, by registering
 * them as a new login. The agreement checkbox turns the submit button on or off, and the agreement
 * text opens the registration protocol in a web screen. Submitting validates the three fields,
 * shows them in a confirmation dialog, and only then starts a RegisterProcess that reports back
 * through myHandler. A progress tip stays open while the request runs, and the handler closes it.
 * On success the credentials are stored in UserSession and shared preferences, and the activity
 * finishes with RESULT_OK.
 */
package com.weldatra.sharesdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldatra.sharesdk.bean.UserSession;
import com.weldatra.sharesdk.common.Constant;
import com.weldatra.sharesdk.configs.MCHConstant;
import com.weldatra.sharesdk.dialog.DialogUtil;
import com.weldatra.sharesdk.dialog.MCTipDialog;
import com.weldatra.sharesdk.entity.UserRegister;
import com.weldatra.sharesdk.http.process.RegisterProcess;
import com.weldatra.sharesdk.utils.MCHInflaterUtils;
import com.weldatra.sharesdk.utils.MCLog;
import com.weldatra.sharesdk.utils.PreSharedManager;
import com.weldatra.sharesdk.utils.ToastUtil;

public class MCBindPhoneActivity extends Activity {
    private static final String TAG = "MCBindPhoneActivity";

    Activity context;

    View.OnClickListener backClick;
    View.OnClickListener bindphonelinstener;
    View.OnClickListener yzlinstener;

    TextView title, num;
    TextView text_title;
    LinearLayout llet, llnum;
    Button btn_bindphone;

    ImageView close;
    View left;
    private MCTipDialog infoTip;

    EditText edt_bindemail;
    //密码
    EditText edt_password;
    //重复密码
    EditText edt_password1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(MCHInflaterUtils.getLayout(this, "dialog_mch_platform_bindphone"));
        initView();
        setListener();

    }

    private void initView() {
        MCLog.i(TAG, "---" + UserSession.getInstance().accountInfo.getSysid());
        title = (TextView) findViewById(MCHInflaterUtils.getControl(context,
                "qw_bindphone_title"));
        llet = (LinearLayout) findViewById(MCHInflaterUtils.getControl(context,
                "qw_bindphone_et"));
        llnum = (LinearLayout) findViewById(MCHInflaterUtils.getControl(context,
                "qw_bindPhone_ll"));

        btn_bindphone = (Button) findViewById(MCHInflaterUtils.getControl(context,
                "qw_bindphone_bt"));
        num = (TextView) findViewById(MCHInflaterUtils.getControl(context,
                "qw_bindphone_num"));
        left = findViewById(MCHInflaterUtils.getControl(context,
                "view_left"));
        close = (ImageView) findViewById(MCHInflaterUtils.getControl(context,
                "qw_findpassword_close"));

        edt_bindemail = (EditText) findViewById(MCHInflaterUtils.getControl(this, "edt_email"));
        edt_password = (EditText) findViewById(MCHInflaterUtils.getControl(this, "edt_password"));
        // Applying the password input type can change the field's font, so the typeface is set
        // back to the default afterwards, and the same is done for the repeat field below.
        edt_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        edt_password.setTypeface(Typeface.DEFAULT);
        edt_password1 = (EditText) findViewById(MCHInflaterUtils.getControl(this, "edt_password1"));
        edt_password1.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        edt_password1.setTypeface(Typeface.DEFAULT);

        CheckBox checkBox = (CheckBox) findViewById(DialogUtil.getIdByName(this, "id", "mch_xieyi_check"));
        // Checking the box turns the button blue with white text and enables it; unchecking turns
        // it gray with black text and disables it, so no request can start until the agreement is
        // accepted.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    btn_bindphone.setBackgroundResource(DialogUtil.getIdByName(MCBindPhoneActivity.this, "drawable", "btn_register_bg_blue"));
                    btn_bindphone.setTextColor(Color.parseColor("#FFFFFF"));
                    btn_bindphone.setEnabled(true);
                } else {
                    btn_bindphone.setBackgroundResource(DialogUtil.getIdByName(MCBindPhoneActivity.this, "drawable", "btn_register_bg_gray"));
                    btn_bindphone.setTextColor(Color.parseColor("#000000"));
                    btn_bindphone.setEnabled(false);
                }
            }
        });
        // The listener is attached before this call, so if the state changes to checked the
        // listener runs and applies the enabled style right away.
        checkBox.setChecked(true);
        TextView xieyi = (TextView) findViewById(DialogUtil.getIdByName(this, "id", "mch_xieyi_tv"));
        String regService = getResources().getString(DialogUtil.getIdByName(this, "string", "qw_user_registration_service_agreement"));
        SpannableString spanStr = new SpannableString(regService);
        spanStr.setSpan(new UnderlineSpan(), 0, regService.length(), 0);
        xieyi.setText(spanStr);
        // FLAG_ACTIVITY_NEW_TASK is added because the intent is built from the stored context
        // field, and the page receives the registration protocol from MCHConstant in the "html"
        // extra.
        xieyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, HfiveWebActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("html", MCHConstant.getInstance().getReg_protocol());
                startActivity(intent);
            }
        });
        // When the agreement setting is "0" the whole agreement row is hidden, but the checkbox
        // was already set to checked, so the button stays enabled.
        if ("0".equals(MCHConstant.getInstance().getXy())) {
            findViewById(DialogUtil.getIdByName(this, "id", "rl_xieyi")).setVisibility(View.GONE);
        }
    }

    private void setListener() {

        btn_bindphone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // All three fields are trimmed, so input that is only spaces counts as empty and
                // leading or trailing spaces are never part of the password.
                String email = edt_bindemail.getText().toString().trim();
                String password = edt_password.getText().toString().trim();
                String password1 = edt_password1.getText().toString().trim();

                //验证邮箱格式
                boolean isemail = isEmail(email);
                if (!isemail) {
                    showError(getResources().getString(getResources().getIdentifier("qw_email_error",
                            "string", getPackageName())));
                    return;
                }
                if (TextUtils.isEmpty(email)) {
                    showError(getResources().getString(getResources().getIdentifier("qw_account_email",
                            "string", getPackageName())));
                    return;
                }
                if (TextUtils.isEmpty(password)) {
                    showError(getResources().getString(getResources().getIdentifier("qw_pwd_login",
                            "string", getPackageName())));
                    return;
                }
                if (TextUtils.isEmpty(password1)) {
                    showError(getResources().getString(getResources().getIdentifier("qw_password_confirm",
                            "string", getPackageName())));
                    return;
                }
                // Comparison is exact and case-sensitive after trimming; for example "abc" and
                // "abc " match, but "abc" and "ABC" do not.
                if (!password1.equals(password)) {
                    showError(getResources().getString(getResources().getIdentifier("passwordisdifferent",
                            "string", getPackageName())));
                    return;
                }
                showConfirm(email);
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();

    }

    @SuppressLint("HandlerLeak")
    @Override
    protected void onPause() {
        super.onPause();
    }

    @SuppressLint("HandlerLeak")
    public Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (infoTip != null) {
                infoTip.dismiss();
            }
            switch (msg.what) {
                case Constant.REGISTER_SUCCESS:
                    UserRegister user = (UserRegister) msg.obj;
                    // Records "putong" under "logincode" before the success screen is handled, so
                    // this value is stored even when showBindSuccess then rejects an empty user
                    // name or password.
                    PreSharedManager.setString("logincode", "putong", context);
                    showBindSuccess(user);
                    break;
                case Constant.REGISTER_FAIL:
                    // On failure msg.obj is expected to hold a String message, which is shown as a
                    // toast; the activity stays open so the user can retry.
                    String des = (String) msg.obj;
                    ToastUtil.showToast(context, des);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Only status "0" saves the credentials, and then both user name and password must be
     * non-empty, otherwise a failure toast is shown and the screen stays open. Any other status
     * skips the save but still shows the success toast, sets RESULT_OK and finishes.
     */
    protected void showBindSuccess(UserRegister userRegister) {
        if (userRegister.getStatus().equals("0")) {
            if (TextUtils.isEmpty(userRegister.getUserName()) || TextUtils.isEmpty(userRegister.getPassword())) {
                ToastUtil.showToast(context, "註冊失敗");
                return;
            } else {
                saveUserInfoToPre(userRegister.getSysId(), userRegister.getUserName(), userRegister.getPassword(),"");
            }
        }
        ToastUtil.showToast(context, "綁定成功");
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Writes the system id and password into the shared UserSession account and saves account and
     * password in preferences. The caller always passes an empty userId, and "savepwd" is always
     * set to "0".
     */
    private void saveUserInfoToPre(String sysId, String account, String password, String userId) {
        UserSession.getInstance().accountInfo.setSysid(sysId);
        UserSession.getInstance().accountInfo.setPassword(password);
        UserSession.getInstance().accountInfo.setUserId(userId);
        PreSharedManager.setString("account", account, context);
        PreSharedManager.setString("password", password, context);
        PreSharedManager.setString("savepwd","0", context);
    }


    private void showError(String msg) {

        // Returns without showing a dialog when the message is null or empty, for example when a
        // string resource name does not resolve to any text.
        if (TextUtils.isEmpty(msg)) {
            return;
        }

        // A new translucent dialog is built on each call; both the close icon and the confirm
        // button just dismiss it.
        final Dialog lDialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        lDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        lDialog.setContentView(DialogUtil.getIdByName(context,
                "layout", "dialog_zg_psw_different"));

        TextView dialog_text = (TextView) lDialog.findViewById(DialogUtil.getIdByName(context,
                "id", "tv_msg"));
        dialog_text.setText(msg);
        lDialog.findViewById(DialogUtil.getIdByName(context,
                "id", "ib_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lDialog.dismiss();
            }
        });

        lDialog.findViewById(DialogUtil.getIdByName(context,
                "id", "b_confirm")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lDialog.dismiss();
            }
        });

        lDialog.show();
    }

    /**
     * Shows the email the user entered and asks for confirmation. Back only closes the dialog,
     * while confirm starts the registration request.
     */
    private void showConfirm(String email) {

        final Dialog lDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        lDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        lDialog.setContentView(DialogUtil.getIdByName(this,
                "layout", "dialog_mch_email_register_confirm"));

        ((TextView) lDialog.findViewById(DialogUtil.getIdByName(this,
                "id", "tv_email"))).setText(email);
        ((Button) lDialog.findViewById(DialogUtil.getIdByName(this,
                "id", "btn_mch_dialog_confirm"))).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lDialog.dismiss();

                // The account and password are read again from the fields when confirm is pressed
                // rather than taken from the email parameter, and the repeat field is not sent.
                String account = edt_bindemail.getText().toString().trim();
                String password = edt_password.getText().toString().trim();
                RegisterProcess process = new RegisterProcess(MCBindPhoneActivity.this);
                process.setAccount(account);
                process.setPassword(password);
                // The request reports only to myHandler, and the progress tip created next is
                // stored in infoTip so the handler can close it when the result arrives.
                process.register(myHandler);
                infoTip = new MCTipDialog.Builder().setMessage("").show(MCBindPhoneActivity.this, getFragmentManager());
            }
        });
        ((Button) lDialog.findViewById(DialogUtil.getIdByName(this,
                "id", "btn_mch_dialog_back"))).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lDialog.dismiss();
            }
        });
        lDialog.show();
    }

    private boolean isEmail(String email) {
        if (null == email || "".equals(email)) {
            return false;
        }
        String regEx1 = "^[\\w-]+@[\\w-]+(\\.[\\w-]+)+$";

        return email.matches(regEx1);
    }

}
