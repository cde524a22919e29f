/*
 * Shows a draggable floating button over other apps from a background service, and docks it to a
 * screen edge when idle. onCreate inflates the layout, adds it to the WindowManager, wires the
 * touch and menu listeners, and schedules the first docking. All later timing runs through
 * floatHandler on the main thread. A tap toggles a menu whose entries open the personal-info
 * screen, open the announcement page, or stop the service, while a drag moves the window and
 * restarts the idle timer. backgroundRunnable docks and fades the icon, and floatRunable closes a
 * menu that has stayed open.
 */
package com.weldatra.sharesdk.server;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.weldatra.sharesdk.activity.MCPersonalInfoActivity;
import com.weldatra.sharesdk.activity.ZeroGonggaoActivity;
import com.weldatra.sharesdk.configs.MCHConstant;
import com.weldatra.sharesdk.dialog.PlatformGongGaoDialog;
import com.weldatra.sharesdk.http.process.GameGonggaoProcess;
import com.weldatra.sharesdk.miui.XiaomiUtil;
import com.weldatra.sharesdk.receive.HomeKeyEventBroadCastReceiver;
import com.weldatra.sharesdk.utils.DeviceInfo;
import com.weldatra.sharesdk.utils.MCLog;
import com.weldatra.sharesdk.utils.PreSharedManager;

/**
 * 游戏的悬浮窗口
 */
public class MCHFloatService extends Service {
	/**
	 * Registered in onCreate and unregistered in onDestroy, so these two calls must stay paired.
	 */
	HomeKeyEventBroadCastReceiver homeReceiver;

	private final String TAG = "MCHFloatService";

	WindowManager wm = null;

	WindowManager.LayoutParams wmParams = null;

	View view;

	// 当前的坐标
	private float x;
	/**
	 * Together with x, holds the latest finger position in window coordinates: the raw screen
	 * position, with the status bar height taken off y.
	 */
	private float y;

	// 按下时手指在悬浮窗内的坐标
	private float mTouchStartX;
	/**
	 * Finger offset inside the view at ACTION_DOWN; subtracting it keeps the same point of the
	 * view under the finger while dragging.
	 */
	private float mTouchStartY;

	// 按下时的x，y坐标
	private float StartX;
	/**
	 * Uses the same coordinates as x and y, and is compared with them to tell a tap from a drag.
	 */
	private float StartY;

	// 屏幕宽度
	private int width;

	RelativeLayout llMenuList;
	ImageView txtChannel;

	/**
	 * Mirrors whether llMenuList is visible; contralFloating picks show or hide from it.
	 */
	private boolean floatingIsShow;

	/**
	 * Holds the icon image chosen last; backgroundRunnable fades whichever drawable
	 * hideViewPosition picked.
	 */
	private Drawable drawable;

	private GameGonggaoProcess gameGonggaoProcess;

	// 判定为拖动的最小移动距离
	private static final int FLOATING_MOVE_DISTANCE = 5;

	/**
	 * Delay in milliseconds, used both to auto-close an open menu and to dock after the last
	 * interaction.
	 */
	private static final int FLOATING_SHOW_TIME = 3000;

	/** 显示时间 */
	private static final int SHOW_TIME = 5000;

	/**
	 * Window type set in createView on API 26 and above.
	 */
	private static final int WINDOW_TYPE = 2038;

	private PlatformGongGaoDialog gongGaoDialog;

	/**
	 * Read once, after the view is added, and used to shift raw touch y into window coordinates.
	 */
	private int deviceTopBarHeight;

	private String login;

	@SuppressLint("NewApi")
	@Override
	public void onCreate() {
		MCLog.w(TAG, "fun#onCreate--------");
		super.onCreate();
		init();
		// The first docking happens 5 seconds after creation, unless an interaction reschedules it
		// first.
		floatHandler.postDelayed(backgroundRunnable, SHOW_TIME);
		registerbro();
	}

	private void init() {
		// The layout is looked up by name at runtime. The view must exist before createView and
		// initView, and both return early if it is null.
		view = LayoutInflater.from(this).inflate(getResources().getIdentifier("floating_mch_menu", "layout", getPackageName()), null);
		// createView attaches the window and touch listener, then initView looks up the children
		// that listener uses; all of this runs in onCreate on the main thread, before any touch
		// can arrive.
		createView();
		initData();
		initView();
	}

	private void initData() {
		floatingIsShow = false;
	}

	@SuppressLint("NewApi")
	private void initView() {
		if (view == null) {
			MCLog.w(TAG, "fun#initView view is null");
			return;
		}
		
		login = PreSharedManager.getString("logincode",MCHFloatService.this);

		llMenuList = (RelativeLayout) view.findViewById(getResources().getIdentifier("ll_mch_menu_list", "id", getPackageName()));
		// The menu starts hidden, which matches floatingIsShow being set to false in initData.
		llMenuList.setVisibility(View.GONE);

		txtChannel = (ImageView) view.findViewById(getResources().getIdentifier("txt_mch_channel_name", "id", getPackageName()));

		//个人中心
		LinearLayout floating_personal = (LinearLayout) view.findViewById(getResources().getIdentifier("ll_mch_floating_personal", "id", getPackageName()));

		//游戏公告
		LinearLayout floating_pack = (LinearLayout) view.findViewById(getResources().getIdentifier("ll_mch_floating_pack", "id", getPackageName()));

		// 关闭悬浮窗
		LinearLayout floating_gonglue = (LinearLayout) view.findViewById(getResources().getIdentifier("ll_mch_floating_gonglue", "id", getPackageName()));

		floating_personal.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MCHFloatService.this, MCPersonalInfoActivity.class);
				// A service context has no task of its own, so starting an activity from it
				// requires FLAG_ACTIVITY_NEW_TASK.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		});

		floating_pack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Created on the first click and reused on later clicks.
				if(gameGonggaoProcess == null){
					gameGonggaoProcess = new GameGonggaoProcess();
				}
				String url = gameGonggaoProcess.getUrl();
				gonggaoDialog(url);
			}
		});

		floating_gonglue.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Sets the float-open flag to "1" and then calls stopSelf, which leads to
				// onDestroy removing the overlay.
				MCHConstant.getInstance().setFloatOpen("1");
				stopSelf();
			}
		});
	}
	
	private void gonggaoDialog(String url){
			Intent intent = new Intent(MCHFloatService.this, ZeroGonggaoActivity.class);
			intent.putExtra("html", url);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
	}

	/**
	 * Dismisses gongGaoDialog when one is set and ignores a null dialog.
	 */
	View.OnClickListener dissmissClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (gongGaoDialog != null) {
				gongGaoDialog.dismiss();
			}
		}
	};

	private void registerbro() {
		homeReceiver = new HomeKeyEventBroadCastReceiver();
		IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		registerReceiver(homeReceiver, filter);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		startForeground(0, null);
		super.onStart(intent, startId);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		// Pending docking is cancelled first, because its run calls updateViewLayout on the view
		// that is removed below.
		floatHandler.removeCallbacks(backgroundRunnable);
		unregisterReceiver(homeReceiver);
		wm.removeView(view);
		super.onDestroy();
	}

	/**
	 * 创建View
	 */
	@SuppressLint({ "RtlHardcoded", "ClickableViewAccessibility" })
	private void createView() {
		if (view == null) {
			MCLog.w(TAG, "fun#createView view is null");
			return;
		}

		wm = (WindowManager) getApplicationContext().getSystemService(WINDOW_SERVICE);

		// Screen width is captured once here; hideViewPosition uses half of it to pick the docking
		// side.
		width = wm.getDefaultDisplay().getWidth();

		wmParams = new WindowManager.LayoutParams();

		int Version = android.os.Build.VERSION.SDK_INT;
		// Window type depends on the API level. Level 26 and above uses WINDOW_TYPE, and 24 to 25
		// use TYPE_PRIORITY_PHONE. Levels 19 to 23 use TYPE_PRIORITY_PHONE on MIUI and TYPE_TOAST
		// elsewhere, and anything below 19 uses TYPE_PRIORITY_PHONE.
		if (Version >= 26) {
			wmParams.type = WINDOW_TYPE;
		} else if (Version >= 24) {
			wmParams.type = WindowManager.LayoutParams.TYPE_PRIORITY_PHONE;
		} else if (Version >= 19) {
			if (XiaomiUtil.isMIUI()) {
				wmParams.type = WindowManager.LayoutParams.TYPE_PRIORITY_PHONE;
			} else {
				wmParams.type = WindowManager.LayoutParams.TYPE_TOAST;
			}
		} else {
			wmParams.type = WindowManager.LayoutParams.TYPE_PRIORITY_PHONE;
		}

		// 悬浮窗不获取焦点
		wmParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

		// 设置图片格式，效果为背景透明
		wmParams.format = PixelFormat.RGBA_8888;

		// With LEFT|TOP gravity, wmParams.x and y are offsets from the top-left corner, which
		// updateViewPosition and hideViewPosition rely on.
		wmParams.gravity = Gravity.LEFT | Gravity.TOP;

		// 设置悬浮窗口位置和长宽数据
		wmParams.x = 0;
		wmParams.y = 0;

		wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

		// The view is on screen from here on, and its window size follows the content.
		wm.addView(view, wmParams);

		deviceTopBarHeight = DeviceInfo.getStatusBarHeight(MCHFloatService.this);

		view.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				x = event.getRawX();
				// The status bar height is subtracted so y is in the same frame as wmParams.y; for
				// example, a raw y of 500 with a 60 px bar gives 440.
				y = event.getRawY() - deviceTopBarHeight;
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					StartX = x;
					StartY = y;
					// 记录按下时在悬浮窗内的位置
					mTouchStartX = event.getX();
					mTouchStartY = event.getY();

					break;
				case MotionEvent.ACTION_MOVE:
					// Every move restores the full-opacity icon, undoing the fade applied by
					// backgroundRunnable.
					drawable = getResources().getDrawable(getResources().getIdentifier("mch_float_nomal_shape_tupian", "drawable", getPackageName()));
					drawable.mutate().setAlpha(255);
					txtChannel.setImageDrawable(drawable);

					// 说明是拖动
					if (Math.abs(x - StartX) > FLOATING_MOVE_DISTANCE || Math.abs(y - StartY) > FLOATING_MOVE_DISTANCE) {
						// 将悬浮窗关闭
						hideFloating();

						// 将按钮的颜色还原,设置定时任务
						setChannelBackground();
					}
					// The window follows the finger on every move, even while the movement is
					// below the drag threshold.
					updateViewPosition();
					break;
				case MotionEvent.ACTION_UP:

					// It counts as a tap only if both axes moved less than 5 px. A move of exactly
					// 5 px on one axis is neither a drag above nor a tap here, so the menu is
					// neither closed nor toggled.
					if (Math.abs(x - StartX) < FLOATING_MOVE_DISTANCE && Math.abs(y - StartY) < FLOATING_MOVE_DISTANCE) {
						contralFloating();
					}

					updateViewPosition();

					// Offsets are cleared after each gesture, and the next ACTION_DOWN sets them
					// again.
					mTouchStartX = mTouchStartY = 0;
					break;
				}

				// Returning false leaves the event unconsumed, so the view's own touch handling
				// also runs.
				return false;
			}
		});
	}

	/**
	 * Created on the main thread while the service is built, so posted runnables run there
	 * alongside the touch callbacks.
	 */
	Handler floatHandler = new Handler();

	/**
	 * Closes the menu FLOATING_SHOW_TIME after showFloating posts it.
	 */
	Runnable floatRunable = new Runnable() {
		@Override
		public void run() {
			if (llMenuList.isShown()) {
				hideFloating();
			}
		}
	};

	/** 隐藏 */
	private void hideFloating() {
		// The isShown guard makes a second call do nothing.
		if (llMenuList.isShown()) {
			floatingIsShow = false;
			llMenuList.setVisibility(View.GONE);

			floatHandler.removeCallbacks(backgroundRunnable);
			// Hiding the menu restarts the docking timer at 3 seconds and cancels the pending
			// auto-close.
			floatHandler.postDelayed(backgroundRunnable, FLOATING_SHOW_TIME);

			if (floatHandler != null && floatRunable != null) {
				floatHandler.removeCallbacks(floatRunable);
			}
		}
	}

	/** 显示 */
	private void showFloating() {
		if (!llMenuList.isShown()) {
			floatingIsShow = true;

			llMenuList.setVisibility(View.VISIBLE);

			drawable = getResources().getDrawable(getResources().getIdentifier("mch_float_nomal_shape_tupian", "drawable", getPackageName()));
			drawable.mutate().setAlpha(255);
			txtChannel.setImageDrawable(drawable);
			
			// Docking is rescheduled before floatRunable is posted with the same delay, so the
			// snap runs first. The auto-close then hides the menu and schedules another docking 3
			// seconds later.
			setChannelBackground();
			if (floatHandler != null && floatRunable != null) {
				floatHandler.postDelayed(floatRunable, FLOATING_SHOW_TIME);
			}
		}
	}

	private void contralFloating() {
		if (floatingIsShow) {
			hideFloating();
		} else {
			showFloating();
		}
	}

	/**
	 * 更新 x ,y 的值
	 */
	private void updateViewPosition() {
		// The new window origin is the finger position minus the grab offset; for example, a
		// finger at (300, 440) grabbed 20, 30 inside the view gives an origin of (280, 410).
		wmParams.x = (int) (x - mTouchStartX);
		wmParams.y = (int) (y - mTouchStartY);
		wm.updateViewLayout(view, wmParams);
	}

	private void hideViewPosition() {
		int left = getResources().getIdentifier("mch_float_left", "drawable", getPackageName());
		int right = getResources().getIdentifier("mch_float_right", "drawable", getPackageName());
		// Docks to the left edge when the origin is at or left of mid-screen, and otherwise sets x
		// to the full width; with a width of 1080, x 540 docks left and x 541 docks right.
		if (wmParams.x <= (width / 2)) {
			// An origin within one view height of the top is also pulled up to y 0; otherwise y is
			// kept.
			if (wmParams.y <= (view.getHeight())) {
				// Docking on the left uses the drawable named right, and docking on the right uses
				// the one named left.
				drawable = getResources().getDrawable(right);
				wmParams.y = 0;
			} else {
				drawable = getResources().getDrawable(right);
			}
			wmParams.x = 0;
		} else {
			if (wmParams.y <= (view.getHeight())) {
				drawable = getResources().getDrawable(left);
				wmParams.y = 0;
			} else {
				drawable = getResources().getDrawable(left);
			}
			wmParams.x = width;
		}

		wm.updateViewLayout(view, wmParams);
	}

	/** 将按钮贴边并变为半透明 */
	Runnable backgroundRunnable = new Runnable() {
		@Override
		public void run() {
			// hideViewPosition assigns drawable right before the fade below is applied to it.
			hideViewPosition();
			// An alpha of 100 out of 255 leaves the docked icon partly transparent.
			drawable.mutate().setAlpha(100);
			txtChannel.setImageDrawable(drawable);
		}
	};

	private void setChannelBackground() {
		// Removing first keeps only one docking pending, so each interaction pushes docking to 3
		// seconds after itself.
		floatHandler.removeCallbacks(backgroundRunnable);
		floatHandler.postDelayed(backgroundRunnable, FLOATING_SHOW_TIME);
	}
}
