/*
 * Reports a game character's profile to the server. Callers fill the role fields through the
 * setters and then call uploadRoleInfo. Every field starts as an empty string, so a value that is
 * never set is sent as "" rather than null. uploadRoleInfo builds a parameter string from the
 * shared MCHConstant configuration and the UserSession login state, appends it to the
 * role-collection URL, and passes the role fields as separate arguments to the Retrofit service.
 * The resulting Call goes to GameRoleRequest, which runs it with the stored Context.
 */
package com.weldatra.sharesdk.http.process;

import android.content.Context;

import com.weldatra.sharesdk.bean.UserSession;
import com.weldatra.sharesdk.configs.MCHConstant;
import com.weldatra.sharesdk.entity.UserEntity;
import com.weldatra.sharesdk.http.RetrofitClient;
import com.weldatra.sharesdk.http.request.GameRoleRequest;
import com.weldatra.sharesdk.utils.MCLog;
import com.weldatra.sharesdk.utils.RequestParamUtil;
import com.weldatra.sharesdk.utils.TimeStampUtil;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

/**
 * 角色信息
 */
public class GameRoleProcess {

    private static final String TAG = "GameRoleProcess";
    /**
     * Kept only so it can be handed to GameRoleRequest when the report is sent.
     */
    private Context context;

    public GameRoleProcess(Context context) {
        this.context = context;
    }

    /**
     * 游戏角色id
     */
    private String roleId = "";

    /**
     * 游戏角色名称
     */
    private String roleName = "";
    /**
     * 游戏角色等级
     */
    private String roleLevel = "";

    /**
     * 游戏服id
     */
    private String serverId = "";

    /**
     * 游戏服务器名称
     */
    private String serverName = "";
    /**
     * 游戏角色vip等级
     */
    private String vipLevel = "";

    /**
     * 角色工会
     */
    private String partyName = "";

    /**
     * 角色公会职务名称
     */
    private String partyRank = "";

    /**
     * 角色创建时间
     */
    private String roleCreateTime = "";

    /**
     * 角色余额
     */
    private String roleBalance = "";

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public void setPartyRank(String partyRank) {
        this.partyRank = partyRank;
    }

    public void setRoleCreateTime(String roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public void setRoleBalance(String roleBalance) {
        this.roleBalance = roleBalance;
    }

    /**
     * Collects the fields shared by every request: game and promotion settings from MCHConstant,
     * user id and login token from UserSession, and a timestamp. RequestParamUtil then turns the
     * map into the string that is appended to the URL. The role fields are not in this map; they
     * travel as separate arguments of reportGameRole.
     */
    private String buildParams() {
        Map<String, String> params = new HashMap<>();
        params.put("client", "1");
        params.put("game_id", MCHConstant.getInstance().getGameId());
        params.put("user_id", UserSession.getInstance().getUserId());
        params.put("login_token", UserSession.getInstance().getLoginToken());
        params.put("promote_id", MCHConstant.getInstance().getPromoteId());
        params.put("is_test", MCHConstant.getInstance().getIsTest());
        params.put("version", MCHConstant.getInstance().getVersion());
        params.put("deviceid", MCHConstant.getInstance().getImei());
        // Read at call time, so each upload carries its own timestamp.
        params.put("timestamp", TimeStampUtil.getTimeStamp());
        params.put("game_ver", MCHConstant.getInstance().getGame_ver());
        params.put("android_id", MCHConstant.getInstance().getAndroid_id());
        params.put("gps_adid", MCHConstant.getInstance().getGoogle_id());
        params.put("appid", MCHConstant.getInstance().getAppid());

        MCLog.e(TAG, "fun#ptb_pay params:" + params.toString());
        return RequestParamUtil.getRequestParamString(params);
    }

    public void uploadRoleInfo() {
        // buildParams runs while this argument list is evaluated, so the session values and
        // timestamp are those current at upload. Setters called after this line have no effect on
        // this request.
        Call<UserEntity> call = RetrofitClient.getApiService().reportGameRole(MCHConstant.getInstance().getRoleCollUrl() + buildParams(),
                roleId, roleName, roleLevel, serverId, serverName, vipLevel, partyName, partyRank, roleCreateTime, roleBalance);
        // If there is no Call, nothing is sent and nothing is logged.
        if (call != null) {
            new GameRoleRequest().reportGameRole(call, context);
        }
    }
}
