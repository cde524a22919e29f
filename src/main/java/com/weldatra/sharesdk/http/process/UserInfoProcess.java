/*
 * Fetches a player's profile. setType picks whose profile, setUserId supplies another player's id,
 * and fetchUserInfo builds the parameter string fresh on each call and passes it to
 * UserInfoRequest, which replies on the Handler. The user id sent depends on type and falls back
 * to the session's own id.
 */
package com.weldatra.sharesdk.http.process;

import android.content.Context;
import android.os.Handler;

import com.weldatra.sharesdk.bean.UserSession;
import com.weldatra.sharesdk.configs.MCHConstant;
import com.weldatra.sharesdk.http.request.UserInfoRequest;
import com.weldatra.sharesdk.utils.MCLog;
import com.weldatra.sharesdk.utils.RequestParamUtil;
import com.weldatra.sharesdk.utils.TimeStampUtil;

import java.util.HashMap;
import java.util.Map;

public class UserInfoProcess {

    private static final String TAG = "UserInfoProcess";
    private String userId;
    private String type; // 0-自己信息 1-查看别人信息
    private Context context;

    public UserInfoProcess(Context context){
        this.context = context;
    }
    private String buildParams(){
        Map<String, String> mapParam = new HashMap<String, String>();
        // "0" sends the session's own id and "1" sends the userId field. Any other value,
        // including null, adds no user_id here, and the later fallback supplies the session id.
        if("0".equals(type)) {
            mapParam.put("user_id", UserSession.getInstance().getUserId());
        }else if("1".equals(type)) {
            mapParam.put("user_id", userId);
        }
        MCLog.e(TAG, "TYPE" + type);
        mapParam.put("type", type);
        mapParam.put("game_id", MCHConstant.getInstance().getGameId());
        mapParam.put("promote_id", MCHConstant.getInstance().getPromoteId());
        mapParam.put("is_test", MCHConstant.getInstance().getIsTest());
        mapParam.put("version", MCHConstant.getInstance().getVersion());
        mapParam.put("deviceid", MCHConstant.getInstance().getImei());
        mapParam.put("timestamp", TimeStampUtil.getTimeStamp());
        // containsKey is true even when the "1" branch stored a null userId, because HashMap keeps
        // null values, so the fallback does not replace it.
        if (!mapParam.containsKey("user_id")) {
            mapParam.put("user_id", UserSession.getInstance().getUserId());
        }
        mapParam.put("login_token", UserSession.getInstance().getLoginToken());
        mapParam.put("game_ver", MCHConstant.getInstance().getGame_ver());
        mapParam.put("android_id", MCHConstant.getInstance().getAndroid_id());
        mapParam.put("gps_adid", MCHConstant.getInstance().getGoogle_id());
        mapParam.put("appid", MCHConstant.getInstance().getAppid());
        mapParam.put("client", "1");
        MCLog.e(TAG, "fun#ptb_pay params:" + mapParam.toString());
        return RequestParamUtil.getRequestParamString(mapParam);
    }

    public void fetchUserInfo(Handler handler){
        // buildParams is only called when a Handler exists, so no parameters are built for a null
        // Handler.
        if(handler != null ){
            new UserInfoRequest(handler).requestUserInfo(buildParams(), context);
        }else{
            MCLog.e(TAG, "fun#post handler is null or url is null");
        }
    }

    public void setUserId(String id) {
        this.userId = id;
    }

    public void setType(String type) {
        this.type = type;
    }
}
