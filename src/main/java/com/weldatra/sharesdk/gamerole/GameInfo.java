/*
 * Keeps one shared GameInfo and one shared GameRoleProcess in static fields and forwards a game
 * role's ten values to that process for upload. The Context passed to the first getInstance call
 * builds the process, and later calls ignore their Context.
 */
package com.weldatra.sharesdk.gamerole;

import android.content.Context;

import com.weldatra.sharesdk.http.process.GameRoleProcess;

public class GameInfo {

    private static GameInfo instance;
    private static GameRoleProcess gameRoleProcess;

    public static GameInfo getInstance(Context context) {
        if (instance == null) {
            instance = new GameInfo();
            gameRoleProcess = new GameRoleProcess(context);
        }
        return instance;
    }

    /**
     * Sets all ten values on the shared process before calling uploadRoleInfo, so the upload sees
     * this call's values. The values stay on the process until the next post overwrites them.
     */
    public void post(String roleId, String roleName, String roleLevel, String serverId,
                     String serverName, String vipLevel, String partyName, String partyRank,
                     String roleCreateTime, String roleBalance) {
        if (gameRoleProcess != null) {
            gameRoleProcess.setRoleId(roleId);
            gameRoleProcess.setRoleName(roleName);
            gameRoleProcess.setRoleLevel(roleLevel);
            gameRoleProcess.setServerId(serverId);
            gameRoleProcess.setServerName(serverName);
            gameRoleProcess.setVipLevel(vipLevel);
            gameRoleProcess.setPartyName(partyName);
            gameRoleProcess.setPartyRank(partyRank);
            gameRoleProcess.setRoleCreateTime(roleCreateTime);
            gameRoleProcess.setRoleBalance(roleBalance);
            gameRoleProcess.uploadRoleInfo();
        }
    }

}
