/*
 * Produces the FAQ page address and delivers it to a Handler. buildUrl appends a query string of
 * device, game and session values to the getFaq base from MCHConstant. post sends that string as
 * the obj of a message whose what is 117. It only builds and forwards the address and makes no
 * request of its own.
 */
package com.weldatra.sharesdk.http.process;

import android.os.Handler;
import android.os.Message;

import com.weldatra.sharesdk.bean.UserSession;
import com.weldatra.sharesdk.configs.MCHConstant;
import com.weldatra.sharesdk.utils.RequestParamUtil;
import com.weldatra.sharesdk.utils.TimeStampUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取FAQhtml
 * 
 */
public class FaqProcess {
    /**
     * Remembered between calls; passing null to post keeps the previous handler, and with none set
     * the message is silently dropped.
     */
    private Handler handler;

    /**
     * @return String
     */
    public String buildUrl() {
    	Map<String,String> params = new HashMap<>();
    	params.put("deviceid", MCHConstant.getInstance().getImei());
    	params.put("game_id", MCHConstant.getInstance().getGameId());
    	params.put("promote_id",MCHConstant.getInstance().getPromoteId());
    	params.put("is_test",MCHConstant.getInstance().getIsTest());
    	params.put("version", MCHConstant.getInstance().getVersion());
    	params.put("user_id",UserSession.getInstance().getUserId());
    	params.put("login_token", UserSession.getInstance().getLoginToken());
    	params.put("game_ver", MCHConstant.getInstance().getGame_ver());
    	params.put("timestamp", TimeStampUtil.getTimeStamp());
    	params.put("android_id", MCHConstant.getInstance().getAndroid_id());
    	params.put("gps_adid", MCHConstant.getInstance().getGoogle_id());
    	params.put("appid", MCHConstant.getInstance().getAppid());
    	params.put("client", "1");
    	return MCHConstant.getInstance().getFaq()+
				RequestParamUtil.getRequestParamString(params);
    }

    /**
     * 把FAQ页面地址发送给 handler
     * @param handler
     */
    public void post(Handler handler) {
    	if(handler != null){
    		this.handler = handler;
    	}
    	// 消息类型 117 携带页面地址
    	noticeResult(117,buildUrl());
    }


    private void noticeResult(int what, Object obj) {
        // A new Message is created for each notice, so successive posts never share one.
        Message message = new Message();
        message.what = what;
        message.obj = obj;
        if(handler != null){
        	handler.sendMessage(message);
        }
    }
}
