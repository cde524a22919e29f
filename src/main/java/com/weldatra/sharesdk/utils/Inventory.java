/*
 * Holds at most one purchase per SKU, and a later purchase with the same SKU replaces the earlier
 * one.
 */
package com.weldatra.sharesdk.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 查询所得的已拥有商品，按 SKU。
 */
public class Inventory {
    private final Map<String, Purchase> mPurchaseMap = new HashMap<>();

    /**
     * Package-private, like addPurchase, so only this package creates and fills an inventory.
     */
    Inventory() {
    }

    public boolean hasPurchase(String sku) {
        return mPurchaseMap.containsKey(sku);
    }

    public Purchase getPurchase(String sku) {
        // Null when the SKU is not owned.
        return mPurchaseMap.get(sku);
    }

    void addPurchase(Purchase purchase) {
        mPurchaseMap.put(purchase.getSku(), purchase);
    }
}
