/*
 * Shows the customer service page in a WebView. onCreate loads the layout, which is found by
 * resource name. It sets the status bar, then initView wires the title bar and back button,
 * configures the WebView, and calls initData. initData loads the URL built by CustomCenterProcess.
 * Every view, layout, color and string is looked up by name through DialogUtil.getIdByName.
 */
package com.weldatra.sharesdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldatra.sharesdk.dialog.DialogUtil;
import com.weldatra.sharesdk.http.process.CustomCenterProcess;
import com.weldatra.sharesdk.utils.MCLog;
import com.weldatra.sharesdk.utils.StatusBar;
import com.weldatra.sharesdk.utils.StatusBarUtil;

public class ZeroCustomCenterActivity extends Activity{
    private static final String TAG = "ZeroCustomCenterActivity";
    private WebView mWebView;
    private TextView tv_event;
    private ImageButton ic_back;
    private RelativeLayout rl_loginout;
    private RelativeLayout rl_bind_account;
    private RelativeLayout rl_tittle_bar;

    @Override
    @SuppressLint("HandlerLeak")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(DialogUtil.getIdByName(this, "layout", "activity_custom_center"));
        setStatusBar();
        initView();

    }
    //初始化布局
    private void initView(){
        // 绘制界面颜色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            // On KitKat and later, a placeholder view gets the primary color and the status bar
            // height, so the content below it is not covered by the status bar.
            View statusBarView = findViewById(DialogUtil.getIdByName(this, "id", "status_view"));
            statusBarView.setBackgroundColor(getResources().getColor(DialogUtil.getIdByName(this, "color", "colorPrimary")));
            ViewGroup.LayoutParams lp = statusBarView.getLayoutParams();
            lp.height = StatusBar.getStatusBarHeight(this);
        }
        tv_event = (TextView) findViewById(DialogUtil.getIdByName(this, "id", "tv_event"));
        // The int passed here is the string resource "zg_service_email", so its text is shown.
        tv_event.setText(DialogUtil.getIdByName(this, "string", "zg_service_email"));
        ic_back = (ImageButton) findViewById(DialogUtil.getIdByName(this, "id", "iv_back"));
        rl_tittle_bar = (RelativeLayout) findViewById(DialogUtil.getIdByName(this , "id" , "rl_tittle_bar"));
        rl_tittle_bar.setBackgroundColor(getResources().getColor(DialogUtil.getIdByName(this, "color", "colorPrimary")));
        ic_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        //绑定客服WebView
        mWebView = (WebView) findViewById(DialogUtil.getIdByName(this, "id", "wb_custom"));
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setDisplayZoomControls(false);
        mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
        // 0 is fully transparent ARGB, so the layout behind shows through.
        mWebView.setBackgroundColor(0);//设置背景透明
        // All file access is turned off. JavaScript is left at its default here, unlike the
        // announcement page.
        mWebView.getSettings().setAllowFileAccess(false);
        mWebView.getSettings().setAllowFileAccessFromFileURLs(false);
        mWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        initData();
    }
    //加载客服页面
    private void initData(){
        CustomCenterProcess customCenterProces = new CustomCenterProcess();
        // The URL comes entirely from CustomCenterProcess and is logged before loading.
        String url = customCenterProces.buildUrl();
        MCLog.i(TAG,url);
        mWebView.loadUrl(url);
    }
    /**
     * Colors the status bar with the primary color, makes it light mode and translucent, then sets
     * light mode again after the translucent call. onCreate runs this before initView.
     */
    protected void setStatusBar() {

        StatusBarUtil.setColor(this, getResources().getColor(DialogUtil.getIdByName(this, "color", "colorPrimary")), 0);

        StatusBarUtil.setLightMode(this);
        StatusBarUtil.setTranslucentForImageViewInFragment(this, 0, null);

        StatusBarUtil.setLightMode(this);
    }
}
