/*
 * Requests integral wall data for this device's IMEI and only logs the reply. messageHandler marks
 * what 1 as success and what 2 as failure, and ignores other codes.
 */
package com.weldatra.sharesdk.bean;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.weldatra.sharesdk.configs.MCHConstant;
import com.weldatra.sharesdk.http.process.IntegralWallDataProcess;
import com.weldatra.sharesdk.utils.MCLog;

/**
 * @ Description: 加载积分墙数据
 */

public class IntegralWallModel {
	protected static final String logTag = "IntegralWallDataModel";
	private Context context;
	
	public IntegralWallModel(Context context) {
		super();
		this.context = context;
	}

	public void loadData() {
		IntegralWallDataProcess process = new IntegralWallDataProcess(context);
		// The IMEI is set before fetchIntegralWall so that the request built there carries it.
		process.setImei(MCHConstant.getInstance().getIMEI(context));
		process.fetchIntegralWall(messageHandler);
	}

	/**
	 * 构建消息栈管理
	 */
	@SuppressLint("HandlerLeak")
	public Handler messageHandler = new Handler() {
		// Created without a looper argument, so replies run on the thread that built the model.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				MCLog.e(logTag, "onSuccess:" + "成功");
				break;
			case 2:
				MCLog.e(logTag, "onSuccess:" + "失败");
				break;
			default:
				break;
			}
		}
	};

}
