/*
 * Holds a registration result in mutable fields filled through setters with no checks; all fields
 * start as null. status is text, so success is tested as "0".equals(status), which is false for
 * null. The field is named sysId here, so whoever fills it does the mapping from the server's key.
 */
package com.weldatra.sharesdk.entity;

/**
 * Result of a registration, built by RegisterRequest. status "0" means success; sysId is the
 * sys_id the server gave; registerResult is the server's message on failure.
 */
public class UserRegister {
    private String userName;
    private String password;
    private String status;
    private String sysId;
    private String registerResult;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSysId() {
        return sysId;
    }

    public void setSysId(String sysId) {
        this.sysId = sysId;
    }

    public String getRegisterResult() {
        return registerResult;
    }

    public void setRegisterResult(String registerResult) {
        this.registerResult = registerResult;
    }
}
