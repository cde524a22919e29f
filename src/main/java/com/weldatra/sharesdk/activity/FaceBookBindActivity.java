/*
 * Binds a Facebook account by opening HfiveWebActivity in login mode and, when it returns, reading
 * the token, user id and nickname that screen stored through PreSharedManager. If the stored login
 * code and way match and all three values are non-empty, it runs an account check and shows a
 * loading dialog. Either check outcome leads to the bind request, which runs after a delay. The
 * bind result comes back to mHandler, which reports a new account to the bind callback and closes
 * the screen, or shows the failure text and closes.
 */
package com.weldatra.sharesdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;

import com.weldatra.sharesdk.ApiAccessor;
import com.weldatra.sharesdk.common.Constant;
import com.weldatra.sharesdk.dialog.DialogUtil;
import com.weldatra.sharesdk.dialog.MCTipDialog;
import com.weldatra.sharesdk.entity.UserLogin;
import com.weldatra.sharesdk.http.process.AccountCheckProcess;
import com.weldatra.sharesdk.http.process.FacebookProcess;
import com.weldatra.sharesdk.utils.MCLog;
import com.weldatra.sharesdk.utils.PreSharedManager;
import com.weldatra.sharesdk.utils.ToastUtil;

public class FaceBookBindActivity extends Activity {
    private static final String TAG = "FaceBookBindActivity";

    /**
     * Request code for the login screen; onActivityResult closes this activity for any other code.
     */
    private final int BIND_FB = 10120;
    /**
     * Loading dialog shown once the account check starts; the failure branch dismisses it before
     * closing.
     */
    private MCTipDialog infoTip;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case Constant.CHECK_ACCOUNT_SUCCESS:
                    MCLog.v(TAG, "检查账号成功");
                    // On success the bind request starts 3000 ms later without user input; the
                    // fail branch below reaches the same request only after a tap.
                    mHandler.postDelayed(facebookRunnable, 3000);
                    break;
                case Constant.CHECK_ACCOUNT_FAIL:
                    MCLog.v(TAG, "检查账号失败");
                    // The alert text comes from the string resource named zg_accouthasbe_toast,
                    // looked up by name at runtime.
                    DialogUtil.mch_alert_error(FaceBookBindActivity.this,
                            getResources().getString(getResources().getIdentifier("zg_accouthasbe_toast", "string", getPackageName())),
                            getApplicationContext(),false , new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mHandler.postDelayed(facebookRunnable, 3000);
                                }
                            }, null).show();
                    break;
                case Constant.SANFANG_LOGIN_SUCCESS:
                    UserLogin userLogin = (UserLogin) msg.obj;
                    PreSharedManager.setString("logincode","sanfang", FaceBookBindActivity.this);
                    MCLog.v(TAG, userLogin.getLoginMsg());
                    // Only is_new equal to "1" reaches onBindSuccess; any other value, null
                    // included, closes the screen without a callback.
                    if (TextUtils.equals(userLogin.getIs_new(), "1")) {
                        ApiAccessor.getBindAccountCallBack().onBindSuccess();
                    }
                    finish();
                    break;
                // Message code 2 is handled as the bind failure; a null or empty msg.obj skips the
                // toast, and the screen closes either way.
                case 2:
                    MCLog.v(TAG, "facebook账号绑定失败");
                    String msgLogin = (String) msg.obj;
                    if (infoTip != null) {
                        infoTip.dismissAllowingStateLoss();
                    }
                    if (!TextUtils.isEmpty(msgLogin)) {
                        ToastUtil.showToast(getApplicationContext(), msgLogin);
                    }
                    finish();
                    break;
            }
        }
    };


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 打开facebook登录页面
        Intent intent = new Intent(FaceBookBindActivity.this, HfiveWebActivity.class);
        intent.putExtra("html", "");
        // The result returns through onActivityResult with BIND_FB, whatever the login screen did.
        startActivityForResult(intent, BIND_FB);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == BIND_FB) {
            Log.e("aaaa","LOGINIDFB"+PreSharedManager.getString("loginidfb",this));
            Log.e("aaaa","LOGINWAY"+PreSharedManager.getString("loginway",this));
            // Both keys must hold the values HfiveWebActivity writes after a Facebook login; any
            // other stored login code or way ends the bind here.
            if (!("sanfang").equals(PreSharedManager.getString("logincode",this)) || !("facebook").equals(PreSharedManager.getString("loginway",this))){
                //没有fb token
                finish();
            }else {
                // Token, id and nickname must all be non-empty before the account check starts;
                // otherwise this closes without starting it.
                if (("").equals(PreSharedManager.getString("logintokenfb",this))) {
                    Log.v("aaaa", "1");
                    finish();
                    return;
                }
                if (("").equals(PreSharedManager.getString("loginidfb",this))) {
                    Log.v("aaaa", "2");
                    finish();
                    return;
                }
                if (("").equals(PreSharedManager.getString("loginnickname",this))) {
                    Log.v("aaaa", "3");
                    finish();
                    return;
                }
                AccountCheckProcess accountCheckProcess = new AccountCheckProcess(this);
                // The check reports back through mHandler, where both the success and the fail
                // codes are handled.
                accountCheckProcess.post(mHandler);
                infoTip = new MCTipDialog.Builder()
                        .setMessage("loading")
                        .setCancelable(false)
                        .show(this, getFragmentManager());
            }
        }else {
            finish();
        }
    }


    //facebook绑定账号接口
    private Runnable facebookRunnable = new Runnable() {
        @Override
        public void run() {
            // facebook绑定
            FacebookProcess facebookProcess = new FacebookProcess(FaceBookBindActivity.this);
            facebookProcess.post(mHandler);
        }
    };
}
