/*
 * Getter-only model; both values are strings and stay null when the source lacks them.
 */
package com.weldatra.sharesdk.entity;

/**
 * Price and md5 key of a pay order, checked by GamePayHelper (what 5).
 */
public class PayInfo {
    private String goodsPrice;
    private String payMd5Key;

    public String getGoodsPrice() {
        return goodsPrice;
    }

    public String getPayMd5Key() {
        return payMd5Key;
    }
}
