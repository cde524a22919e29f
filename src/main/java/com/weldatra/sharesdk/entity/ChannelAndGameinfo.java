/*
 * Holds the signed-in account's profile, credentials and balances in mutable fields behind plain
 * accessors with no checks, so any value, including null, is accepted. password can be written but
 * not read back through this class, and jifen can only be read. toString builds the log text from
 * every field except password, syspwd and login_token.
 */
package com.weldatra.sharesdk.entity;

/**
 * The signed-in account and its game info (UserSession.accountInfo; also what 37's payload).
 * Strings start as null; platformMoney, jifen and fanli are numbers and start at 0.
 */
public class ChannelAndGameinfo {
    private String account;
    private String nikeName;
    private String password;
    private String phoneNumber;
    private String gameName;
    private String login_token;
    private String userId;
    private String id;
    private String sysid;
    /**
     * syspwd, like password, is kept out of toString.
     */
    private String syspwd;
    private String cs_email;
    private float platformMoney;
    private float jifen;
    private float fanli;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getNikeName() {
        return nikeName;
    }

    public void setNikeName(String nikeName) {
        this.nikeName = nikeName;
    }

    /**
     * No getter pairs with this setter, so the stored password is reachable only from inside this
     * class.
     */
    public void setPassword(String password) {
        this.password = password;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getLogin_token() {
        return login_token;
    }

    public void setLogin_token(String login_token) {
        this.login_token = login_token;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSysid() {
        return sysid;
    }

    public void setSysid(String sysid) {
        this.sysid = sysid;
    }

    public String getSyspwd() {
        return syspwd;
    }

    public void setSyspwd(String syspwd) {
        this.syspwd = syspwd;
    }

    public String getCs_email() {
        return cs_email;
    }

    public void setCs_email(String cs_email) {
        this.cs_email = cs_email;
    }

    public float getPlatformMoney() {
        return platformMoney;
    }

    public void setPlatformMoney(float platformMoney) {
        this.platformMoney = platformMoney;
    }

    /**
     * Nothing in this class assigns jifen, so it reads 0 unless it is filled outside the
     * accessors, for example by reflection.
     */
    public float getJifen() {
        return jifen;
    }

    public float getFanli() {
        return fanli;
    }

    public void setFanli(float fanli) {
        this.fanli = fanli;
    }

    /**
     * Passwords are left out, since this text goes to the log.
     */
    @Override
    public String toString() {
        // login_token is left out as well; null strings print as null, and floats use Java's
        // default text, e.g. 12.5 or 0.0.
        return "ChannelAndGameinfo{" +
                "account='" + account + '\'' +
                ", nikeName='" + nikeName + '\'' +
                ", phoneNumber='" + phoneNumber + '\'' +
                ", gameName='" + gameName + '\'' +
                ", userId='" + userId + '\'' +
                ", id='" + id + '\'' +
                ", sysid='" + sysid + '\'' +
                ", cs_email='" + cs_email + '\'' +
                ", platformMoney=" + platformMoney +
                ", jifen=" + jifen +
                ", fanli=" + fanli +
                '}';
    }
}
