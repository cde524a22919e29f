// Stand-in for the SDK's platform server (a game's sign-in and order server that can't be had
// here): one account as the stand-in keeps it in memory. Only PlatformServer writes the fields.
package platformserver;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class Account {
    final String userId, subUserId, sysId;
    volatile String account = "", nickname = "", email = "";
    volatile String password;     // null: no password (guest or Facebook account)
    volatile String facebookId;   // null: no Facebook id bound
    volatile String deviceId;     // the device a guest account belongs to
    volatile boolean guest;
    volatile String loginToken = "", subLoginToken = "";
    final Set<String> liveTokens = ConcurrentHashMap.newKeySet();   // tokens not yet logged out

    Account(String userId, String subUserId, String sysId) {
        this.userId = userId;
        this.subUserId = subUserId;
        this.sysId = sysId;
    }

    public String getUserId() { return userId; }
    public String getSubUserId() { return subUserId; }
    public String getSysId() { return sysId; }
    public String getAccount() { return account; }
    public String getNickname() { return nickname; }
    public String getEmail() { return email; }
    public String getPassword() { return password; }
    public String getFacebookId() { return facebookId; }
    public String getDeviceId() { return deviceId; }
    public boolean isGuest() { return guest; }
    /** The token issued by the latest sign-in. */
    public String getLoginToken() { return loginToken; }
    public String getSubLoginToken() { return subLoginToken; }
    public boolean isSignedIn() { return !liveTokens.isEmpty(); }

    @Override
    public String toString() {
        return "Account{user_id=" + userId + ", sys_id=" + sysId + ", account=" + account
                + (guest ? ", guest" : "") + (facebookId != null ? ", fb=" + facebookId : "") + "}";
    }
}
