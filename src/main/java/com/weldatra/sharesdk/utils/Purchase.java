/*
 * Parses the order JSON once in the constructor and keeps the raw text and signature beside the
 * extracted SKU and token. Inventory keys purchases by getSku.
 */
package com.weldatra.sharesdk.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一笔内购订单：Play 返回的订单 JSON 及其签名。
 */
public class Purchase {
    private final String mItemType;
    private final String mSku;
    private final String mToken;
    private final String mOriginalJson;
    private final String mSignature;

    public Purchase(String itemType, String jsonPurchaseInfo, String signature) throws JSONException {
        mItemType = itemType;
        mOriginalJson = jsonPurchaseInfo;
        // Malformed JSON throws JSONException out of the constructor, so no half-built Purchase
        // exists.
        JSONObject o = new JSONObject(mOriginalJson);
        // A missing productId gives "", not null.
        mSku = o.optString("productId");
        // The token comes from "token", or from "purchaseToken" when "token" is absent; if both
        // are missing it is "".
        mToken = o.optString("token", o.optString("purchaseToken"));
        mSignature = signature;
    }

    public String getOriginalJson() {
        return mOriginalJson;
    }

    public String getSku() {
        return mSku;
    }

    String getToken() {
        return mToken;
    }

    @Override
    public String toString() {
        return "PurchaseInfo(type:" + mItemType + "):" + mOriginalJson;
    }
}
