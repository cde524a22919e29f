/*
 * Carries the values of one order (player, product, price, extra info and a notice URL) as plain
 * fields with getters and setters and no checks.
 */
package com.weldatra.sharesdk.entity;

public class OrderInfo {
    private String ex_no;
    // Player's server and role identifiers.
    private String player_server;
    private String player_role;
    private String code;
    /**
     * An int with no unit stated in this class, and 0 when never set.
     */
    private int productPrice;
    private String productName;
    private String productID;
    private String extendInfo;
    private String noticeUrl;

    public String getEx_no() {
        return ex_no;
    }

    public void setEx_no(String ex_no) {
        this.ex_no = ex_no;
    }

    public String getPlayer_server() {
        return player_server;
    }

    public void setPlayer_server(String player_server) {
        this.player_server = player_server;
    }

    public String getPlayer_role() {
        return player_role;
    }

    public void setPlayer_role(String player_role) {
        this.player_role = player_role;
    }

    /**
     * The price is exposed under the name amount: getAmount and setAmount read and write
     * productPrice. No getProductPrice exists, so any code that looks up the property through its
     * accessors finds only amount.
     */
    public int getAmount() {
        return productPrice;
    }

    public void setAmount(int productPrice) {
        this.productPrice = productPrice;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductID() {
        return productID;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }

    public String getExtendInfo() {
        return extendInfo;
    }

    public void setExtendInfo(String extendInfo) {
        this.extendInfo = extendInfo;
    }

    public String getNoticeUrl() {
        return noticeUrl;
    }

    public void setNoticeUrl(String noticeUrl) {
        this.noticeUrl = noticeUrl;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
