/*
 * Shows a prompt offering Facebook, Google, Twitter and quick-register login buttons. The
 * Facebook, Google and Twitter buttons are shown or hidden from MCHConstant flags. Each click
 * creates a LoginModel for this activity and runs that provider's click listener. onResume closes
 * the page when the stored "logincode" is no longer "youke", and the back key is blocked.
 */
package com.weldatra.sharesdk.activity;

import static com.weldatra.sharesdk.dialog.DialogUtil.getIdByName;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.weldatra.sharesdk.bean.LoginModel;
import com.weldatra.sharesdk.configs.MCHConstant;
import com.weldatra.sharesdk.utils.PreSharedManager;

public class ZeroGuestNoticeActivity extends Activity{

    private ImageView close_btn;
    private ImageView facebook_btn;
    private ImageView google_btn;
    private ImageView twitter_btn;
    private ImageView og_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getIdByName(getApplication(), "layout", "dialog_guest_secondnotice"));
        initView();
    }

    private void initView(){
        close_btn = (ImageView) findViewById(getIdByName(getApplication(), "id", "guest_sc_nt_cancel"));
        facebook_btn = (ImageView) findViewById(getIdByName(getApplicationContext(), "id", "guest_nt_tv_facebook"));
        google_btn = (ImageView) findViewById(getIdByName(getApplicationContext(), "id", "guest_nt_tv_google"));
        twitter_btn = (ImageView) findViewById(getIdByName(getApplicationContext(), "id", "guest_nt_tv_twitter"));
        og_btn = (ImageView) findViewById(getIdByName(getApplicationContext(), "id", "guest_nt_tv_og"));
        // "0" hides and "1" shows; any other value keeps the layout's own visibility. The same
        // rule applies to the Google and Twitter flags, and og_btn is always left as the layout
        // sets it.
        if (MCHConstant.getInstance().getFb().equals("0")){
            facebook_btn.setVisibility(View.GONE);
        }else if (MCHConstant.getInstance().getFb().equals("1")){
            facebook_btn.setVisibility(View.VISIBLE);
        }

        if (MCHConstant.getInstance().getGoo().equals("0")){
            google_btn.setVisibility(View.GONE);
        }else if (MCHConstant.getInstance().getGoo().equals("1")){
            google_btn.setVisibility(View.VISIBLE);
        }

        if (MCHConstant.getInstance().getTwi().equals("0")){
            twitter_btn.setVisibility(View.GONE);
        }else if (MCHConstant.getInstance().getTwi().equals("1")){
            twitter_btn.setVisibility(View.VISIBLE);
        }

        initClick();
    }

    private void initClick(){
        close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Facebook, Twitter and Google finish right after starting their login. The quick-register
        // button does not, and instead relies on onResume to close the page once "logincode"
        // changes.
        facebook_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new LoginModel is built on each click, so no login state is shared between
                // clicks.
                LoginModel loginModel = new LoginModel(ZeroGuestNoticeActivity.this);
                loginModel.getFacebookClickListener().onClick(v);
                finish();
            }
        });

        twitter_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginModel loginModel = new LoginModel(ZeroGuestNoticeActivity.this);
                loginModel.getTwitterClickListener().onClick(v);
                finish();
            }
        });
        google_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginModel loginModel = new LoginModel(ZeroGuestNoticeActivity.this);
                loginModel.getGoogleClickListener().onClick(v);
                finish();
            }
        });

        og_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginModel loginModel = new LoginModel(ZeroGuestNoticeActivity.this);
                loginModel.getQuickRegisterClickListener().onClick(v);
            }
        });
    }

    @Override
    protected void onResume() {
        // Checked on every resume, including the first. Any value other than "youke" finishes the
        // page, so it only stays open while that code is stored.
        String logincode = PreSharedManager.getString("logincode", this);
        if (!logincode.equals("youke")){
            finish();
        }
        super.onResume();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key is swallowed; the cancel icon is the only way to dismiss the page without
        // logging in.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;

        }
        return super.onKeyDown(keyCode, event);

    }
}
