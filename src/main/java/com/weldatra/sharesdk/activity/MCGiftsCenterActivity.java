/*
 * Shows the gift-package screen for the running game: onCreate and every onResume post a
 * GiftsProcess request with the handler, and the handler fills the header (game name, icon, gift
 * count) and the list from the reply. The header falls back to this app's label and icon, read
 * through the packageManager and applicationInfo fields that onCreate sets. The handler writes to
 * the view fields assigned in initview, so those must be bound before a reply is handled.
 */
package com.weldatra.sharesdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.weldatra.sharesdk.adapter.BoxListAdapter;
import com.weldatra.sharesdk.adapter.GiftListAdapter;
import com.weldatra.sharesdk.common.Constant;
import com.weldatra.sharesdk.entity.GiftsInfo;
import com.weldatra.sharesdk.entity.MyBoxInfo;
import com.weldatra.sharesdk.http.process.GiftsProcess;
import com.weldatra.sharesdk.utils.MCHInflaterUtils;

import java.io.File;

/**
 * 礼包中心
 */
public class MCGiftsCenterActivity extends Activity {

	private ListView lv;
	private TextView tvMybox;	
	private TextView tvGifts;
	private View view1,view2;
	private LinearLayout mch_layout_game;
	private TextView gameName;
	private ImageView icon;
	private TextView num;
	private GiftsInfo info;
	
	PackageManager packageManager = null;
	ApplicationInfo applicationInfo = null;
	
	/**
	 * Messages are handled on the thread that built the activity, so the view updates below run
	 * there.
	 */
	@SuppressLint("ShowToast")
	public Handler handler = new Handler() {
		
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case Constant.GIFT_FAIL:
				String errorMsg = (String)msg.obj;
				// Concatenating with "" makes a null message show as the text "null" instead of
				// failing.
				Toast.makeText(MCGiftsCenterActivity.this, ""+errorMsg, Toast.LENGTH_SHORT).show();
				break;
			
			/*
			 * 我的礼包有记录时返回
			 */
			case Constant.BOX_SUCCESS:
					MyBoxInfo boxInfo = (MyBoxInfo)msg.obj;
					// A box reply swaps the list's adapter, so it replaces any gift list on
					// screen.
					BoxListAdapter adapter = new BoxListAdapter(MCGiftsCenterActivity.this, boxInfo.getList());
					
					lv.setAdapter(adapter);
					lv.setVisibility(View.VISIBLE);
				
				break;
				
			case Constant.BOX_FAIL:
				String errorInfo = (String)msg.obj;						
				Toast.makeText(MCGiftsCenterActivity.this, ""+errorInfo, Toast.LENGTH_SHORT).show();
				break;
				
			case Constant.GIFT_SUCCESS:
				// The "0" reply is the empty case: header from the app's own label and icon, count
				// 0, list hidden.
				if(msg.obj == "0"){
					gameName.setText(getApplicationName());
					// Keeps an icon already shown by an earlier reply and only falls back when the
					// view is empty.
					if(icon.getDrawable() == null){
						icon.setImageDrawable(getApplicationIcon());
					}
					
						num.setText("0");
						lv.setVisibility(View.GONE);
					}
				else{
					
					info = (GiftsInfo)msg.obj;	
					num.setText(""+info.getData().size());
					// Header values come from the first entry, with app defaults; for three gifts
					// whose first has game_name "X" and an empty icon path, the count shows "3",
					// the name "X" and the app icon.
					String giftName=getApplicationName();
					if(info.getData().size()!=0){
						if(!TextUtils.isEmpty(info.getData().get(0).getGame_name())){
							giftName=info.getData().get(0).getGame_name();
						}
						if(!TextUtils.isEmpty(info.getData().get(0).getIcon())){
							// The icon field is treated as a local file path and loaded as a file
							// URI.
							icon.setImageURI(Uri.fromFile(new File(info.getData().get(0).getIcon())));
						}else{
							icon.setImageDrawable(getApplicationIcon());
						}
					}
					
					gameName.setText(giftName);
					// Covers an empty data list, where the block above sets no icon.
					if(icon.getDrawable() == null){
						icon.setImageDrawable(getApplicationIcon());
					}
					GiftListAdapter giftAdapter = new GiftListAdapter(MCGiftsCenterActivity.this, info.getData());
					lv.setVisibility(View.VISIBLE);
					lv.setAdapter(giftAdapter);
					giftAdapter.notifyDataSetChanged();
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
		setContentView(MCHInflaterUtils.getLayout(this,"activity_mch_giftcenter"));

		// With the post in onResume, the first launch sends two requests and the later reply wins.
		new GiftsProcess(this).post(handler);
		
		
		// If the package lookup fails, applicationInfo stays null, and the two app helpers below
		// depend on it.
		try{
			packageManager = getApplicationContext().getPackageManager();
			applicationInfo = packageManager.getApplicationInfo(getPackageName(), 0);
			
		}catch( PackageManager.NameNotFoundException e){
			applicationInfo = null;
		}
		
		
		initview();
		
	}
	public String getApplicationName(){
		return (String)packageManager.getApplicationLabel(applicationInfo);
	}
	public Drawable getApplicationIcon(){
		return packageManager.getApplicationIcon(applicationInfo);
	}
	private void initview() {
		((TextView) findViewById(MCHInflaterUtils.getControl(this,"tv_mch_header_title"))).setText("禮包");
		ImageView back = (ImageView) findViewById(MCHInflaterUtils.getControl(this,"iv_mch_header_back"));
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(backClick);

		lv = (ListView) findViewById(MCHInflaterUtils.getControl(this,"lv_gifts_center"));
		gameName=(TextView)findViewById(MCHInflaterUtils.getControl(this,"tv_game_name"));
		icon=(ImageView)findViewById(MCHInflaterUtils.getControl(this,"iv_mch_gift_image"));
		num=(TextView)findViewById(MCHInflaterUtils.getControl(this,"txt_mch_gift_desc"));

	}

	/**
	 * Back arrow only closes this screen.
	 */
	View.OnClickListener backClick = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			finish();
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		new GiftsProcess(MCGiftsCenterActivity.this).post(handler);
	
	};


}
