/*
 * Checks whether a subscription purchase may start, following the same steps as GamePayHelper.
 * subscribe checks that game info was read and that a user id other than "0" exists, saves the
 * order and callback, and opens the subscribe activity. Guests with the guest-pay flag "1" get a
 * notice screen instead, whose callback replays subscribe. The saved OrderInfo feeds all getters,
 * which return an empty or "0" default before subscribe runs.
 */
package com.weldatra.sharesdk.bean;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.weldatra.sharesdk.MCApiFactory;
import com.weldatra.sharesdk.activity.MCGuestShareNoticeActivity;
import com.weldatra.sharesdk.activity.ZeroSharementSubscribeActivity;
import com.weldatra.sharesdk.callback.PayCallback;
import com.weldatra.sharesdk.callback.PayClick;
import com.weldatra.sharesdk.callback.SubscribeCallBack;
import com.weldatra.sharesdk.configs.MCHConstant;
import com.weldatra.sharesdk.dialog.DialogUtil;
import com.weldatra.sharesdk.entity.OrderInfo;
import com.weldatra.sharesdk.utils.PreSharedManager;

public class SubscribeHelper {
	private OrderInfo orderInfo = null;
	private Activity activity;
	private SubscribeCallBack callBack;
	private String TAG = "SubscribeModel";

	public SubscribeHelper(Activity activity) {
		this.activity = activity;
	}

	public void subscribe(OrderInfo orderInfo, SubscribeCallBack callBack) {
        if(!MCHConstant.getInstance().haveReadGameInfo()){
            Toast.makeText(activity, "", Toast.LENGTH_SHORT).show();
            return;
        }
		// Saved ahead of the user checks so the guest replay in startGuestNotice sees the same
		// order and callback.
		this.callBack = callBack;
		this.orderInfo = orderInfo;

		String userId = UserSession.getInstance().accountInfo.getUserId();

		if (TextUtils.isEmpty(userId) || userId.equals("0")) {
			// The message is looked up at runtime by the resource name tourist_account rather than
			// through R.
			Toast.makeText(activity,DialogUtil.getIdByName(activity, "string",
					"tourist_account"), Toast.LENGTH_SHORT).show();
			return;
		}

		if (orderInfo.getCode() == "2") {
			return;
		}
		String logincode = PreSharedManager.getString("logincode",activity);
		// Guest detection relies on the stored logincode "youke"; guests without the flag "1" go
		// straight to the subscribe activity.
		if( !TextUtils.isEmpty (logincode) && logincode.equals("youke")) {
			String str = MCHConstant.getInstance().getIsGuestPayString();
			if(TextUtils.isEmpty(str) ||!"1".equals(str)) {
				Intent intent = new Intent(activity, ZeroSharementSubscribeActivity.class);
				activity.startActivity(intent);
			} else {
				startGuestNotice();
				return;
			}
		} else {
			Intent intent = new Intent(activity, ZeroSharementSubscribeActivity.class);
			activity.startActivity(intent);

		}

	}

	/**
	 * The PayClick registered here calls subscribe again with the saved order and callback once
	 * the notice activity triggers it. The notice activity is started with FLAG_ACTIVITY_NEW_TASK
	 * from the held Activity.
	 */
	private void startGuestNotice(){
		// 游客升级后，提示页回调继续订阅
		PayClick payClick = new PayClick();
		payClick.callCl(new PayCallback() {
			@Override
			public void doClick() {
				subscribe(orderInfo, callBack);
			}
		});
		MCApiFactory.getMCApi().setPayClick(payClick);
		Intent intent = new Intent(activity, MCGuestShareNoticeActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
	}

	public SubscribeCallBack getCallBack() {
		return callBack;
	}

	public String getProductName() {
		if(null == orderInfo){
			return "";
		}
		return orderInfo.getProductName();
	}

	/**
	 * Falls back to the product name when the product id is empty, e.g. id "" and name "vip" give
	 * "vip".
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
	 * Google Play 订阅商品 id
	 */
	public String getSku() {
		// Unlike getProductId, returns the product id with no name fallback.
		if(null == orderInfo){
			return "";
		}
		return orderInfo.getProductID();
	}

	/**
	 * 表单 ex_no
	 */
	public String getReceiptId() {
		// getReceiptId, getPrice and getCurrency pass through ex_no, player_server and player_role
		// unchanged.
		if(null == orderInfo){
			return "";
		}
		return orderInfo.getEx_no();
	}

	/**
	 * 表单 player_server
	 */
	public String getPrice() {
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
	public String getOrderId() {
		// getOrderId returns the product name field.
		if(null == orderInfo){
			return "";
		}
		return orderInfo.getProductName();
	}

	/**
	 * Converts fen to yuan with two decimals in the default locale: 1200 gives 12.0 and then
	 * "12.00".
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
}
