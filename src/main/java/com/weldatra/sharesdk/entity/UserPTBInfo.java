/*
 * Holds two float amounts with plain getters and setters. Both are 0.0f until set, and neither is
 * checked.
 */
package com.weldatra.sharesdk.entity;

public class UserPTBInfo {
    private float ptbMoney;
    private float fanli;

    public float getPtbMoney() {
        return ptbMoney;
    }

    public float getFanli() {
        return fanli;
    }

    public void setFanli(float fanli) {
        this.fanli = fanli;
    }

    public void setPtbMoney(float ptbMoney) {
        this.ptbMoney = ptbMoney;
    }
}
