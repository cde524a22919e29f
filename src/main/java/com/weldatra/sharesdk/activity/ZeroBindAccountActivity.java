/*
 * Activity that only sets a content view resolved by resource name through DialogUtil; it holds no
 * state.
 */
package com.weldatra.sharesdk.activity;

import android.app.Activity;
import android.os.Bundle;

import com.weldatra.sharesdk.dialog.DialogUtil;

/**
 * 零风格绑定账号页面(点绑定账号页面)
 */

public class ZeroBindAccountActivity extends Activity {



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(DialogUtil.getIdByName(this, "layout", ""));

    }
}
