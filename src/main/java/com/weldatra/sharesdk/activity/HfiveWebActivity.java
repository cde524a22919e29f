/*
 * Hosts a WebView page or, when started with an empty "html" extra, runs a Facebook login. In
 * login mode the Facebook result goes through CallbackManager to updateUI. That method writes the
 * token, user id, nickname, login code and login way into PreSharedManager, sends a broadcast and
 * closes, and FaceBookBindActivity reads those values when this screen returns. In page mode the
 * WebView runs JavaScript, exposes ContactPlugin as "contact", shows a progress bar while loading
 * and hands some URLs to other apps. Back and both header buttons close the screen.
 */
package com.weldatra.sharesdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.weldatra.sharesdk.configs.MCHConstant;
import com.weldatra.sharesdk.dialog.DialogUtil;
import com.weldatra.sharesdk.utils.MCLog;
import com.weldatra.sharesdk.utils.PreSharedManager;
import com.weldatra.sharesdk.utils.ToastUtil;

import java.util.Arrays;

import org.json.JSONObject;

public class HfiveWebActivity extends Activity {

    private WebView mwv;
    private ProgressBar bar;
    private TextView textView;
    private String TAG = "HfiveWebActivity";
    /**
     * The "html" extra is used as a URL; an empty value selects login mode here and in onDestroy.
     */
    private String html;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(DialogUtil.getIdByName(getApplication(), "layout", "zs_download_web"));
        html = getIntent().getStringExtra("html");
        // Login mode still goes through initView, so with an empty value the title reads Login and
        // the WebView loads the empty string.
        if (TextUtils.isEmpty(html)) {
            facebookLogin();
        }
        initView(html);
    }

    @Override
    protected void onDestroy() {
        if (TextUtils.isEmpty(html)) {
            // Clears the Facebook SDK session when leaving login mode; the values already written
            // to PreSharedManager stay.
            LoginManager.getInstance().logOut();
        }
        // Only this WebView is destroyed, with its timers and native resources; the JavaScript
        // timers of the app's other WebViews go on.
        if (mwv != null) {
            mwv.stopLoading();
            mwv.clearHistory();
            // Passing true also removes cached files on disk, not only the in-memory cache.
            mwv.clearCache(true);
            mwv.destroy();
            mwv = null;
        }
        super.onDestroy();
    }

    @SuppressLint({"SetJavaScriptEnabled", "NewApi"})
    private void initView(String url) {
        bar = (ProgressBar) findViewById(DialogUtil.getIdByName(getApplication(), "id", "mch_pb"));
        textView = (TextView) findViewById(DialogUtil.getIdByName(getApplication(), "id", "tv_mch_header_title"));
        ImageView iv_mch_header_close = (ImageView) findViewById(DialogUtil.getIdByName(getApplication(), "id", "iv_mch_header_close"));
        ImageView iv_mch_header_back = (ImageView) findViewById(DialogUtil.getIdByName(getApplication(), "id", "iv_mch_header_back"));

        // The title checks run in order, so a URL containing both "front/service" and
        // "reg_protocol" gets the customer service title; other URLs keep the layout's own title.
        if (textView != null && url.contains("front/service")) {
            textView.setText("Customer service center");
        } else if (textView != null && url.contains("reg_protocol")) {
            textView.setText("User Registration Service Agreement");
        } else if (textView != null && url.equals("")) {
            textView.setText("Login");
        }
        mwv = (WebView) findViewById(DialogUtil.getIdByName(getApplication(), "id", "zhushou_web"));
        iv_mch_header_back.setVisibility(View.VISIBLE);
        if (iv_mch_header_back != null) {
            iv_mch_header_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }

        if (iv_mch_header_close != null) {
            iv_mch_header_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }

        WebSettings wSet = mwv.getSettings();
        // JavaScript must be on for pages to call the "contact" bridge added below.
        wSet.setJavaScriptEnabled(true);
        // MyWebViewClient keeps every navigation inside this WebView except the URLs it hands to
        // other apps.
        mwv.setWebViewClient(new MyWebViewClient());

        wSet.setAllowFileAccess(false);//关闭 网页 通过 file 域内执行文件 防止downloadfile漏洞//WebView 默认允许在file域下的执行通过file域加载的Javascript读取其他的本地文件 作为注入js的 执行环境，，如果存在文件上传漏洞，则可能被跨文件攻击
        wSet.setAllowFileAccessFromFileURLs(false);
        wSet.setAllowUniversalAccessFromFileURLs(false);


        //JS调用原生方法qqgroup()加入QQ群
        mwv.addJavascriptInterface(new ContactPlugin(), "contact");
        MCLog.d(TAG, "dev" + url);
        mwv.loadUrl(url);
    }


    /****************
     * 发起手Q客户端申请加群流程
     *
     * @param key 由官网生成的key
     * @return 返回true表示呼起手Q成功，返回fals表示呼起失败
     ******************/
    public boolean joinQQGroup(String key) {
        // The key is appended to a fixed deep-link URI; if no installed app handles it,
        // startActivity throws, and the method shows a toast and returns false.
        Intent intent = new Intent();
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        try {
            startActivity(intent);
            return true;
        } catch (Exception e) {
            // 未安装手Q或安装的版本不支持
            Toast.makeText(this, "未安装手Q或安装的版本不支持", Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    /**
     * 监听返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always closes the screen, so it never steps back through the WebView's page
        // history.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Methods here are called from page JavaScript on a WebView bridge thread, not on the main
     * thread.
     */
    public final class ContactPlugin {
        @JavascriptInterface
        public void qqgroup() {
            // The key comes from MCHConstant; the boolean from joinQQGroup is not passed back to
            // the page.
            joinQQGroup(MCHConstant.getInstance().getQqkey());
        }

        @JavascriptInterface
        public void copytext(String str) {
            ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            // A null argument is ignored: nothing is copied and no toast appears.
            if (str != null) {
                cmb.setText(str);
                ToastUtil.showToast(HfiveWebActivity.this,"Copied to the clipboard");
            }
        }
    }




    //开始加载页面时，显示进度条
    class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // bar is assigned in initView before loadUrl, so it exists by the first page start.
            bar.setVisibility(View.VISIBLE);
        }

        //网页加载失败时设置本地的错误显示页面
        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
                                    String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // The asset page loads into the same WebView, so onPageStarted shows the progress bar
            // again for it.
            view.loadUrl("file:///android_asset/network_error.html");//file:///android_asset/表示项目文件下的assets
        }

        //网页SSL证书错误时交由系统默认处理（取消加载）
            @Override
            public void onReceivedSslError(WebView view,
                                           final SslErrorHandler handler,
                                           android.net.http.SslError error) {
                super.onReceivedSslError(view, handler, error);
            }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Matching is by substring anywhere in the URL; for example a URL ending in
            // "?tp=download" goes to the system viewer instead of loading here.
            if (url.contains("mqqwpa://") || url.contains("mobileqq") || url.contains("weixin://wap/pay?") || url.contains("platformapi/startapp") || url.contains("tp=download")) {
                //微信支付。。。下载
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // 未安装对应的应用，页面保持不变
                }

            } else {
                view.loadUrl(url);
            }
            // Returning true in both branches means the WebView never loads the URL on its own;
            // the else branch loads it explicitly instead.
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            bar.setVisibility(View.GONE);
        }
    }

    private CallbackManager callbackManager;
    /**
     * Assigned only by the Graph callback in updateUI.
     */
    private String name;
    private void facebookLogin() {

        // The SDK is initialised before the CallbackManager is created, and the callback is
        // registered before logInWithReadPermissions, so the login result has a listener.
        FacebookSdk.sdkInitialize(getApplicationContext());
        callbackManager = CallbackManager.Factory.create();

        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        updateUI(loginResult);
                    }

                    @Override
                    public void onCancel() {
                        // On cancel all WebView cookies are removed and the screen stays open
                        // until the user closes it.
                        System.out.println("onCancel-------------");

                        CookieSyncManager.createInstance(HfiveWebActivity.this);
                        CookieManager cookieManager = CookieManager.getInstance();
                        cookieManager.removeAllCookie();
                        CookieSyncManager.getInstance().sync();

                    }

                    @Override
                    public void onError(FacebookException exception) {
                        MCLog.d(TAG, "erroe" + exception.toString());
                        // An error only shows a toast; nothing is stored and the screen stays
                        // open.
                        ToastUtil.showToast(HfiveWebActivity.this, "Error");
                    }
                });

        // Requests the public_profile and user_friends read permissions; the result reaches
        // onActivityResult and then the callback above.
        LoginManager.getInstance().logInWithReadPermissions(this,
                Arrays.asList("public_profile", "user_friends"));

    }

    /**
     * If a Profile is available, everything is stored at once. Otherwise the token and id are
     * stored at once and the name is fetched through the Graph API, after which the screen closes.
     */
    private void updateUI(LoginResult loginResult) {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();

        boolean isLoggedIn = AccessToken.getCurrentAccessToken() != null;
        //获取Profile属性
        Profile profile = Profile.getCurrentProfile();
        // This branch needs both a current token and a current Profile; a null Profile falls
        // through to the Graph branch below.
        if (isLoggedIn && profile!=null) {
            final String token = AccessToken.getCurrentAccessToken().getToken();
            final String id = AccessToken.getCurrentAccessToken().getUserId();
            String name = profile.getName();
            MCLog.i(TAG + "name", "name" + name);
            PreSharedManager.setString("logintokenfb", token, this);
            PreSharedManager.setString("loginidfb", id, this);
            // An empty name leaves any earlier loginnickname in place, and that stored value is
            // what FaceBookBindActivity checks.
            if (!TextUtils.isEmpty(name)) {
                PreSharedManager.setString("loginnickname", name, this);
            }
            PreSharedManager.setString("logincode", "sanfang", this);
            PreSharedManager.setString("loginway", "facebook", this);
            ToastUtil.showToast(getApplicationContext(), "Authorized success, please login");

            //注册绑定完成 登录发送广播
            Intent loginBroadcast = new Intent();
            loginBroadcast.setAction("com.zerogame.facebook");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // 允许后台接收者收到广播
                loginBroadcast.addFlags(16777216);
            }
            // The broadcast is sent only after every preference value in this branch is written.
            sendBroadcast(loginBroadcast);

            finish();
        }else {
            if (accessToken != null) {
                // The Graph callback arrives asynchronously; the broadcast and the close wait for it,
                // so the nickname is stored before the screens that read it go on.
                GraphRequest graphRequest = GraphRequest.newMeRequest(accessToken, new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        try {
                            // An error response, a non-200 code or an exception each skip the
                            // nickname write, but the broadcast and finish still follow.
                            if (response.getError() == null) {
                                // success
                                int responseCode = response.getConnection().getResponseCode();
                                if (responseCode == 200) {
                                    // getString throws when first_name or last_name is missing;
                                    // the catch then skips the nickname write.
                                    String firstName = object.getString("first_name");
                                    String lastName = object.getString("last_name");
                                    name = object.optString("name");
                                    MCLog.i(TAG + "name", "name" + name);
                                    String email = object.optString("email");
                                    MCLog.i(TAG + "email", "email" + email);
                                    if (!TextUtils.isEmpty(name)) {
                                        PreSharedManager.setString("loginnickname", name, HfiveWebActivity.this);
                                    }else {
                                        // An empty name stores an empty nickname, which makes
                                        // FaceBookBindActivity stop before its account check.
                                        PreSharedManager.setString("loginnickname", "", HfiveWebActivity.this);
                                    }

                                }
                            }
                        } catch (Exception e) {
                        }
                        //注册绑定完成 登录发送广播
                        Intent loginBroadcast = new Intent();
                        loginBroadcast.setAction("com.zerogame.facebook");
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            // 允许后台接收者收到广播
                            loginBroadcast.addFlags(16777216);
                        }
                        sendBroadcast(loginBroadcast);
                        finish();
                    }
                });
                // Params of get user inforamtion from FB
                Bundle params = new Bundle();
                // The fields parameter lists what the me request returns; the callback reads
                // first_name, last_name, name and email from it.
                params.putString("fields", "id,name,link,gender,birthday,email,picture,locale,updated_time,timezone,age_range,first_name,last_name");
                graphRequest.setParameters(params);
                graphRequest.executeAsync();

                final String token = accessToken.getToken();
                final String id = accessToken.getUserId();
                // These four values are written on the main thread right after the request starts,
                // so they are in place when the callback sends the broadcast.
                PreSharedManager.setString("logintokenfb", token, this);
                PreSharedManager.setString("loginidfb", id, this);
                PreSharedManager.setString("logincode", "sanfang", this);
                PreSharedManager.setString("loginway", "facebook", this);
                ToastUtil.showToast(getApplicationContext(), "Authorized success");
            } else {
                // Without a token nothing is stored and the screen stays open.
                ToastUtil.showToast(this, "Network Error,please try again");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards the result to the login CallbackManager before super; callbackManager is
        // assigned only in login mode, by facebookLogin.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }



}
