/*
 * Builds and drives a draggable floating menu whose buttons open Facebook links, a share action,
 * an FAQ screen and the user center. checkFloatingPermission posts a request whose successful
 * reply reaches messageHandler, which passes three link strings to showMenu. showMenu creates the
 * float under the tag "zerofloat", the same tag the dismiss, hide and show calls use. Taps toggle
 * between an open list and a bare logo; after a collapse or a drag, snapToEdge waits three seconds
 * and then parks the window half off the left or right edge at half opacity.
 */
package com.weldatra.sharesdk.bean;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lzf.easyfloat.EasyFloat;
import com.lzf.easyfloat.enums.ShowPattern;
import com.lzf.easyfloat.enums.SidePattern;
import com.lzf.easyfloat.interfaces.OnFloatCallbacks;
import com.lzf.easyfloat.interfaces.OnInvokeView;
import com.weldatra.sharesdk.MCApiFactory;
import com.weldatra.sharesdk.activity.MCFAQActivity;
import com.weldatra.sharesdk.common.Constant;
import com.weldatra.sharesdk.dialog.DialogUtil;
import com.weldatra.sharesdk.entity.Datas;
import com.weldatra.sharesdk.http.process.FacebookShareProcess;
import com.weldatra.sharesdk.utils.CheckApkExist;
import com.weldatra.sharesdk.utils.MCLog;
import com.weldatra.sharesdk.utils.PermissionUtils;

/**
 * @ Description: facebook相关的操作，包括相关的按钮显示，点击打开fb群组
 */


public class FloatingMenu {
    private static final String TAG = "FloatingModel";
    /**
     * True when the next tap should open the list, and false after a tap has opened it. Each tap
     * flips it, and dragEnd sets it back to true.
     */
    private boolean menuExpanded = true;
    private Context context;
    /**
     * Set together with hideRunnable by snapToEdge, so a non-null hideRunnable means handler is
     * set. The click and drag handlers rely on this when they cancel the pending snap.
     */
    private Handler handler;
    private Runnable hideRunnable;
    private RelativeLayout menuListLayout = null;
    private RelativeLayout facebookLayout;
    private RelativeLayout groupLayout;
    private RelativeLayout shareLayout;
    private RelativeLayout faqLayout;
    private RelativeLayout userCenterLayout;
    private ImageView channelLogo = null;
    /**
     * Only half of this width stays visible once snapToEdge parks the window.
     */
    private int viewWidth;
    private final int hideDelayMs = 1000;

    public FloatingMenu(Context context) {
        this.context = context;
    }

    /**
     * Both the service and the group buttons come here. If the Facebook app is detected,
     * getFacebookUrl rewrites the link; otherwise the string itself is opened as a web URI.
     */
    public void openFacebookGroup(String fb_service) {
        if (CheckApkExist.checkFacebookExist(context)) {
            openFacebookApp(fb_service);
        } else {
            openFacebookWeb(fb_service);
        }
    }

    /**
     * Both branches end in the same FacebookShareProcess request, with messageHandler as the reply
     * target. It is sent directly when the permission check passes, or after the dialog's positive
     * button is pressed. The negative button does nothing, so no menu appears. Dialog texts come
     * from string resources looked up by name.
     */
    public void checkFloatingPermission(Activity activity) {
        if (PermissionUtils.checkPermission(activity)) {

            new FacebookShareProcess(activity)
                    .post(messageHandler);
        } else {
            new AlertDialog.Builder(activity)
                    .setTitle(activity.getResources().getString(DialogUtil.getIdByName(activity, "string", "floatingpermission")))
                    .setMessage(activity.getResources().getString(DialogUtil.getIdByName(activity, "string", "floatingauthorization")))
                    .setPositiveButton(activity.getResources().getString(DialogUtil.getIdByName(activity, "string", "togonauthorization")), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            new FacebookShareProcess(activity)
                                    .post(messageHandler);

                        }
                    }).setNegativeButton(activity.getResources().getString(DialogUtil.getIdByName(activity, "string", "cancleauthorization")), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    //取消对应处理逻辑
                }
            }).show();
        }
    }

    /**
     * The three EasyFloat calls act on the window that showMenu creates under the shared tag
     * "zerofloat". Before showMenu has run, no float with that tag exists.
     */
    public void dismissFloating() {
        EasyFloat.dismissAppFloat("zerofloat");
    }

    public void hideFloating() {
        EasyFloat.hideAppFloat("zerofloat");
    }

    public void showFloating() {
        EasyFloat.showAppFloat("zerofloat");
    }


    /**
     * Receives the three link strings from messageHandler, and an empty string hides the matching
     * button. context must be an Activity, because it is cast for EasyFloat.with and for the
     * window manager inside the callbacks.
     */
    private void showMenu(String fb_share, String fb_service, String fb_group) {
        LayoutInflater mLayoutInflater = LayoutInflater.from(context);
        View view = mLayoutInflater.inflate(context.getResources().getIdentifier("floating_mch_menu", "layout", context.getPackageName()), null);
        //这里获取屏幕的高度，方便悬浮窗口显示
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point p = new Point();
        wm.getDefaultDisplay().getSize(p);
        int screeHeight = p.y;

        // Starts the float at the left edge, a third of the way down the screen. On a screen 1920
        // px tall, y is 1920 / 3 = 640.
        EasyFloat.with((Activity) context)
                .setTag("zerofloat")
                .setSidePattern(SidePattern.RESULT_HORIZONTAL)
                .setShowPattern(ShowPattern.ALL_TIME)
                .setLocation(0, screeHeight / 3)
                .setLayout(context.getResources().getIdentifier("floating_mch_menu", "layout", context.getPackageName()),
                        new OnInvokeView() {
                            @Override
                            public void invoke(final View view) {
                                // Measured here, as the window is not laid out yet (its width is
                                // still 0); taken once and reused by every later snap, even if the
                                // view is resized.
                                viewWidth = getViewBounds(view)[2];
                                MCLog.i(TAG, "viewWidth=" + viewWidth);
                                // Views are found by resource names through getIdentifier, so the
                                // layout must define all seven ids. Otherwise findViewById returns
                                // null and the later calls on these fields fail.
                                menuListLayout = (RelativeLayout) view.findViewById(context.getResources().getIdentifier("ll_mch_menu_list", "id", context.getPackageName()));
                                facebookLayout = (RelativeLayout) view.findViewById(context.getResources().getIdentifier("ll_mch_floating_facebook", "id", context.getPackageName()));
                                channelLogo = (ImageView) view.findViewById(context.getResources().getIdentifier("txt_mch_channel_name", "id", context.getPackageName()));
                                groupLayout = (RelativeLayout) view.findViewById(context.getResources().getIdentifier("ll_mch_floating_group", "id", context.getPackageName()));
                                shareLayout = (RelativeLayout) view.findViewById(context.getResources().getIdentifier("ll_mch_floating_share", "id", context.getPackageName()));
                                userCenterLayout = (RelativeLayout) view.findViewById(context.getResources().getIdentifier("ll_mch_user_center", "id", context.getPackageName()));
                                faqLayout = (RelativeLayout) view.findViewById(context.getResources().getIdentifier("ll_mch_faq", "id", context.getPackageName()));

                                //判断接口返回的各个按钮idwide情况,如果有的话显示，没有的话直接隐藏
                                if (TextUtils.isEmpty(fb_share)) {
                                    shareLayout.setVisibility(View.GONE);
                                }
                                if (TextUtils.isEmpty(fb_group)) {
                                    groupLayout.setVisibility(View.GONE);
                                }
                                if (TextUtils.isEmpty(fb_service)) {
                                    facebookLayout.setVisibility(View.GONE);
                                }

                                // A tap first cancels any pending snap, so the window does not
                                // jump while the list is being opened or closed.
                                view.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (hideRunnable != null) {
                                            handler.removeCallbacks(hideRunnable);
                                        }

                                        // Opening branch: the window loses its logo background,
                                        // the logo moves to channelLogo and the list is shown. No
                                        // snap is scheduled here, so an open menu stays fully in
                                        // place until the next tap or drag.
                                        if (menuExpanded) {

                                            int[] m = getViewBounds(view);

                                            view.setBackgroundResource(0);
                                            channelLogo.setBackgroundResource(context.getResources().getIdentifier("ic_logo", "drawable", context.getPackageName()));
                                            menuListLayout.setVisibility(View.VISIBLE);
                                        } else {

                                            int[] m = getViewBounds(view);

                                            //屏幕宽高
                                            Point point = new Point();
                                            //获得屏幕宽和高
                                            WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                                            manager.getDefaultDisplay().getSize(point);
                                            int screenWidth = point.x;

                                            // Closing branch: the list is hidden, the window shows
                                            // the logo again and snapToEdge is armed with the
                                            // current screen width, so three seconds later the
                                            // logo slides half off an edge.
                                            menuListLayout.setVisibility(View.GONE);
                                            view.setBackgroundResource(context.getResources().getIdentifier("ic_logo", "drawable", context.getPackageName()));

                                            snapToEdge(view, screenWidth);
                                        }
                                        // Both branches restore full opacity, undoing the 0.5
                                        // alpha a previous snap may have set, before the state
                                        // flips.
                                        view.setAlpha(1.0f);
                                        menuExpanded = !menuExpanded;
                                    }
                                });

                                // The service and group buttons both call openFacebookGroup and
                                // differ only in the string they pass.
                                facebookLayout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        openFacebookGroup(fb_service);
                                    }
                                });

                                groupLayout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        openFacebookGroup(fb_group);
                                    }
                                });

                                // Sharing and the user center are handed to the object from
                                // MCApiFactory.getMCApi(); sharing also casts context to Activity.
                                shareLayout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        //分享
                                        MCApiFactory.getMCApi().facebookShare((Activity) context);
                                    }
                                });

                                faqLayout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Started from the float's context, which is an Activity
                                        // here, so the intent needs no new-task flag.
                                        context.startActivity(new Intent(context, MCFAQActivity.class));
                                    }
                                });

                                userCenterLayout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        //个人中心
                                        MCApiFactory.getMCApi().ShowPersonalinfo(context);

                                    }
                                });

                            }
                        })
                .setDragEnable(true)
                .registerCallbacks(new OnFloatCallbacks() {
                    @Override
                    public void createdResult(boolean isCreated, @Nullable String msg, @Nullable View view) {

                    }
                    @Override
                    public void show(@NonNull View view) {

                    }
                    @Override
                    public void hide(@NonNull View view) {

                    }
                    @Override
                    public void dismiss() {

                    }
                    @Override
                    public void touchEvent(@NonNull View view, @NonNull MotionEvent motionEvent) {
                        // On every touch, the window flags are reset to not-touch-modal and
                        // not-focusable. Touches outside the float then reach the activity below,
                        // and the FLAG_LAYOUT_NO_LIMITS that snapToEdge adds is dropped while the
                        // window is being handled.
                        WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) view.getLayoutParams();
                        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

                        ((Activity) context).getWindowManager().updateViewLayout(view,layoutParams);
                    }
                    @Override
                    public void drag(@NonNull View view, @NonNull MotionEvent motionEvent) {
                        // While dragging, the window stays opaque and any pending snap is
                        // cancelled, so the delayed half-hide cannot move it under the finger.
                        view.setAlpha(1.0f);
                        if (hideRunnable != null) {
                            handler.removeCallbacks(hideRunnable);
                        }
                    }
                    @Override
                    public void dragEnd(@NonNull View view) {
                        // The list closes on drop as a collapsing tap closes it, so the next tap
                        // opens it again.
                        menuListLayout.setVisibility(View.GONE);
                        // If a tap had opened the list, the logo background comes back and the
                        // flag resets to true, matching the state a collapsing tap leaves behind.
                        if (!menuExpanded) {
                            view.setBackgroundResource(context.getResources().getIdentifier("ic_logo", "drawable", context.getPackageName()));
                            menuExpanded = true;
                        }
                        //屏幕宽高
                        Point point = new Point();
                        //获得屏幕宽和高
                        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                        manager.getDefaultDisplay().getSize(point);
                        int screenWidth = point.x;

                        // Each drop arms a fresh three-second snap.
                        snapToEdge(view, screenWidth);
                    }
                }).show();
    }

    /**
     * Replaces handler and hideRunnable with new ones and posts the runnable after 3000 ms.
     * Because the fields are overwritten, later taps and drags can cancel only the most recent
     * runnable. When it runs, it reads the window's current on-screen x, lets the window extend
     * past the screen edge and moves it so that half of viewWidth is hidden.
     */
    private void snapToEdge(final View view, final int screenWidth) {
        handler = new Handler();
        hideRunnable = new Runnable() {
            @Override
            public void run() {

                WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) view.getLayoutParams();
                int[] m = getViewBounds(view);
                layoutParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                MCLog.i(TAG, "dragEnd.x=" + layoutParams.x + "dragEnd.y=" + layoutParams.y);

                //贴靠最近的左右边缘，隐藏一半
                if (m[0] < 50) {
                    layoutParams.x = -(viewWidth / 2);
                } else {
                    layoutParams.x = screenWidth - viewWidth / 2;
                }

                MCLog.i(TAG, "dragEnd.x=" + layoutParams.x + "dragEnd.y=" + layoutParams.y);
                MCLog.i(TAG, "view.x" + viewWidth / 2);
                Activity mActivity = (Activity) context;
                WindowManager windowManager = mActivity.getWindowManager();
                // updateViewLayout throws IllegalArgumentException when the view is no longer
                // attached to the window manager, for example after dismissFloating. The delayed
                // run then logs the error instead of crashing.
                try {
                    windowManager.updateViewLayout(view, layoutParams);
                } catch (IllegalArgumentException e) {
                    MCLog.e(TAG, e.getMessage());
                }

                // Half opacity marks the parked state; a tap or a drag sets it back to 1.0.
                view.setAlpha(0.5f);
            }
        };
        handler.postDelayed(hideRunnable, 3000);
    }

    /**
     * Returns {screen x, screen y, width, height}. The size comes from measuring with UNSPECIFIED
     * specs: the width and height the view asks for with no parent limit. This makes it usable
     * before layout, and the call also overwrites the view's measured size.
     */
    public int[] getViewBounds(@NonNull View view) {
        int[] bounds = new int[4];
        int[] origin = new int[2];
        view.getLocationOnScreen(origin);

        bounds[0] = origin[0];
        bounds[1] = origin[1];

        view.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED));

        bounds[2] = view.getMeasuredWidth();
        bounds[3] = view.getMeasuredHeight();
        return bounds;
    }

    /**
     * Opens fb_service itself with ACTION_VIEW, so it must be a full URI with a scheme some app
     * can handle; if none can, startActivity throws ActivityNotFoundException.
     */
    private void openFacebookWeb(String fb_service) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        String facebookURL = "https://www.facebook.com/groups/" + context.getResources().getString(DialogUtil.getIdByName(context, "string", "facebook_group_url_page")) + "/";
        intent.setData(Uri.parse(fb_service));
        context.startActivity(intent);
    }

    private void openFacebookApp(String fb_service) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(getFacebookUrl(context, fb_service)));
        context.startActivity(intent);
    }

    /**
     * according to the Facebook App version, return url
     */
    public static String getFacebookUrl(Context context, String fb_service) {
        PackageManager packageManager = context.getPackageManager();
        String url = context.getResources().getString(DialogUtil.getIdByName(context, "string", "facebook_group_url_page"));
        try {
            int versionCode = packageManager.getPackageInfo(
                    "com.facebook.katana", 0).versionCode;
            if (versionCode >= 3002850) { // newer versions of fb app
                url = "fb://facewebmodal/f?href=" + fb_service;
            } else { // older versions of fb app
                url = "fb://page/" + url;
            }
        } catch (PackageManager.NameNotFoundException e) {
            url = "https://www.facebook.com/groups/" + url + "/";
            // normal web url
        }
        return url;
    }

    /**
     * 构建消息栈管理
     */
    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {
        // Created without a looper argument, so it runs on the thread that built this
        // FloatingMenu. Only FACEBOOK_SHARE_SUCCESS is handled, with msg.obj cast to Datas; any
        // other reply shows no menu.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == Constant.FACEBOOK_SHARE_SUCCESS) {
                Datas datas = (Datas) msg.obj;
                String fb_share = datas.getFb_share();
                String fb_service = datas.getFb_service();
                String fb_group = datas.getFb_group();
                showMenu(fb_share, fb_service, fb_group);
            }
        }
    };

    /**
     * Post message
     */
    private void postMessage(int what, Object obj) {
        // Wraps what and obj in a new Message and hands it to messageHandler, the same route the
        // share request's reply takes into showMenu.
        Message message = new Message();
        message.what = what;
        message.obj = obj;
        if (messageHandler != null) {
            messageHandler.sendMessage(message);
        }
    }
}
