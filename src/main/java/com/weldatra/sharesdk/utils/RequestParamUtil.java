/*
 * Copies the map into a TreeMap for a fixed key order, then writes each pair, starting with '?'
 * and joining the rest with '&'.
 */
package com.weldatra.sharesdk.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

/**
 * Turns request parameters into a query string that is appended straight to a URL:
 * "?k1=v1&k2=v2", keys sorted, values URL-encoded as UTF-8, null values sent as "".
 */
public class RequestParamUtil {
    private static final String TAG = "RequestParamUtil";

    /**
     * Returns "" for a null or empty map, or when encoding fails. Null keys are left out.
     */
    public static String getRequestParamString(Map<String, String> params) {
        if (params == null || params.isEmpty()) {
            return "";
        }
        // Because of the sort, the same parameters always produce the same string, whatever order
        // the caller's map uses.
        Map<String, String> sorted = new TreeMap<String, String>();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // A TreeMap with natural ordering cannot hold a null key, so such entries are dropped
            // here.
            if (entry.getKey() != null) {
                sorted.put(entry.getKey(), entry.getValue());
            }
        }
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : sorted.entrySet()) {
                // The first pair gets '?', e.g. {b=2, a="x y"} becomes "?a=x+y&b=2".
                sb.append(sb.length() == 0 ? '?' : '&');
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
                sb.append('=');
                String value = entry.getValue();
                sb.append(value == null ? "" : URLEncoder.encode(value, "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            MCLog.e(TAG, "encode error " + e);
            // Any failure drops the whole string rather than returning half-encoded parameters.
            return "";
        }
        return sb.toString();
    }
}
