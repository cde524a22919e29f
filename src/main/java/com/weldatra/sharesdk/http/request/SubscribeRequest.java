/*
 * Runs an order-creation call built by the caller and reports the result to the Handler. A body
 * status of "0" stores datas.share_object in MCHConstant as the out trade number and sends it with
 * SUB_SUCESS. Other statuses send SUB_FAIL with the server msg. A null call fails at once with
 * SUB_FAIL.
 */
package com.weldatra.sharesdk.http.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.weldatra.sharesdk.common.Constant;
import com.weldatra.sharesdk.configs.MCHConstant;
import com.weldatra.sharesdk.entity.GooglePayInfo;
import com.weldatra.sharesdk.utils.MCLog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 创建订单(Google)
 */
public class SubscribeRequest {
	 private static final String TAG = "SubscribeRequest";
	Handler handler;
	public SubscribeRequest(Handler handler) {
		super();
		
		if (handler!=null) {
			this.handler=handler;
		}
	}
	
	
	/**
	 * The Call arrives ready-made, so its URL and parameters are fixed by whoever builds it. A
	 * Retrofit Call can be enqueued only once, so each request needs a fresh Call.
	 */
	public void requestSubscribe(Call<GooglePayInfo> call,Context context) {
		if (call == null) {
			MCLog.e(TAG, "fun#post url is null add params is null");
			notifyHandler(Constant.SUB_FAIL, "参数异常");
			return;
		}

		call.enqueue(new Callback<GooglePayInfo>() {

			@Override
			public void onResponse(Call<GooglePayInfo> call,
					Response<GooglePayInfo> response) {
				// A null body (an HTTP error status) sends 152 with "Network Error".
				if (response.body() != null) {
					// The status is a String here, so it is compared with "0" rather than with 0.
					if ("0".equals(response.body().getStatus())) {
						GooglePayInfo.Datas data = response.body().getDatas();
						MCLog.i(TAG, "share_object" + data.getShare_object());
						// The value is stored before the handler is told, so a receiver of
						// SUB_SUCESS can read it from MCHConstant.
						MCHConstant.getInstance().setOut_trade_no(
								data.getShare_object());
						notifyHandler(
								Constant.SUB_SUCESS,
								data.getShare_object());
					} else {
						notifyHandler(
								Constant.SUB_FAIL,
								response.body().getMsg());
					}

				} else {
					notifyHandler(Constant.SUB_FAIL, "Network Error");
				}

			}

			@Override
			public void onFailure(Call<GooglePayInfo> call, Throwable throwable) {
				// The raw throwable message is sent, and it may be null.
				notifyHandler(Constant.SUB_FAIL,
						throwable.getMessage());
			}
		});
	}
	
	/**
	 * 通过Handler 跟新ui
	 * 
	 * @param what
	 * @param obj
	 */
	private void notifyHandler(int what, Object obj) {
		Message message = new Message();
		message.what = what;
		message.obj = obj;
		if (handler != null) {
			handler.sendMessage(message);
		}
	}
}
