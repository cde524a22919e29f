/*
 * Runs a two-step password recovery dialog: the first step takes an account and a verification
 * code, the second a new password typed twice. The get-code button hands the account to the info
 * callback and starts a 60-second countdown on itself through secondsHandler and MyRunnable. Next
 * on the first step sends account and code to VerifyEmailProcess, and its success message on the
 * same handler switches the layout to the second step, where Next passes account, code and new
 * password to the find callback. The Builder shows the dialog and registers it with the
 * TimeFactory observer, which both back paths remove before dismissing.
 */
package com.weldatra.sharesdk.dialog;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldatra.sharesdk.bean.UserSession;
import com.weldatra.sharesdk.callback.PlatformFindPwdCallback;
import com.weldatra.sharesdk.callback.PlatformInfoCallback;
import com.weldatra.sharesdk.common.Constant;
import com.weldatra.sharesdk.http.process.VerifyEmailProcess;
import com.weldatra.sharesdk.observer.SecondsObserver;
import com.weldatra.sharesdk.utils.MCLog;
import com.weldatra.sharesdk.utils.ToastUtil;
import com.weldatra.sharesdk.view.util.TimeFactory;

/**
 * Receives updateSeconds from the TimeFactory subject while registered, that is from Builder.show
 * until the back image or back key is used.
 */
public class PlatformFindPwdDialog extends DialogFragment implements SecondsObserver {

    /**
     * Serves both as the log tag and as the fragment tag under which Builder.show adds the dialog.
     */
    private static final String TAG = "PlatformFindPwdDialog";
    /**
     * Context for every resource lookup and toast; null when the system rebuilt the fragment, in
     * which case onCreate dismisses it and onCreateView returns no view.
     */
    private Context con;

    EditText edtAccount;
    EditText edtMessage;
    EditText edtPassword;
    EditText edtPassword2;
    Button btnNext;
    Button btnGetPhoneValidateMessage;
    TextView  title2;

    private View.OnClickListener mBackClick;
    private View.OnClickListener backToChoose;

    private DialogInterface.OnKeyListener mDialogKeyListener;//捕获返回键
    private PlatformFindPwdCallback findCallback;
    private PlatformInfoCallback infoCallback;
    RelativeLayout llPhone;
    RelativeLayout llYzm;
    RelativeLayout llNewpwd;
    RelativeLayout llNewpwd2;
    /**
     * Account and code as read on the last first-step Next click; the second step sends these
     * values, since their fields are hidden by then.
     */
    String code;
    String phone;
    @SuppressLint("HandlerLeak")
    public Handler secondsHandler = new Handler(){

        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 将定时结果对话框设置为按钮可点击
                case 0:

                    // Only the get-code button's message (no obj) starts the count at 60; the
                    // seconds updateSeconds sends (obj) would start another tick each second.
                    if (btnGetPhoneValidateMessage != null && msg.obj == null) {

                        btnGetPhoneValidateMessage.setEnabled(true);
                        SpannableString spannableString = new SpannableString( btnGetPhoneValidateMessage.getText());
                        UnderlineSpan spans = new UnderlineSpan();
                        spannableString.setSpan(spans, 0,btnGetPhoneValidateMessage.length(), 0);
                        btnGetPhoneValidateMessage.setText(spannableString);

                        times = 60;
                        secondsHandler.postDelayed(runnable, 1000);

                    }
                    break;
                // Verification passed: the view moves to the password step, then the String in obj
                // is shown as a toast.
                case Constant.VERIFY_EMAIL_SUCCESS:
                    String msgEmailVerifyOK = (String) msg.obj;
                    verifyEmail();
                    ToastUtil.showToast(con, msgEmailVerifyOK);
                    break;
                // Failure only shows the String in obj and keeps the first step on screen, so
                // account or code can be corrected and sent again.
                case Constant.VERIFY_EMAIL_FAIL:
                    String msgEmailVerifyError = (String) msg.obj;
                    ToastUtil.showToast(con, msgEmailVerifyError);
                    break;
            }
        }
    };
    /**
     * Seconds left in the countdown; 60 while idle, lowered by each tick and set back to 60 when
     * it reaches zero.
     */
    private int times = 60;
    private MyRunnable runnable = new MyRunnable();

    public PlatformFindPwdDialog() {
        super();
    }

    /**
     * Only this constructor sets con. A dialog built with the no-arg constructor (the system's
     * rebuild) closes in onCreate.
     */
    @SuppressLint("ValidFragment")
    public PlatformFindPwdDialog(Context context) {
        super();
        this.con = context;
    }

    public void setmQuickRegisterClick(View.OnClickListener mQuickRegisterClick) {
    }

    /**
     * Each run lowers times by one and shows it: starting from 60 the button reads 59s, 58s, down
     * to 1s at one-second steps, and the 60th run shows the re-send text, allows clicks again and
     * posts nothing further.
     */
    class MyRunnable implements Runnable {

        @Override
        public void run() {
            times--;
            btnGetPhoneValidateMessage.setText(""+times+"s后重新发送");
            if(times==0){
                btnGetPhoneValidateMessage.setText("重新发送");
                times = 60;
                btnGetPhoneValidateMessage.setClickable(true);
            }else{
                // Clicks stay blocked from the first tick until the count reaches zero.
                btnGetPhoneValidateMessage.setClickable(false);
                secondsHandler.postDelayed(runnable, 1000);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without the context no layout id can be resolved; returning null matches the dismissal
        // already started in onCreate.
        if (con == null){
            return null;
        }
        View view = inflater.inflate(DialogUtil.getIdByName(con,"layout","dialog_mch_platform_findpassword"),container,false);
        edtAccount = (EditText)view.findViewById(DialogUtil.getIdByName(con,"id","qw_findpassword_phone"));
        edtMessage = (EditText)view.findViewById(DialogUtil.getIdByName(con,"id","qw_findpassword_yzm"));
        edtPassword = (EditText)view.findViewById(DialogUtil.getIdByName(con,"id","qw_findpwd_pwd"));
        edtPassword2 = (EditText)view.findViewById(DialogUtil.getIdByName(con,"id","qw_findpwd_pwd2"));

        llPhone = (RelativeLayout)view.findViewById(DialogUtil.getIdByName(con,"id","qw_ll_findpwd_phone"));
        // The visibility of llPhone doubles as the step flag read by the Next button: visible
        // means the account-and-code step.
        llPhone.setVisibility(View.VISIBLE);
        llYzm = (RelativeLayout)view.findViewById(DialogUtil.getIdByName(con,"id","qw_ll_findpwd_yzm"));
        llYzm.setVisibility(View.VISIBLE);
        llNewpwd = (RelativeLayout)view.findViewById(DialogUtil.getIdByName(con,"id","qw_ll_findpwd_pwd"));
        llNewpwd.setVisibility(View.GONE);
        llNewpwd2 = (RelativeLayout)view.findViewById(DialogUtil.getIdByName(con,"id","qw_ll_findpwd_pwd2"));
         title2 = (TextView) view.findViewById(DialogUtil.getIdByName(con,"id","qw_findpassword_title2"));
        llNewpwd2.setVisibility(View.GONE);
        ImageView backImg = (ImageView)view.findViewById(DialogUtil.getIdByName(con,"id","qw_findpassword_back"));
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unregister first so updateSeconds stops posting to a dialog that is going away;
                // backToChoose is called after the dismissal with no null check, so it has to be
                // set through the Builder.
                TimeFactory.creator(1).getTimeChange().removeObserver(PlatformFindPwdDialog.this);
                PlatformFindPwdDialog.this.dismissAllowingStateLoss();
                backToChoose.onClick(v);
            }
        });

        btnNext = (Button)view.findViewById(DialogUtil.getIdByName(con,"id","qw_findpwd_button"));
        btnNext.setOnClickListener(new View.OnClickListener() {
            private String newpwd;
            private String newpwd2;

            @Override
            public void onClick(View v) {

                // First step: both empty-field toasts can show on one click, and the request is
                // sent only when account and code are both non-empty; its result comes back
                // through secondsHandler.
                if (llPhone.getVisibility()==View.VISIBLE){
                    phone = edtAccount.getText().toString().trim();
                    code = edtMessage.getText().toString().trim();
                    if (TextUtils.isEmpty(phone)) {
                        ToastUtil.showToast(con, getResources().getString(getResources()
                                .getIdentifier("qw_please_enter_your_email", "string", con.getPackageName())));
                    }

                    if (TextUtils.isEmpty(code)) {
                        ToastUtil.showToast(con,getResources().getString(getResources()
                                .getIdentifier("qw_verification_code", "string", con.getPackageName())));
                    }

                    if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(code)) {
                        VerifyEmailProcess verifyProcess = new VerifyEmailProcess(con);
                        verifyProcess.setAccount(phone);
                        verifyProcess.setCode(code);
                        verifyProcess.verifyEmail(secondsHandler);
                    }
                }else {
                    // Second step: the checks run in order and each failure shows a toast and
                    // returns, so only two equal, non-empty passwords get past them.
                    newpwd = edtPassword.getText().toString().trim();
                    newpwd2 = edtPassword2.getText().toString().trim();

                    if (TextUtils.isEmpty(newpwd)) {
                        ToastUtil.showToast(con, getResources().getString(getResources()
                                .getIdentifier("qw_new_password", "string", con.getPackageName())));
                        return;
                    }

                    if (TextUtils.isEmpty(newpwd2)) {
                        ToastUtil.showToast(con,getResources().getString(getResources()
                                .getIdentifier("qw_reenter_new_password", "string", con.getPackageName())));
                        return;
                    }
                    if (!newpwd.equals(newpwd2)) {
                        ToastUtil.showToast(con, getResources().getString(getResources()
                                .getIdentifier("passwordisdifferent", "string", con.getPackageName())));

                        return;
                    }
                    if (newpwd.equals(newpwd2)) {
                        // Without a find callback the click does nothing; otherwise the session
                        // account is set to the saved account before the callback receives it with
                        // the code and the new password.
                        if (findCallback!=null){
                            UserSession.getInstance().accountInfo.setAccount(phone);
                            findCallback.platformFindPwd(phone, code, newpwd);
                        }
                    }
                }
            }

        });

        btnGetPhoneValidateMessage = (Button) view.findViewById(DialogUtil.getIdByName(con,"id","qw_findpwd_yzm"));
        btnGetPhoneValidateMessage.setText(btnGetPhoneValidateMessage.getText());

        btnGetPhoneValidateMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MCLog.i("btnGetPhoneValidateMessage","btnGetPhoneValidateMessage");
                // With no info callback no code can be requested, so a network error toast is
                // shown and the countdown does not start.
                if (infoCallback!=null){
                    // 手机号为空的提示信息
                    String phone = edtAccount.getText().toString().trim();
                    if (TextUtils.isEmpty(phone)){
                        ToastUtil.showToast(con, getResources().getString(getResources()
                                .getIdentifier("qw_please_enter_your_email", "string", con.getPackageName())));
                        return;
                    }
                    infoCallback.platformInfo(phone);
                    // An empty message carries no obj, which is what lets case 0 start the
                    // countdown; it starts right after the callback returns, without waiting on
                    // any result from it.
                    secondsHandler.sendEmptyMessage(0);
                }else {
                    ToastUtil.showToast(con,getResources().getString(getResources()
                            .getIdentifier("networkerror","string",con.getPackageName())));
                }
            }
        });

        // With cancel disabled the back key no longer cancels the dialog on its own; the listener
        // below consumes back and returns false for every other key.
        setCancelable(false);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK){
                    // Same teardown as the back image, except that the caller's key listener is
                    // optional here.
                    TimeFactory.creator(1).getTimeChange().removeObserver(PlatformFindPwdDialog.this);
                    PlatformFindPwdDialog.this.dismissAllowingStateLoss();
                    if (mDialogKeyListener != null){
                        mDialogKeyListener.onKey(dialog,keyCode,event);
                    }
                    return true;
                }
                return false;
            }
        });
        return view;
    }

    public void setmDialogKeyListener(DialogInterface.OnKeyListener keyListener){
        this.mDialogKeyListener=keyListener;
    }

    public void setFindCallback(PlatformFindPwdCallback findCallback) {
        this.findCallback = findCallback;
    }
    public void setmBackClick(View.OnClickListener mBackClick) {
        this.mBackClick = mBackClick;
    }
    public void setBackToChoose(View.OnClickListener backToChoose) {
        this.backToChoose = backToChoose;
    }

    public void setInfoCallback(PlatformInfoCallback infoCallback) {
        this.infoCallback = infoCallback;
    }

    /**
     * Called by the TimeFactory subject while registered; the seconds travel in obj, so case 0 of
     * secondsHandler skips them and the button countdown is driven only by MyRunnable.
     */
    @Override
    public void updateSeconds(String seconds) {
        Message secondsMsg=new Message();
        secondsMsg.what=0;
        secondsMsg.obj=seconds;
        secondsHandler.sendMessage(secondsMsg);
    }

    /**
     * Collects callbacks before the dialog exists; create hands each one over through the dialog's
     * setters before it is shown.
     */
    public static class Builder {

        private Bundle mmBundle = new Bundle();
        private DialogInterface.OnKeyListener mmDialogKeyListener;//捕获返回键
        private View.OnClickListener mmQuickRegisterClick;
        private View.OnClickListener mmPhoneCheckNumber;
        private PlatformFindPwdCallback mmFindCallback;
        private PlatformInfoCallback mmInfoCallback;
        private View.OnClickListener mmBackdClick;
        private View.OnClickListener mmBackToChooseClick;

        public Builder setQuickRegisterClick(View.OnClickListener quickRegisterClick){
            mmQuickRegisterClick = quickRegisterClick;
            return this;
        }
        public Builder setDialogKeyListener(DialogInterface.OnKeyListener listener){
            mmDialogKeyListener=listener;
            return this;
        }

        public Builder setMmBackToChooseClick(View.OnClickListener mmBackToChooseClick) {
            this.mmBackToChooseClick = mmBackToChooseClick;
            return this;
        }

        public Builder setFindCallback(PlatformFindPwdCallback findCallback){
            mmFindCallback = findCallback;
            return this;
        }
        public Builder setBackdClick(View.OnClickListener backClick){
            mmBackdClick = backClick;
            return this;
        }

        public void setPhoneCheckNumber(View.OnClickListener phoneCheckNumber){
            mmPhoneCheckNumber = phoneCheckNumber;
        }

        public Builder setMmInfoCallback(PlatformInfoCallback mmInfoCallback) {
            this.mmInfoCallback = mmInfoCallback;
            return this;
        }

        /**
         * Uses the context constructor, so the new dialog has con and passes the checks in
         * onCreate and onCreateView; the arguments bundle stays empty.
         */
        private PlatformFindPwdDialog create(Context context) {
            PlatformFindPwdDialog dialog = new PlatformFindPwdDialog(context);
            dialog.setArguments(mmBundle);
            dialog.setmDialogKeyListener(mmDialogKeyListener);
            dialog.setFindCallback(mmFindCallback);
            dialog.setmBackClick(mmBackdClick);
            dialog.setBackToChoose(mmBackToChooseClick);
            dialog.setmQuickRegisterClick(mmQuickRegisterClick);
            dialog.setInfoCallback(mmInfoCallback);
            return dialog;
        }

        /**
         * Returns null without showing when the manager is null; otherwise the dialog is shown
         * under TAG and only then registered for second updates, which the two back paths undo.
         */
        public PlatformFindPwdDialog show(Context context, FragmentManager mfragmentManager) {

            if (mfragmentManager == null) {

                MCLog.e(TAG, "show error : fragment manager is null.");

                return null;
            }

            PlatformFindPwdDialog dialog = create(context);

            MCLog.d(TAG, "show SelectPTBTypeDialog.");

            dialog.show(mfragmentManager, TAG);

            TimeFactory.creator(1).getTimeChange().addObserver(dialog);

            return dialog;
        }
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
        setStyle(STYLE_NO_FRAME, DialogUtil.getIdByName(con, "style","MCCustomDialog"));
    }

    // The countdown's self-posting tick goes with the dialog.
    @Override
    public void onDestroy() {
        super.onDestroy();
        secondsHandler.removeCallbacks(runnable);
    }

    @Override
    public void onStart() {
        // Sizes the window before super.onStart(), which shows the dialog. A portrait 1080 by 1920
        // screen gives 1080 × 0.82 = 885.6, cast to 885 px wide; a landscape 1920 by 1080 screen
        // gives 960 px.
        Window window = getDialog().getWindow();
        WindowManager wm = window.getWindowManager();
        Display d = wm.getDefaultDisplay();  //为获取屏幕宽、高
        Point p = new Point();
        d.getSize(p);
        float scale = 0.5f;
        if (p.x >= p.y) {
            scale = 0.5f;
        } else {
            scale = 0.82f;
        }
        window.getAttributes().width = (int) (p.x * scale);   //横屏为屏幕宽度的0.5，竖屏为0.82
        window.getAttributes().height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.CENTER);
        super.onStart();
    }


    /**
     * Switches to the second step by hiding the account and code rows, showing both password rows
     * and renaming Next and the title; llPhone going away is what sends the next click down the
     * password branch.
     */
    private void verifyEmail() {
        llPhone.setVisibility(View.GONE);

        llYzm.setVisibility(View.GONE);

        llNewpwd.setVisibility(View.VISIBLE);

        llNewpwd2.setVisibility(View.VISIBLE);

        btnNext.setText(getResources().getString(getResources().getIdentifier("confirm", "string", con.getPackageName())));

        title2.setText(getResources().getString(getResources().getIdentifier("RecoverPassword", "string", con.getPackageName())));


    }
}
