/*
 * Hosts a payment page in a WebView, loading the launching intent's "html" extra as a URL. A
 * result of code 999 carrying the current out-trade number under "num" is set once in onCreate, so
 * the caller receives it however the activity ends: back key, header close icon, the page calling
 * paydone through the JavaScript bridge, or the return from an external app. MyWebViewClient hands
 * links matching the weixin/tenpay payment patterns to an external app through
 * startActivityForResult and lets the WebView load all other links itself.
 */
package com.weldatra.sharesdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldatra.sharesdk.configs.MCHConstant;
import com.weldatra.sharesdk.dialog.DialogUtil;

public class WFTWebActivity extends Activity {
    private WebView mWebView;
    /**
     * Request code for the external payment app launch; onActivityResult closes the page when a
     * result with this code comes back.
     */
    private static final int WFTWEBPAY = 88;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(DialogUtil.getIdByName(getApplication(), "layout", "wft_web_pay"));
        // The extra is passed to loadUrl below, so it must be a URL, not raw markup.
        String html = getIntent().getStringExtra("html");
        initView(html);
        Intent intent = new Intent();
        intent.putExtra("num", MCHConstant.getInstance().getOut_trade_no());
        // Set before any page loads, so every later finish() returns code 999 and this order
        // number, even when the user leaves without paying.
        setResult(999, intent);
    }

    @SuppressLint({"SetJavaScriptEnabled", "NewApi"})
    private void initView(String htmlStr) {
        // Title and back views are null-checked, but the WebView is used unchecked, so the layout
        // must contain "pay_web".
        TextView tvTitle = findViewById(DialogUtil.getIdByName(getApplication(), "id", "tv_mch_header_title"));
        if (null != tvTitle) {
            tvTitle.setText("Pay");
        }
        mWebView = findViewById(DialogUtil.getIdByName(getApplication(), "id", "pay_web"));
        ImageView btnBack = findViewById(DialogUtil.getIdByName(getApplication(), "id", "iv_mch_header_back"));
        if (null != btnBack) {
            btnBack.setVisibility(View.VISIBLE);
            btnBack.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Page script reaches ContactPlugin as "contact"; only its @JavascriptInterface methods
        // are callable.
        mWebView.addJavascriptInterface(new ContactPlugin(), "contact");
        mWebView.setWebViewClient(new MyWebViewClient());

        // 禁止文件访问, 包括图片
        mWebView.getSettings().setAllowFileAccess(false);

        // 禁止JS从一个file URL加载并且获取到跨域访问资源
        mWebView.getSettings().setAllowFileAccessFromFileURLs(false);

        // 禁止JS从一个file URL访问全部资源，包括跨域访问
        mWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);

        // 设置WebView进行页面适配
        mWebView.getSettings().setUseWideViewPort(true);

        // 把页面缩放到view的大小
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setDefaultTextEncodingName("UTF-8");

        mWebView.loadUrl(htmlStr);
    }

    /**
     * get_ordernum ignores its argument, and paydone only closes the activity, which hands back
     * the result set in onCreate.
     */
    private class ContactPlugin {
        @JavascriptInterface
        public void get_ordernum(String jsonData) {
        }

        @JavascriptInterface
        public void paydone() {
            finish();
        }
    }

    class MyWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Replaces the failed page with a bundled asset page, so the WebView no longer shows
            // the failing URL.
            view.loadUrl("file:///android_asset/network_error.html");
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Either button calls handler.cancel(), so the page with the certificate error is
            // never loaded.
            AlertDialog.Builder builder = new AlertDialog.Builder(WFTWebActivity.this);
            builder.setMessage("error ssl cert invalid");
            builder.setPositiveButton("continue", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    handler.cancel();
                }
            });
            builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    handler.cancel();
                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            if (url.contains("weixin://wap/pay?") || url.contains("wx.tenpay") || url.contains("WeixinQRCodePay")) {
                // isFirst is cleared only after a successful launch, so if no app handles the
                // link, the next matching URL tries again.
                if (isFirst) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    // With FLAG_ACTIVITY_NEW_TASK, Android reports a canceled result for this
                    // request right after launch, so onActivityResult runs at that point rather
                    // than when the payment app returns.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        startActivityForResult(intent,WFTWEBPAY);
                        isFirst = false;
                    } catch (ActivityNotFoundException e) {
                        // 未安装对应的应用，支付页面保持不变
                    }
                }
                return true;
            }
            // Non-payment links get default handling and load in this WebView.
            return super.shouldOverrideUrlLoading(webView, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        /**
         * One client is created per initView, so at most one external launch succeeds per activity
         * instance.
         */
        private boolean isFirst = true;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The page closes for any result code of the payment request; the caller still gets the
        // 999 result from onCreate.
        if (requestCode == WFTWEBPAY){
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
           // No WebView history navigation happens, so back always leaves the payment page, and
           // super still gets the event.
           finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
