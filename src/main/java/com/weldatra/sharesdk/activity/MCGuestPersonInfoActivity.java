/*
 * Personal-center screen for guest accounts, showing the guest's sysid and optional service email
 * with an upgrade button that hands off to LoginModel. It stays open only while the stored
 * "logincode" preference reads "youke"; onResume closes it for any other value. A static instance
 * field lets other code reach the live screen, for example to call logout, which resets the
 * session and preferences and closes it.
 */
package com.weldatra.sharesdk.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldatra.sharesdk.bean.LoginModel;
import com.weldatra.sharesdk.bean.UserSession;
import com.weldatra.sharesdk.configs.MCHConstant;
import com.weldatra.sharesdk.http.process.LogoutProcess;
import com.weldatra.sharesdk.utils.MCHInflaterUtils;
import com.weldatra.sharesdk.utils.PreSharedManager;

/**
 *游客账号登录的个人中心上升界面
 */
public class MCGuestPersonInfoActivity extends Activity {
    /**
     * Points to the most recently created screen, until that screen is destroyed.
     */
    public static MCGuestPersonInfoActivity instance;
    private Context context;

    private Button upgradeBtn;
    private ImageView back_view;
    private TextView idTV;
    private TextView emailTextView;
    /**
     * Sets the static instance after the layout is set, so callers see a screen with its content
     * in place.
     */
    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context=this;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(MCHInflaterUtils.getLayout(this, "activity_mcguest_person_info"));
        instance = this;

        initView();
        initClick();
    }
    private void initView() {
        upgradeBtn = (Button) findViewById(MCHInflaterUtils.getControl(this,"guest_personalinfo_btn"));
        back_view=(ImageView)findViewById(MCHInflaterUtils.getControl(this,"mcguest_back"));
        idTV = (TextView) findViewById(MCHInflaterUtils.getControl(this,"guest_personinfo_tv"));
        emailTextView = (TextView)findViewById(MCHInflaterUtils.getControl(this,"guest_email"));
        // Values come from the shared UserSession account at creation and are not refreshed on
        // resume.
        idTV.setText(UserSession.getInstance().accountInfo.getSysid());
        // The email view keeps its layout default when no email is stored.
        if(!TextUtils.isEmpty(UserSession.getInstance().accountInfo.getCs_email())){
            emailTextView.setText(UserSession.getInstance().accountInfo.getCs_email());
        }
    }

    private void initClick(){
        upgradeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new LoginModel(MCGuestPersonInfoActivity.this).onUpgradeClick();
            }
        });

        back_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        /**
         * 对于游客注册升级
         */
        String loginCode = PreSharedManager.getString("logincode", context);
        if(!loginCode.equals("youke")){
            finish();
        }
    }
    @Override
    protected void onDestroy() {
        // Only clears the pointer if it is still this screen, so destroying an older copy does not
        // drop a newer one.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    /**
     * Clears session and stored login data, then leaves the state set to guest mode.
     */
    public void logout(){
        // Notifies the logout process before the local state is wiped.
        new LogoutProcess(context).logout();
        // userId and login token are reset to "0", and the other text fields to empty.
        UserSession.getInstance().accountInfo.setUserId("0");
        UserSession.getInstance().accountInfo.setNikeName("");
        UserSession.getInstance().accountInfo.setFanli(0f);
        UserSession.getInstance().accountInfo.setPhoneNumber("");
        UserSession.getInstance().accountInfo.setPassword("");
        UserSession.getInstance().accountInfo.setAccount("");
        UserSession.getInstance().accountInfo.setSysid("");
        UserSession.getInstance().accountInfo.setSyspwd("");
        UserSession.getInstance().accountInfo.setLogin_token("0");
        PreSharedManager.setString("password", "", context);
        PreSharedManager.setString("ykpassword", "", context);
        PreSharedManager.setString("logintoken", "", context);
        PreSharedManager.setString("loginid", "", context);
        PreSharedManager.setString("loginsecret", "", context);
        PreSharedManager.setString("loginnickname", "", context);
        // Order matters: logincode is first cleared, then set to "youke" as the final stored
        // value.
        PreSharedManager.setString("logincode","",context);
        PreSharedManager.setString("loginway","",context);
        PreSharedManager.setString("logintokenfb","",context);
        PreSharedManager.setString("loginidfb","",context);
        PreSharedManager.setString("logintokenfb","",context);
        PreSharedManager.setString("logincode","youke",context);
        // Raises the shared logout flag on MCHConstant so other code can see that a logout
        // happened.
        MCHConstant.getInstance().setLogout(true);
        finish();
        // Zero animations close the screen without a transition.
        overridePendingTransition(0, 0);
    }
}
