/*
 * Screen for choosing how to bind the account: one row opens HfiveWebActivity for the Facebook
 * flow, the other opens MCBindPhoneActivity. When the Facebook flow returns and PreSharedManager
 * holds a third-party Facebook login with token, id and nickname, AccountCheckProcess is posted.
 * mHandler receives its result and posts FacebookProcess through facebookRunnable after three
 * seconds. A successful FacebookProcess marks the login as third-party, fires the bind callback
 * for new users and finishes with RESULT_OK. mHandler, facebookRunnable and infoTip are shared by
 * these callbacks and by onDestroy, which drops a pending runnable.
 */
package com.weldatra.sharesdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.weldatra.sharesdk.ApiAccessor;
import com.weldatra.sharesdk.common.Constant;
import com.weldatra.sharesdk.configs.MCHConstant;
import com.weldatra.sharesdk.dialog.DialogUtil;
import com.weldatra.sharesdk.dialog.MCTipDialog;
import com.weldatra.sharesdk.entity.UserLogin;
import com.weldatra.sharesdk.http.process.AccountCheckProcess;
import com.weldatra.sharesdk.http.process.FacebookProcess;
import com.weldatra.sharesdk.utils.MCHInflaterUtils;
import com.weldatra.sharesdk.utils.MCLog;
import com.weldatra.sharesdk.utils.PreSharedManager;
import com.weldatra.sharesdk.utils.StatusBar;
import com.weldatra.sharesdk.utils.StatusBarUtil;
import com.weldatra.sharesdk.utils.ToastUtil;

/**
 * 零风格绑定账号页面
 */

public class ZeroBindChooseActivity extends Activity {


    private static final String TAG = "ZeroBindChooseActivity";
    /**
     * Request code for the web Facebook flow; onActivityResult checks stored login preferences
     * only for this code.
     */
    private final int BIND_FB = 10000;
    private final int BIND_EMAIL = 20000;

    /**
     * Request code for the phone bind screen; onActivityResult does not test it and goes only by
     * resultCode for non-BIND_FB returns.
     */
    private final int requestBindPhone = 10;

    private ImageButton zg_icon_exit;
    private RelativeLayout ll_fb_login;
    private RelativeLayout ll_email_login;

    /**
     * Loading dialog shown during the account check; only the message-2 branch of mHandler
     * dismisses it.
     */
    private MCTipDialog infoTip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(DialogUtil.getIdByName(getApplication(), "layout", "activity_bind_account"));
        initView();
        initData();
    }

    private void initView() {
        // On API 19 and above, the "status_view" placeholder is painted white and sized to the
        // status bar height; on older versions it keeps its layout size.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View statusView = findViewById(DialogUtil.getIdByName(this, "id", "status_view"));
            statusView.setBackgroundColor(getResources().getColor(DialogUtil.getIdByName(this, "color", "colorWhite")));
            statusView.getLayoutParams().height = StatusBar.getStatusBarHeight(this);
        }
        setStatusBar();
        zg_icon_exit = (ImageButton)findViewById(
                MCHInflaterUtils.getControl(this, "iv_back"));
        zg_icon_exit.setImageResource(DialogUtil.getIdByName(this, "drawable", "ic_black_close"));
        zg_icon_exit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ll_fb_login = findViewById(MCHInflaterUtils.getControl(this,"ll_fb_login"));
        // "0" hides the Facebook row and "1" shows it; any other value leaves the layout default.
        // A null from getFb() would throw here.
        if (MCHConstant.getInstance().getFb().equals("0")) {
            ll_fb_login.setVisibility(View.GONE);
        } else if (MCHConstant.getInstance().getFb().equals("1")) {
            ll_fb_login.setVisibility(View.VISIBLE);
        }
        ll_email_login = findViewById(MCHInflaterUtils.getControl(this,"ll_email_login"));
        ll_fb_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ZeroBindChooseActivity.this,HfiveWebActivity.class);
                intent.putExtra("html","");
                // Its return comes back under BIND_FB, which starts the preference check in
                // onActivityResult.
                startActivityForResult(intent,BIND_FB);
            }
        });
        ll_email_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ZeroBindChooseActivity.this,MCBindPhoneActivity.class);
                startActivityForResult(intent,requestBindPhone);
            }
        });
    }

    private void initData() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("aaaa","onActivityResult");
        // Proceeds only if "logincode" is "sanfang" and "loginway" is "facebook". An empty token,
        // id or nickname returns early and leaves the chooser open. Otherwise the check is posted
        // and the loading dialog shown, and the return skips the finish() below.
        if(requestCode == BIND_FB){
            if ("sanfang".equals(PreSharedManager.getString("logincode", this)) && "facebook".equals(PreSharedManager.getString("loginway", this))){
                if("".equals(PreSharedManager.getString("logintokenfb",this))) return;
                if("".equals(PreSharedManager.getString("loginidfb",this))) return;
                if("".equals(PreSharedManager.getString("loginnickname",this))) return;
                new AccountCheckProcess(this).post(mHandler);
                infoTip = new MCTipDialog.Builder()
                        .setMessage("loading")
                        .setCancelable(false)
                        .show(this, getFragmentManager());
                return;
            }
        }else if(resultCode == RESULT_OK){
            MCLog.d(TAG, "普通账号绑定成功");
            setResult(RESULT_OK);
            ZeroBindChooseActivity.this.finish();
        }
        // Reached when a BIND_FB return does not hold a Facebook third-party login, or after a
        // phone bind return with any result code.
        finish();
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case Constant.CHECK_ACCOUNT_SUCCESS:
                    // The check passed: FacebookProcess runs three seconds later, and the loading
                    // dialog stays up meanwhile.
                    mHandler.postDelayed(facebookRunnable,3000);
                    break;
                case Constant.SANFANG_LOGIN_SUCCESS:
                    // The bind callback fires only when is_new is "1", but RESULT_OK and finish
                    // happen for both new and existing users.
                    UserLogin userLogin = (UserLogin) msg.obj;
                    PreSharedManager.setString("logincode", "sanfang", ZeroBindChooseActivity.this);
                    MCLog.d(TAG,"facebook账号绑定成功");
                    MCLog.d(TAG,userLogin.getIs_new());
                    if (TextUtils.equals(userLogin.getIs_new(),"1")) ApiAccessor.getBindAccountCallBack().onBindSuccess();
                    setResult(RESULT_OK);
                    ZeroBindChooseActivity.this.finish();
                    break;
                // Literal code 2 carries an error text in msg.obj; it closes the loading dialog
                // and toasts the text unless it is null or empty.
                case 2:
                    String msg2 = (String) msg.obj;
                    if (infoTip != null) {
                        infoTip.dismissAllowingStateLoss();
                    }
                    if (!TextUtils.isEmpty(msg2)) {
                        ToastUtil.showToast(ZeroBindChooseActivity.this, msg2);
                    }
                    break;
                case Constant.CHECK_ACCOUNT_FAIL:
                    // The account is already bound; the supplied click listener schedules the same
                    // delayed FacebookProcess as the success branch.
                    DialogUtil.mch_alert_error(ZeroBindChooseActivity.this,
                            ZeroBindChooseActivity.this.getResources().getString(ZeroBindChooseActivity.this
                                    .getResources().getIdentifier("zg_accouthasbe_toast","string",
                                            ZeroBindChooseActivity.this.getPackageName())),
                            ZeroBindChooseActivity.this.getApplicationContext(),false, new
                                    View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mHandler.postDelayed(facebookRunnable,3000);
                        }
                    },null).show();//！！被绑定过选择新的账号登录的提示
                    break;
                default:
                    break;
            }
        }
    };
    protected void setStatusBar() {
        // Colors the status bar with colorPrimary, then makes it translucent; light mode is set
        // both before and after that call.
        StatusBarUtil.setColor(this, getResources().getColor(DialogUtil.getIdByName(this, "color", "colorPrimary")), 0);
        StatusBarUtil.setLightMode(this);
        StatusBarUtil.setTranslucentForImageViewInFragment(this, 0, null);
        StatusBarUtil.setLightMode(this);
    }
    /**
     * Shared by the success and already-bound branches; each run builds a new FacebookProcess that
     * reports back to mHandler.
     */
    private Runnable facebookRunnable = new Runnable() {
        @Override
        public void run() {
            FacebookProcess process = new FacebookProcess(ZeroBindChooseActivity.this);
            process.post(mHandler);
        }
    };

    @Override
    protected void onDestroy() {
        // 页面关闭后不再发起延时的绑定请求
        mHandler.removeCallbacks(facebookRunnable);
        super.onDestroy();
    }
}
