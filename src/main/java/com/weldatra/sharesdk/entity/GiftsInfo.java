/*
 * Models the gift list for Gson as read-only: there are only getters, so values come solely from
 * parsing. A key absent from the JSON leaves its field at the default, and for status that default
 * is 0, which reads as success.
 */
package com.weldatra.sharesdk.entity;

import java.util.List;

/**
 * Body of Gift/list (Gson; field names are the JSON keys): status 0 is success, nums the number
 * of gifts as text ("0" = none), data the gifts.
 */
public class GiftsInfo {
    private int status;
    /**
     * nums stays text, so a count check must parse it or compare strings, e.g. "0".equals(nums).
     */
    private String nums;
    /**
     * data is null, not an empty list, when the key is missing from the body.
     */
    private List<DataBean> data;

    public int getStatus() {
        return status;
    }

    public String getNums() {
        return nums;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One gift. novice is the code the user already got ("" when not taken yet); count and
     * get_num are numbers as text. "desribe" is the server's spelling.
     */
    public static class DataBean {
        private String id;
        private String giftbag_name;
        private String novice;
        private String count;
        private String get_num;
        /**
         * Renaming this field to the corrected spelling would stop Gson from filling it, because
         * the field name must match the JSON key.
         */
        private String desribe;
        private String digest;
        /**
         * Start and end times are kept as the server's strings; nothing here parses them.
         */
        private String start_time;
        private String end_time;
        private String icon;
        private String game_name;

        public String getId() {
            return id;
        }

        public String getGiftbag_name() {
            return giftbag_name;
        }

        public String getNovice() {
            return novice;
        }

        public String getCount() {
            return count;
        }

        public String getGet_num() {
            return get_num;
        }

        public String getDesribe() {
            return desribe;
        }

        public String getDigest() {
            return digest;
        }

        public String getStart_time() {
            return start_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public String getIcon() {
            return icon;
        }

        public String getGame_name() {
            return game_name;
        }

        @Override
        public String toString() {
            // Only id and giftbag_name are printed, so gift codes such as novice stay out of the
            // text.
            return "DataBean{id='" + id + "', giftbag_name='" + giftbag_name + "'}";
        }
    }
}
