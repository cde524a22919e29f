/*
 * Shows the login-register layout, found by name, then finishes in onResume before calling super,
 * so the screen closes as soon as it first resumes.
 */
package com.weldatra.sharesdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.weldatra.sharesdk.dialog.DialogUtil;

public class GoogleLoginActivity extends Activity{


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(DialogUtil.getIdByName(getApplication(), "layout", "activity_mch_login_register"));


    }

    @Override
    protected void onResume() {
        finish();
        super.onResume();
    }
}
