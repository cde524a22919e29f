/*
 * Holds the account and session values of one user as eighteen private fields, each with a getter
 * and setter that only read or write it, with no other logic. Nothing is checked on set: any
 * String may be null, and is_new is a plain int. toString renders every field in declaration order
 * for logging or debugging.
 */
package com.weldatra.sharesdk.entity;

public class Datas {
    /**
     * An int, so an instance whose setIs_new was never called reports 0 rather than null, while
     * every String field below starts as null.
     */
    private int is_new;
    private String user_id;
    private String login_token;
    private String sys_id;
    private String sub_user_id;
    private String sub_login_token;

    private String fb_share;
    private String fb_service;
    private String fb_group;

    private String account;
    private String share_method;
    private String id;
    private String email;
    private String nickname;
    private String promote_id;
    private String promote_account;
    private String tg_id;
    private String cs_email;

    /**
     * Getters and setters come in pairs per field, but their order in the class does not follow
     * the field order, so look a pair up by name before adding a new one.
     */
    public String getSub_user_id() {
        return sub_user_id;
    }

    public void setSub_user_id(String sub_user_id) {
        this.sub_user_id = sub_user_id;
    }

    public String getSub_login_token() {
        return sub_login_token;
    }

    public void setSub_login_token(String sub_login_token) {
        this.sub_login_token = sub_login_token;
    }

    public String getFb_service() {
        return fb_service;
    }

    public void setFb_service(String fb_service) {
        this.fb_service = fb_service;
    }

    public String getFb_group() {
        return fb_group;
    }

    public void setFb_group(String fb_group) {
        this.fb_group = fb_group;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getShare_method() {
        return share_method;
    }

    public void setShare_method(String share_method) {
        this.share_method = share_method;
    }

    public String getFb_share() {
        return fb_share;
    }

    public void setFb_share(String fb_share) {
        this.fb_share = fb_share;
    }

    public int getIs_new() {
        return is_new;
    }

    public void setIs_new(int is_new) {
        this.is_new = is_new;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getLogin_token() {
        return login_token;
    }

    public void setLogin_token(String login_token) {
        this.login_token = login_token;
    }

    public String getSys_id() {
        return sys_id;
    }

    public void setSys_id(String sys_id) {
        this.sys_id = sys_id;
    }

    /**
     * Every String value is wrapped in single quotes, so an unset one shows as 'null'. For
     * example, an instance with only user_id set to "42" gives Datas{is_new=0, user_id='42',
     * login_token='null', sys_id='null', ...} through cs_email='null'. Both token fields are
     * printed in full.
     */
    @Override
    public String toString() {
        return "Datas{" +
                "is_new=" + is_new +
                ", user_id='" + user_id + '\'' +
                ", login_token='" + login_token + '\'' +
                ", sys_id='" + sys_id + '\'' +
                ", sub_user_id='" + sub_user_id + '\'' +
                ", sub_login_token='" + sub_login_token + '\'' +
                ", fb_share='" + fb_share + '\'' +
                ", fb_service='" + fb_service + '\'' +
                ", fb_group='" + fb_group + '\'' +
                ", account='" + account + '\'' +
                ", share_method='" + share_method + '\'' +
                ", id='" + id + '\'' +
                ", email='" + email + '\'' +
                ", nickname='" + nickname + '\'' +
                ", promote_id='" + promote_id + '\'' +
                ", promote_account='" + promote_account + '\'' +
                ", tg_id='" + tg_id + '\'' +
                ", cs_email='" + cs_email + '\'' +
                '}';
    }

    /**
     * The accessors from id through cs_email follow the same pattern as those above: a plain read
     * or write with no copy and no check.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPromote_id() {
        return promote_id;
    }

    public void setPromote_id(String promote_id) {
        this.promote_id = promote_id;
    }

    public String getPromote_account() {
        return promote_account;
    }

    public void setPromote_account(String promote_account) {
        this.promote_account = promote_account;
    }

    public String getTg_id() {
        return tg_id;
    }

    public void setTg_id(String tg_id) {
        this.tg_id = tg_id;
    }

    public String getCs_email() {
        return cs_email;
    }

    public void setCs_email(String cs_email) {
        this.cs_email = cs_email;
    }
}
