/*
 * Holds one shared constant that callers read directly; nothing else runs here.
 */
package com.weldatra.sharesdk.utils;

public class OrderInfoUtils {

    /**
     * Key appended to the product text before md5 when a pay order is checked (GamePayHelper).
     * A placeholder, like MCHConstant's MCHKEY.
     */
    public static final String MCH_MD5KEY = "YOUR_MCH_MD5KEY";
}
