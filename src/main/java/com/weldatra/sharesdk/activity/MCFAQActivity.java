/*
 * Shows a help screen that loads the FAQ URL built by FaqProcess into a WebView. It adds a colored
 * title bar with a back button and a menu button that opens ZeroCustomCenterActivity. onCreate
 * sets the layout, then the status bar colors, then builds the views, and the page load starts at
 * the end of initView.
 */
package com.weldatra.sharesdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldatra.sharesdk.dialog.DialogUtil;
import com.weldatra.sharesdk.http.process.FaqProcess;
import com.weldatra.sharesdk.utils.MCLog;
import com.weldatra.sharesdk.utils.StatusBar;
import com.weldatra.sharesdk.utils.StatusBarUtil;

public class MCFAQActivity extends Activity {

    private static final String TAG = "MCFAQActivity";

    private WebView mWebView;
    private ImageButton custom;
    private ImageButton ic_back;
    private TextView tv_event;
    private RelativeLayout rl_tittle_bar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(DialogUtil.getIdByName(this, "layout", "activity_mch_faq"));
        setStatusBar();
        initView();
    }

    private void initView() {
        // On KitKat and later, a placeholder view at the top is painted with colorPrimary and
        // given the status bar's height, so the title bar sits below the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View status_view = findViewById(DialogUtil.getIdByName(this,
                    "id", "status_view"));
            status_view.setBackgroundColor(getResources().getColor(DialogUtil.getIdByName(this, "color", "colorPrimary")));
            ViewGroup.LayoutParams layoutParams = status_view.getLayoutParams();
            layoutParams.height = StatusBar.getStatusBarHeight(this);
        }
        tv_event = (TextView) findViewById(DialogUtil.getIdByName(this, "id", "tv_event"));
        // The resource id is passed as an int, so TextView resolves it to the "help" string rather
        // than showing the number.
        tv_event.setText(DialogUtil.getIdByName(this, "string", "help"));
        rl_tittle_bar = (RelativeLayout) findViewById(DialogUtil.getIdByName(this, "id", "rl_tittle_bar"));
        rl_tittle_bar.setBackgroundColor(getResources().getColor(DialogUtil.getIdByName(this, "color", "colorPrimary")));
        ic_back = (ImageButton) findViewById(DialogUtil.getIdByName(this, "id", "iv_back"));
        ic_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        custom = (ImageButton) findViewById(DialogUtil.getIdByName(this, "id", "iv_menu"));
        custom.setVisibility(View.VISIBLE);
        custom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MCFAQActivity.this, ZeroCustomCenterActivity.class);
                startActivity(intent);
            }
        });
        mWebView = (WebView) findViewById(DialogUtil.getIdByName(this, "id", "wb_faq"));
        //设置WebView属性，能够执行JavaScript脚本
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setDisplayZoomControls(false);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
        // A background color of 0 is fully transparent, so the layout behind the WebView shows
        // until the page draws.
        mWebView.setBackgroundColor(0);
        // File access and access from file URLs are switched off, so the page can only load
        // content over the network.
        mWebView.getSettings().setAllowFileAccess(false);
        mWebView.getSettings().setAllowFileAccessFromFileURLs(false);
        mWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);

        initData();
    }

    /**
     * The URL comes from FaqProcess and is only logged and loaded; no other request is made.
     */
    private void initData() {
        FaqProcess process = new FaqProcess();
        String url = process.buildUrl();
        MCLog.i(TAG, url);
        mWebView.loadUrl(url);
    }

    /**
     * Colors the status bar with the same colorPrimary used by the title bar and switches it to
     * light mode, all through StatusBarUtil.
     */
    protected void setStatusBar() {
        StatusBarUtil.setColor(this, getResources().getColor(DialogUtil.getIdByName(this, "color", "colorPrimary")), 0);
        StatusBarUtil.setLightMode(this);
        StatusBarUtil.setTranslucentForImageViewInFragment(this, 0, null);
        StatusBarUtil.setLightMode(this);
    }

}
