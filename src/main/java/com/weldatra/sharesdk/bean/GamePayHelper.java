/*
 * Checks whether a one-time purchase may start and then opens the purchase screen. pay checks that
 * game info has been read and that a real user id exists, stores the order and callback, and
 * routes guests either to a notice screen or to the chooser activity. The stored OrderInfo is the
 * shared state every getter reads, and each getter returns an empty or zero default until pay has
 * run. The Handler compares a server reply's MD5 key with one rebuilt from the stored order.
 */
package com.weldatra.sharesdk.bean;

import android.annotation.SuppressLint;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.Toast;

import com.weldatra.sharesdk.MCApiFactory;
import com.weldatra.sharesdk.activity.MCGuestShareNoticeActivity;
import com.weldatra.sharesdk.activity.ZeroH5ChooseShareActivity;
import com.weldatra.sharesdk.callback.PayCallback;
import com.weldatra.sharesdk.callback.PayClick;
import com.weldatra.sharesdk.configs.MCHConstant;
import com.weldatra.sharesdk.dialog.MCTipDialog;
import com.weldatra.sharesdk.dialog.PlatformLoginYoukeDialog;
import com.weldatra.sharesdk.entity.OrderInfo;
import com.weldatra.sharesdk.entity.PayInfo;
import com.weldatra.sharesdk.payCallback;
import com.weldatra.sharesdk.utils.MCLog;
import com.weldatra.sharesdk.utils.OrderInfoUtils;
import com.weldatra.sharesdk.utils.PaykeyUtil;
import com.weldatra.sharesdk.utils.PreSharedManager;

import java.io.UnsupportedEncodingException;

/**
 * Suppressed because getAmountString formats with the device's default locale, so the decimal
 * separator can differ between devices.
 */
@SuppressLint("DefaultLocale")
public class GamePayHelper {

	private static final String TAG = "MyPay";

	private OrderInfo orderInfo = null;

	Context context;

	private payCallback payCallback;

	MCTipDialog loadingDialog;
	private PlatformLoginYoukeDialog youkeDialog;

	public GamePayHelper(Context context) {
		MCLog.w(TAG, TAG + " init");
		this.context = context;
		init();
	}

	void init() {
	}
	
	public void pay(OrderInfo orderInfo, payCallback payCallback, FragmentManager fragmentManager) {
		//判断游戏信息获取是否成功
        if(!MCHConstant.getInstance().haveReadGameInfo()){
            Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
            return;
        }
		
		// Callback and order are stored before the account checks, so a guest replay through
		// startGuestNotice reuses them even when this call returns early.
		this.payCallback = payCallback;
		this.orderInfo = orderInfo;

		String userId = UserSession.getInstance().accountInfo.getUserId();

		// A user id that is empty or "0" is treated as not logged in, so no purchase screen opens.
		if (TextUtils.isEmpty(userId) || userId.equals("0")) {
			Toast.makeText(context, "You are still a tourist account!",
					Toast.LENGTH_SHORT).show();
			return;
		}

		if (orderInfo.getCode() == "2") {
			return;

		}
		String logincode = PreSharedManager.getString("logincode",context);
		// Guest accounts are marked by the stored logincode "youke". If the guest-pay flag is
		// anything other than "1", or missing, guests go straight to the chooser like any other
		// account.
		if( !TextUtils.isEmpty (logincode) && logincode.equals("youke")) {

			String str = MCHConstant.getInstance().getIsGuestPayString();
			if(TextUtils.isEmpty(str) ||!"1".equals(str)) {
				Intent intent = new Intent(context, ZeroH5ChooseShareActivity.class);
				context.startActivity(intent);

			} else {
				startGuestNotice();
				return;
			}

		} else {
			Intent intent = new Intent(context, ZeroH5ChooseShareActivity.class);
				context.startActivity(intent);
		}


	}

	/**
	 * Registers a PayClick whose doClick calls pay again with the saved order and callback,
	 * passing null for the fragment manager, then opens the notice activity.
	 * FLAG_ACTIVITY_NEW_TASK is required when context is not an Activity.
	 */
	private void startGuestNotice(){
		// 游客升级后，提示页回调继续支付
		PayClick payClick = new PayClick();
		payClick.callCl(new PayCallback() {
			@Override
			public void doClick() {
				pay(orderInfo, payCallback, null);
			}
		});
		MCApiFactory.getMCApi().setPayClick(payClick);
		Intent intent = new Intent(context, MCGuestShareNoticeActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
	
	public payCallback getPayCallback() {
		return payCallback;
	}

	public String getProductName() {
		if(null == orderInfo){
			return "";
		}
		return orderInfo.getProductName();
	}

	/**
	 * Falls back to the product name when the order has no product id, e.g. id "" with name "gem"
	 * returns "gem".
	 */
	public String getProductId() {
		if(null == orderInfo){
			return "";
		}
		if (TextUtils.isEmpty(orderInfo.getProductID())) {
			return orderInfo.getProductName();
		}

		return orderInfo.getProductID();
	}

	public String getExtendInfo() {
		if(null == orderInfo){
			return "";
		}
		return orderInfo.getExtendInfo();
	}

	public String getExNo() {
		if(null == orderInfo){
			return "";
		}
		return orderInfo.getEx_no();
	}

	public String getPlayerServer() {
		if(null == orderInfo){
			return "";
		}
		return orderInfo.getPlayer_server();
	}

	public String getPlayerRole() {
		if(null == orderInfo){
			return "";
		}
		return orderInfo.getPlayer_role();
	}

	/**
	 * Google Play 商品 id（表单 productId）
	 */
	public String getSku() {
		// Returns the raw product id with no fallback to the name, unlike getProductId.
		if(null == orderInfo){
			return "";
		}
		return orderInfo.getProductID();
	}

	/**
	 * 表单 ex_no
	 */
	public String getPurchaseToken() {
		if(null == orderInfo){
			return "";
		}
		return orderInfo.getEx_no();
	}

	/**
	 * 表单 player_server
	 */
	public String getPrice() {
		// getPrice and getCurrency return the order's player_server and player_role strings
		// unchanged, with no parsing or formatting.
		if(null == orderInfo){
			return "";
		}
		return orderInfo.getPlayer_server();
	}

	/**
	 * 表单 player_role
	 */
	public String getCurrency() {
		if(null == orderInfo){
			return "";
		}
		return orderInfo.getPlayer_role();
	}

	/**
	 * 表单 pe_param
	 */
	public String getSignedData() {
		if(null == orderInfo){
			return "";
		}
		return orderInfo.getProductName();
	}

	/**
	 * 商品说明：订单只带商品名
	 */
	public String getProductDesc() {
		if(null == orderInfo){
			return "";
		}
		return orderInfo.getProductName();
	}

	/**
	 * The amount is stored in fen and shown in yuan with two decimals: 650 becomes 6.5, then
	 * "6.50". With no order the result is "0", not "0.00".
	 */
	public String getAmountString() {
		if(null == orderInfo){
			return "0";
		}
		return String.format("%.2f", getAmountYuan());
	}

	public float getAmountYuan() {
		if(null == orderInfo){
			return 0;
		}
		return orderInfo.getAmount() / 100f;
	}

	public String getAmountFen() {
		if(null == orderInfo){
			return "0";
		}
		return orderInfo.getAmount() + "";
	}

	public String getExtendInfoOrEmpty() {
		if(null == orderInfo){
			return "";
		}
		return orderInfo.getExtendInfo();
	}

	/**
	 * Encodes to UTF-8 and decodes straight back, so well-formed text comes out equal to the
	 * input. The result is null only if the charset lookup throws.
	 */
	public String toUtf8(String str) {
		String result = null;
		try {
			result = new String(str.getBytes("UTF-8"), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return result;
	}

	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Messages 5 and 6 both close the loading dialog first; any other what value is
			// ignored.
			switch (msg.what) {

			case 5: {
				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}

				PayInfo payUtil = (PayInfo) msg.obj;
				MCLog.e(TAG, "tempprice = " + payUtil.getGoodsPrice()
						+ " ProductName = " + orderInfo.getProductName());

				// The expected key comes from the server reply. The local key is the MD5 of the
				// Base64 product name followed by the fen amount and OrderInfoUtils.MCH_MD5KEY.
				// Base64.DEFAULT appends a newline, which becomes part of the hashed text.
				String mattempString = payUtil.getPayMd5Key();
				String sourceMD5 = Base64.encodeToString(orderInfo.getProductName().getBytes(), Base64.DEFAULT)+orderInfo.getAmount()
						+ OrderInfoUtils.MCH_MD5KEY;
				String tempmd5 = PaykeyUtil.stringToMD5(sourceMD5);
				MCLog.e(TAG, "tempmd5 = " + tempmd5 + " ?= " + mattempString);
				
				// An unparsable goods price leaves price at 0, which counts as a failed check
				// below.
				float price = 0;
				try {
					price = Float.parseFloat(payUtil.getGoodsPrice());
				} catch (NumberFormatException e) {
					MCLog.e(TAG, "fun#handleMessage  price = 0 NumberFormatException:"+e);
				}
				// A match with a nonzero price is only logged here; any mismatch or zero price
				// shows the failure toast.
				if (tempmd5.equals(mattempString) && 0 != price) {
					MCLog.e(TAG, "md5key same");
				} else {
					MCLog.e(TAG, "md5key different");
					Toast.makeText(context, "Failed to get order!",
							Toast.LENGTH_LONG).show();
				}
				break;
			}
			case 6: {
				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}
				Toast.makeText(context, "Network exception, please try again!",
						Toast.LENGTH_LONG).show();
				break;
			}
			}
		}
	};

	View.OnClickListener closeYoukeListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
            if(youkeDialog != null){
            	youkeDialog.dismiss();
            }
		}
	};

	/**
	 * Closes the held guest dialog if there is one, marks the session as logging out, then runs
	 * the registered relogin click.
	 */
	View.OnClickListener reloginListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
            if(youkeDialog != null){
            	youkeDialog.dismiss();
            }
            
            MCHConstant.getInstance().setLogout(true);
            MCApiFactory.getMCApi().getRelogin().doClick();
		}
	};

}
