/*
 * Gson fills list and its items by field name and nothing else sets them, so a missing key leaves
 * list null rather than empty.
 */
package com.weldatra.sharesdk.entity;

import java.util.List;

/**
 * The user's own gift box: {"list":[{"gift_name":...,"novice":...}]} (Gson field names).
 */
public class MyBoxInfo {
    private List<Data> list;

    public List<Data> getList() {
        return list;
    }

    /**
     * One gift the user holds; novice is its code.
     */
    public static class Data {
        /**
         * Field names must match the JSON keys exactly.
         */
        private String gift_name;
        private String novice;

        public String getGift_name() {
            return gift_name;
        }

        public String getNovice() {
            return novice;
        }
    }
}
