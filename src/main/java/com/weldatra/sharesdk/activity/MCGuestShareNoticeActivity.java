/*
 * Notice screen for guest users: the close button finishes it, the register button starts
 * LoginModel's upgrade flow, and back is ignored. Each time it resumes, if the stored "logincode"
 * is no longer "youke", it calls the pay-click callback from MCApiFactory and closes.
 */
package com.weldatra.sharesdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.weldatra.sharesdk.MCApiFactory;
import com.weldatra.sharesdk.bean.LoginModel;
import com.weldatra.sharesdk.dialog.DialogUtil;
import com.weldatra.sharesdk.utils.MCHInflaterUtils;
import com.weldatra.sharesdk.utils.PreSharedManager;

public class MCGuestShareNoticeActivity extends Activity{
    private Button close_btn;
    private Button btn_register;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MCHInflaterUtils.getLayout(this, "activity_mcguest_pay_notice"));
        initView();
    }

    public void initView(){
        // Button ids are resolved at run time from their resource names.
        close_btn = (Button) findViewById(DialogUtil.getIdByName(getApplication(), "id", "guest_pay_nt_cancel"));
        btn_register = (Button) findViewById(DialogUtil.getIdByName(getApplicationContext(), "id", "guest_pay_quickregister"));
        close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        btn_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new LoginModel(MCGuestShareNoticeActivity.this).onUpgradeClick();
            }
        });
    }

    @Override
    protected void onResume() {
        /**
         * 对于游客注册升级
         */
        String loginCode = PreSharedManager.getString("logincode", this);
        // Runs before super.onResume, so the callback fires and the screen finishes as soon as a
        // non-guest state is found.
        if(!loginCode.equals("youke")){
            MCApiFactory.getMCApi().getPayClick().payClick();
            finish();
        }
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Swallowing back means the screen can only be left through its buttons or the login
        // check.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            // back key is swallowed
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
