/*
 * Shows an announcement in a WebView inside a borderless dialog. One static instance is reused:
 * the Builder gives it a fresh arguments bundle holding the content, sets its context and key
 * listener, and adds it through showAllowingStateLoss. onCreateView reads the content back from
 * that instance and hands it to ContainURL.parseUrl together with mHandler, which loads any
 * non-empty String arriving under message 100001 into the WebView. Besides the close button, keys
 * reach only the caller's listener.
 */
package com.weldatra.sharesdk.dialog;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.weldatra.sharesdk.utils.ContainURL;
import com.weldatra.sharesdk.utils.MCLog;

import java.lang.reflect.Field;

public class PlatformGongGaoDialog extends DialogFragment{

    private static final String TAG = "PlatformGongGaoDialog";

    private Context con;

    private DialogInterface.OnKeyListener mDialogKeyListener;//捕获返回键

    /**
     * Shared across every show, so a later show replaces the arguments and context of the same
     * fragment; the static reference also keeps that instance after it is dismissed.
     */
    private static PlatformGongGaoDialog mPlatformGongGaoDialog;

    /**
     * getDeclaredField finds only fields declared on the exact class given, so the reflection
     * targets DialogFragment rather than this subclass.
     */
    private static final Class<DialogFragment> clz = DialogFragment.class;

    private WebView mwv;
    private String html;

    /**
     * Creates the shared instance on the first call and returns that same one on every later call.
     */
    public static PlatformGongGaoDialog getInstance() {

        if(mPlatformGongGaoDialog == null) {

            mPlatformGongGaoDialog = new PlatformGongGaoDialog();

        }

        return mPlatformGongGaoDialog;

    }
    String content;
    String key;
    TextView gongGao;
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mPlatformGongGaoDialog!=null){
            // Reads the arguments of the shared instance, which is this fragment whenever it was
            // obtained through getInstance.
            Bundle bundle = mPlatformGongGaoDialog.getArguments();
            // con is the Builder's context; a "context" argument, when present, takes its place.
            // Without either, the method returns null before inflating.
            if (bundle.get("context") != null) {
                con = (Context) bundle.get("context");
            }
            content = (String) bundle.get("content");

        }

        if (con == null){
            return null;
        }

        View view = inflater.inflate(DialogUtil.getIdByName(con,"layout","dialog_mch_platform_login_gonggao"),container,false);
        gongGao = view.findViewById(DialogUtil.getIdByName(con,"id","qw_text_gonggao"));
        Button goback = view.findViewById(DialogUtil.getIdByName(con,"id","qw_bt_gonggao"));
        mwv = view.findViewById(DialogUtil.getIdByName(con,"id","qw_wb_gonggao"));
        // Wide viewport with overview mode fits wide pages to the dialog width; zoom stays
        // available by pinch, with the on-screen controls hidden.
        mwv.getSettings().setJavaScriptEnabled(true);
        mwv.getSettings().setUseWideViewPort(true);
        mwv.getSettings().setLoadWithOverviewMode(true);
        mwv.getSettings().setSupportZoom(true);
        mwv.getSettings().setBuiltInZoomControls(true);
        mwv.getSettings().setDisplayZoomControls(false);
        mwv.getSettings().setDefaultTextEncodingName("UTF-8");
        // 0 is fully transparent in ARGB, so the dialog background shows around the page.
        mwv.setBackgroundColor(0);

        // File access and file-URL access are turned off for any HTML loaded here.
        mwv.getSettings().setAllowFileAccess(false);
        mwv.getSettings().setAllowFileAccessFromFileURLs(false);
        mwv.getSettings().setAllowUniversalAccessFromFileURLs(false);
        // The WebView is not filled here; that happens only when mHandler gets a 100001 message.
        ContainURL.parseUrl(content,mHandler);
        mwv.setVisibility(View.VISIBLE);

        goback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlatformGongGaoDialog.this.dismissAllowingStateLoss();
            }
        });
        // Only the button closes the dialog; keys go to the caller's listener.
        setCancelable(false);
        getDialog().setOnKeyListener(mDialogKeyListener);

        return view;
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler(){

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 公告内容解析完成后加载到WebView
                case 100001:
                    String noticeHtml = (String) msg.obj;
                    // Null or empty HTML leaves the WebView as it was.
                    if (!TextUtils.isEmpty(noticeHtml)) {
                        MCLog.d(TAG,noticeHtml);
                        // With a null base URL, relative links in the HTML resolve against
                        // about:blank.
                        mwv.loadDataWithBaseURL(null, noticeHtml, "text/html", "utf-8", null);

                    }
                    break;
            }
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Rebuilt by the system (rotation, process restore) without con and listeners: the flow
        // that showed it went with the old activity, so it closes.
        if (con == null) {
            dismissAllowingStateLoss();
            return;
        }
        setStyle(STYLE_NO_FRAME, DialogUtil.getIdByName(con, "style","MCCustomDialog"));
    }


    public DialogInterface.OnKeyListener getmDialogKeyListener() {
        return mDialogKeyListener;
    }

    public void setmDialogKeyListener(DialogInterface.OnKeyListener mDialogKeyListener) {
        this.mDialogKeyListener = mDialogKeyListener;
    }

    @Override
    public void onStart() {
        // Sized before super.onStart() shows the dialog: a portrait screen 1080 px wide gives 1080
        // × 0.8 = 864 px, a landscape 1920 by 1080 screen gives 960 px.
        Window window = getDialog().getWindow();
        WindowManager wm = window.getWindowManager();
        Display d = wm.getDefaultDisplay();  //为获取屏幕宽、高
        Point p = new Point();
        d.getSize(p);
        float scale = 0.5f;
        if (p.x >= p.y){
            scale = 0.5f;
        }else{
            scale = 0.8f;
        }
        window.getAttributes().width = (int) (p.x * scale);   //横屏为屏幕宽度的0.5，竖屏为0.8
        window.getAttributes().height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.CENTER);
        super.onStart();
    }


    /**
     * Adds the dialog without going through show(), and commitAllowingStateLoss does not throw
     * when called after the activity has saved its state. If either field cannot be found or set,
     * only a stack trace is printed and the add still goes ahead.
     */
    public void showAllowingStateLoss(FragmentManager manager, String tag) {
        try {
            //通过反射设置DialogFragment的显示状态，再以允许状态丢失的方式提交
            Field dismissed = clz.getDeclaredField("mDismissed");
            dismissed.setAccessible(true);
            dismissed.set(this, false);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        try {
            Field shown = clz.getDeclaredField("mShownByMe");
            shown.setAccessible(true);
            shown.set(this, true);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    public static class Builder {

        private Bundle mmBundle = new Bundle();
        private DialogInterface.OnKeyListener mmDialogKeyListener;//捕获返回键


        public Builder setDialogKeyListener(DialogInterface.OnKeyListener listener){
            mmDialogKeyListener=listener;
            return this;
        }

        /**
         * Each call gives the shared instance a new bundle holding only the content and sets con
         * directly, which the nested Builder can do although the field is private.
         */
        private PlatformGongGaoDialog create(Context context,String content) {
            PlatformGongGaoDialog dialog = PlatformGongGaoDialog.getInstance();
            Bundle b=new Bundle();
            b.putString("content",content);
            dialog.setArguments(b);
            dialog.con = context;
            dialog.setmDialogKeyListener(mmDialogKeyListener);
            return dialog;
        }

        /**
         * Returns null without showing when the manager is null; otherwise returns the shared
         * instance after adding it under TAG.
         */
        public PlatformGongGaoDialog show(Context context,String content,  FragmentManager mfragmentManager) {

            if (mfragmentManager == null) {

                MCLog.e(TAG, "show error : fragment manager is null.");

                return null;
            }

            PlatformGongGaoDialog dialog = create(context,content);

            MCLog.d(TAG, "show SelectPTBTypeDialog.");

            dialog.showAllowingStateLoss(mfragmentManager, TAG);

            return dialog;
        }
    }
}
