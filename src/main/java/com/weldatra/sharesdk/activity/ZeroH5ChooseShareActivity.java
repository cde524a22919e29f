/*
 * Shows a full-screen WebView with no title bar, loads an order URL built from the current pay
 * data and exposes a JavaScript bridge named contact. onCreate creates the view, builds the URL
 * and then loads it. When the page calls googlepay, the bridge switches to the UI thread, starts
 * the Google Pay activity and closes this page.
 */
package com.weldatra.sharesdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.weldatra.sharesdk.ApiAccessor;
import com.weldatra.sharesdk.http.process.ChShareProcess;
import com.weldatra.sharesdk.utils.MCLog;

/**
 * 支付方式选择页（H5）：显示当前订单的 Share/h5_share 页面；页面上选择谷歌支付时调用
 * contact.googlepay()，转到 ZeroChooseGooglePayActivity 并关闭本页。
 */
public class ZeroH5ChooseShareActivity extends Activity {
    private static final String TAG = "ZeroH5ChooseShareActivity";
    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or Android throws when the window
        // feature is requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mWebView = new WebView(this);
        setContentView(mWebView);
        initView(buildPayUrl());
    }

    /**
     * 与谷歌下单（Share/gg_share）相同的订单字段
     */
    private String buildPayUrl() {
        // The order fields map onto the process setters as follows: product id to extend, signed
        // data to peParam, price to playerServer, currency to playerRole and purchase token to
        // exNo.
        ChShareProcess process = new ChShareProcess(this);
        process.setExtend(ApiAccessor.getPay().getProductId());
        process.setPeParam(ApiAccessor.getPay().getSignedData());
        process.setPlayerServer(ApiAccessor.getPay().getPrice());
        process.setPlayerRole(ApiAccessor.getPay().getCurrency());
        process.setExNo(ApiAccessor.getPay().getPurchaseToken());
        return process.buildPayUrl();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void initView(String payUrl) {
        MCLog.d(TAG, "payUrl: " + payUrl);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // The page's script calls contact.googlepay(), so renaming the bridge breaks that call.
        mWebView.addJavascriptInterface(new ContactPlugin(), "contact");
        // A plain WebViewClient keeps link navigation inside this WebView rather than handing it
        // to an external browser.
        mWebView.setWebViewClient(new WebViewClient());
        // 禁止文件访问
        mWebView.getSettings().setAllowFileAccess(false);
        mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
        mWebView.loadUrl(payUrl);
    }

    private class ContactPlugin {
        @JavascriptInterface
        public void googlepay() {
            // JS 桥在后台线程调用
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    startActivity(new Intent(ZeroH5ChooseShareActivity.this, ZeroChooseGooglePayActivity.class));
                    // Finishing right after starting the Google Pay screen means pressing back
                    // from there does not return to this page.
                    finish();
                }
            });
        }
    }
}
