/*
 * Shows one gift pack from the launching intent's extras, using the host app's own label and icon
 * when no game name or icon is passed. The "novice" extra decides the button: "-1" gives a claim
 * button that posts GiftsGetProcess with this screen's handler, and any other value is shown as
 * the code and copied. When a claim succeeds, the handler fills in the received code and swaps the
 * button's listener, so later taps copy instead of claiming again.
 */
package com.weldatra.sharesdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.weldatra.sharesdk.common.Constant;
import com.weldatra.sharesdk.http.process.GiftsGetProcess;
import com.weldatra.sharesdk.utils.MCHInflaterUtils;
import com.weldatra.sharesdk.utils.TimeStampUtil;
import com.weldatra.sharesdk.view.round.CircleImageView;

import java.io.File;

/**
 * 礼包详情
 *
 */
public class McGiftsDetailActivity extends Activity {
	/* 包管理器 */
	PackageManager packageManager = null;
	/* 本应用的信息 */
	ApplicationInfo applicationInfo = null;
	private TextView tv_name;
	private CircleImageView iv_icon;
	private View view1;
	private View view2;
	private TextView bt1;
	private TextView bt2;
	private TextView coments;
	private TextView name;
	private TextView startTimeView;
	private TextView endTimeView;
	private TextView rule;
	private TextView jihuoma;
	private Button fuzhi;

	/**
	 * Receives the result of the GiftsGetProcess posted from the claim button.
	 */
	public Handler handler = new Handler() {
		@SuppressLint("ShowToast")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case Constant.GIFT_GET_SUCCESS:
				final String libao = (String) msg.obj;

				// The text view shows the trimmed code, while the clipboard listener below copies
				// the string as received.
				jihuoma.setText(libao.trim());
				fuzhi.setText("複製");
				// Replaces the listener set in initView, so the button stops posting claim
				// requests after a success.
				fuzhi.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
						cm.setText(libao);
						Toast.makeText(McGiftsDetailActivity.this,"禮包碼已經複製成功!", Toast.LENGTH_SHORT).show();
					}
				});
				Toast.makeText(McGiftsDetailActivity.this,"禮包領取成功！已保存至存號箱", Toast.LENGTH_SHORT).show();
				break;
			case Constant.GIFT_GET_FAIL:
				// 获取回调信息
				String error = (String) msg.obj;
				// Concatenating with "" turns a null error into the text "null" instead of failing
				// inside setText.
				Toast.makeText(McGiftsDetailActivity.this, ""+error,Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	/**
	 * Reads fields filled in onCreate, so it can only be called after onCreate has run.
	 */
	public String getApplicationName() {
		return (String) packageManager.getApplicationLabel(applicationInfo);
	}

	public Drawable getApplicationIcon() {
		return packageManager.getApplicationIcon(applicationInfo);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(MCHInflaterUtils.getLayout(this, "activity_mch_gift_take"));
		// 初始化获取包管理器
		try {
			// Looks up this app's own package with flags 0; a NameNotFoundException leaves
			// applicationInfo null.
			packageManager = getApplicationContext().getPackageManager();
			// 获取本应用信息
			applicationInfo = packageManager.getApplicationInfo(
					getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			applicationInfo = null;
		}
		// initView must run first because initData writes into the views it finds.
		initView();
		initData();

	}

	private void initData() {
		// The raw "start" and "end" extras are formatted by TimeStampUtil before display.
		startTimeView.setText(TimeStampUtil.getFormatedTimetod(getIntent()
				.getStringExtra("start")));
		endTimeView.setText(TimeStampUtil.getFormatedTimetod(getIntent()
				.getStringExtra("end")));
		name.setText(getIntent().getStringExtra("giftbag_name")); 
		rule.setText(getIntent().getStringExtra("digest"));
		// The "icon" extra is treated as a local file path and turned into a file URI; a missing
		// or empty value falls back to the app icon.
		if (!TextUtils.isEmpty(getIntent().getStringExtra("icon"))) {
			iv_icon.setImageURI(Uri.fromFile(new File(getIntent().getStringExtra("icon"))));
		} else {
			iv_icon.setImageDrawable(getApplicationIcon());
		}
		if (!TextUtils.isEmpty(getIntent().getStringExtra("gamename"))) {
			tv_name.setText(getIntent().getStringExtra("gamename"));
		} else {
			tv_name.setText(getApplicationName());
		}
	}

	private void initView() {
		TextView tv_title = (TextView) findViewById(MCHInflaterUtils.getControl(this,
				"tv_mch_header_title"));
		tv_title.setText("禮包");
		ImageView iv_back = (ImageView) findViewById(MCHInflaterUtils.getControl(this,
				"iv_mch_header_back"));
		iv_back.setVisibility(View.VISIBLE);
		iv_back.setOnClickListener(backClick);
		ImageView iv_close = (ImageView) findViewById(MCHInflaterUtils.getControl(this,
				"iv_mch_header_close"));
		// The close icon is hidden but shares backClick with the back icon, so both just finish.
		iv_close.setVisibility(View.GONE);
		iv_close.setOnClickListener(backClick);
		name = (TextView) findViewById(MCHInflaterUtils.getControl(this,
				"mch_gift_take_name"));
		jihuoma = (TextView) findViewById(MCHInflaterUtils.getControl(this,
				"mch_gift_jihuoma"));
		fuzhi = (Button) findViewById(MCHInflaterUtils.getControl(this,
				"mch_gift_take_fuzhi"));
		startTimeView = (TextView) findViewById(MCHInflaterUtils.getControl(this,
				"mch_gift_time_start"));
		endTimeView = (TextView) findViewById(MCHInflaterUtils.getControl(this,
				"mch_gift_time_end"));
		rule = (TextView) findViewById(MCHInflaterUtils.getControl(this,
				"mch_tv_gift_rule"));
		view1 = findViewById(MCHInflaterUtils.getControl(this,
				"mch_gift_take_view1"));
		view2 = findViewById(MCHInflaterUtils.getControl(this,
				"mch_gift_take_view2"));
		// Only the exact value "-1" gives the claim label; any other value is treated as the code
		// itself and shown at once.
		if (getIntent().getStringExtra("novice").equals("-1")) {
			fuzhi.setText("領取");
		} else {
			fuzhi.setText("複製");
			jihuoma.setText(getIntent().getStringExtra("novice"));
		}

		iv_icon = (CircleImageView) findViewById(MCHInflaterUtils.getControl(this,
				"mch_icon"));
		tv_name = (TextView) findViewById(MCHInflaterUtils.getControl(this,
				"mch_name"));
		fuzhi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The extra is read again on each tap rather than cached, and a claim hands its
				// result to handler on the main thread.
				if (getIntent().getStringExtra("novice").equals("-1")) {
					GiftsGetProcess getGift = new GiftsGetProcess(McGiftsDetailActivity.this);
					getGift.post(handler);
					
				} else {
					ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
					cm.setText(getIntent().getStringExtra("novice"));
					Toast.makeText(McGiftsDetailActivity.this, "禮包碼複製成功", Toast.LENGTH_SHORT).show();

				}

			}
		});
	}

	/**
	 * 返回
	 */
	View.OnClickListener backClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};
}
