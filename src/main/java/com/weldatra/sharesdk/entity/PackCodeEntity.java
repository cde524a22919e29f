/*
 * Holds three String values, packName, receiveStatus and novice, each with a plain getter and
 * setter. None is checked or defaulted, so each stays null until set.
 */
package com.weldatra.sharesdk.entity;

public class PackCodeEntity {
    private String packName;
    private String receiveStatus;
    private String novice;

    public String getPackName() {
        return packName;
    }

    public void setPackName(String packName) {
        this.packName = packName;
    }

    public String getReceiveStatus() {
        return receiveStatus;
    }

    public void setReceiveStatus(String receiveStatus) {
        this.receiveStatus = receiveStatus;
    }

    public String getNovice() {
        return novice;
    }

    public void setNovice(String novice) {
        this.novice = novice;
    }
}
