/*
 * Produces the announcement page address and hands it to a Handler. getUrl appends a query string
 * of device, game and session values to the getGonggao base. post sends it in a message whose what
 * is Constant.GONGGAO_SUCCESS. getUrl can also be called directly when only the address is needed.
 */
package com.weldatra.sharesdk.http.process;

import android.os.Handler;
import android.os.Message;

import com.weldatra.sharesdk.bean.UserSession;
import com.weldatra.sharesdk.common.Constant;
import com.weldatra.sharesdk.configs.MCHConstant;
import com.weldatra.sharesdk.utils.RequestParamUtil;
import com.weldatra.sharesdk.utils.TimeStampUtil;

import java.util.HashMap;
import java.util.Map;

public class GameGonggaoProcess {
    /**
     * Set only by post with a non-null handler and kept afterwards; a later null argument reuses
     * it.
     */
    private Handler mHandler;
	
	/**
     * @return String
     */
    public String getUrl() {
    	Map<String,String> params = new HashMap<>();
    	params.put("deviceid", MCHConstant.getInstance().getImei());
    	params.put("game_id", MCHConstant.getInstance().getGameId());
    	params.put("promote_id",MCHConstant.getInstance().getPromoteId());
    	params.put("is_test",MCHConstant.getInstance().getIsTest());
    	params.put("version", MCHConstant.getInstance().getVersion());
    	params.put("user_id",UserSession.getInstance().getUserId());
    	params.put("login_token", UserSession.getInstance().getLoginToken());
    	params.put("game_ver", MCHConstant.getInstance().getGame_ver());
    	// A new timestamp on each call makes every generated address differ.
    	params.put("timestamp", TimeStampUtil.getTimeStamp());
    	params.put("android_id", MCHConstant.getInstance().getAndroid_id());
    	params.put("gps_adid", MCHConstant.getInstance().getGoogle_id());
    	params.put("appid", MCHConstant.getInstance().getAppid());
    	params.put("client", "1");
    	return MCHConstant.getInstance().getGonggao()+
				RequestParamUtil.getRequestParamString(params);
    }
    
    /**
     * 把公告页面地址发送给 handler
     * @param handler
     */
    public void post(Handler handler) {
    	if(handler != null){
    		this.mHandler = handler;
    	}
    	// 消息类型 117 携带页面地址
    	noticeResult(Constant.GONGGAO_SUCCESS,getUrl());
    }
    

    private void noticeResult(int what, Object obj) {
        Message message = new Message();
        message.what = what;
        message.obj = obj;
        // With no handler ever set, the message is built and then discarded.
        if(mHandler != null){
        	mHandler.sendMessage(message);
        }
    }
}
