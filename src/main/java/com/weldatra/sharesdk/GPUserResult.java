/*
 * Carries a login outcome to the observer as a serializable value object with three fields behind
 * plain getters and setters. It has no logic, so what each code means depends entirely on whoever
 * sets it.
 */
package com.weldatra.sharesdk;

import java.io.Serializable;

/**
 * Outcome of a login, handed to IGPUserObsv.onFinish: mErrCode 1 success, -1 failure, 0 cancel;
 * accountNo is the (sub) user id and token its login token.
 */
public class GPUserResult implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized instances readable as long as the field set stays
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    private int mErrCode;
    private String accountNo;
    private String token;

    public GPUserResult() {
    }

    public int getmErrCode() {
        return mErrCode;
    }

    public void setmErrCode(int mErrCode) {
        this.mErrCode = mErrCode;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
