/*
 * Shows an announcement page in a full-screen WebView. onCreate reads the "html" extra and passes
 * it to initView. initView sizes the status-bar placeholder, wires the back icon and the bottom
 * button to finish, configures the WebView and loads the extra with loadUrl. mHandler can instead
 * load a raw HTML string it receives as message 100001. The back key is blocked, so only the two
 * controls close the page.
 */
package com.weldatra.sharesdk.activity;

import static com.weldatra.sharesdk.dialog.DialogUtil.getIdByName;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldatra.sharesdk.dialog.DialogUtil;
import com.weldatra.sharesdk.utils.MCLog;
import com.weldatra.sharesdk.utils.StatusBar;
import com.weldatra.sharesdk.utils.StatusBarUtil;

/**
 * 公告页面, 主要显示公告内容
 */
public class ZeroGonggaoActivity extends Activity {
    private static final String TAG = "ZeroGonggaoActivity";
    private WebView mwv;
    private LinearLayout ll_bottom;
    private Button button;
    private ImageView iv_back;
    private TextView gonggao;

    /**
     * For message 100001 the String obj is loaded as inline HTML with a null base URL; a null or
     * empty string is ignored.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100001:
                    String html = (String) msg.obj;
                    if (!TextUtils.isEmpty(html)) {
                        MCLog.d(TAG,html);
                        mwv.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
                    }
                    break;
                default:
                    break;
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getIdByName(getApplication(),"layout","dialog_mch_platform_login_gonggao"));
        // Despite its key, the extra is passed to loadUrl, so it is treated as an address rather
        // than markup.
        String intentHtml = getIntent().getStringExtra("html");
        initView(intentHtml);

    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initView(String html) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            View statusBarView = findViewById(DialogUtil.getIdByName(this, "id", "status_view"));
            // The placeholder uses colorWhite, while setStatusBar paints the status bar itself
            // with colorPrimary.
            statusBarView.setBackgroundColor(getResources().getColor(DialogUtil.getIdByName(this, "color", "colorWhite")));
            ViewGroup.LayoutParams lp = statusBarView.getLayoutParams();
            lp.height = StatusBar.getStatusBarHeight(this);
        }
        setStatusBar();
        iv_back = (ImageView) findViewById(DialogUtil.getIdByName(this, "id", "iv_back"));
        // The back icon is replaced with a close drawable; it and the bottom button both simply
        // finish.
        iv_back.setImageResource(DialogUtil.getIdByName(this, "drawable", "ic_black_close"));
        button = (Button) findViewById(getIdByName(getApplication(), "id", "qw_bt_gonggao"));
        mwv = (WebView) findViewById(getIdByName(getApplication(), "id", "qw_wb_gonggao"));
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // JavaScript is enabled for the announcement content while all file access stays off.
        mwv.getSettings().setJavaScriptEnabled(true);
        mwv.getSettings().setUseWideViewPort(true);
        mwv.getSettings().setLoadWithOverviewMode(true);
        mwv.getSettings().setSupportZoom(true);
        mwv.getSettings().setBuiltInZoomControls(true);
        mwv.getSettings().setDisplayZoomControls(false);
        mwv.getSettings().setDefaultTextEncodingName("UTF-8");
        mwv.setBackgroundColor(0);//设置背景透明
        mwv.getSettings().setAllowFileAccess(false);
        mwv.getSettings().setAllowFileAccessFromFileURLs(false);
        mwv.getSettings().setAllowUniversalAccessFromFileURLs(false);

        mwv.loadUrl(html);
        mwv.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true swallows the back key, so only the close icon or the button closes the
        // page.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Same status bar sequence as ZeroCustomCenterActivity, including the second setLightMode
     * call.
     */
    protected void setStatusBar() {

        StatusBarUtil.setColor(this, getResources().getColor(DialogUtil.getIdByName(this, "color", "colorPrimary")), 0);

        StatusBarUtil.setLightMode(this);
        StatusBarUtil.setTranslucentForImageViewInFragment(this, 0, null);
        StatusBarUtil.setLightMode(this);
    }

}
