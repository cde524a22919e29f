/*
 * The outer class holds no fields and only scopes the nested record type. ListBean is getter-only,
 * so its values come solely from Gson parsing by field name, and missing keys stay null.
 */
package com.weldatra.sharesdk.entity;

/**
 * Pay records; only the single record, ListBean, is used (PayRecordAdapter).
 */
public class PayRecordEntity {

    /**
     * One pay record (Gson field names); pstatus "1" means paid.
     */
    public static class ListBean {
        private String id;
        private String sys_id;
        private String pt_time;
        private String share_amount;
        private String pstatus_desc;
        /**
         * pstatus stays a string, so a paid check compares it against "1", not the number 1;
         * pstatus_desc holds the server's readable label for it.
         */
        private String pstatus;

        public String getId() {
            return id;
        }

        public String getSys_id() {
            return sys_id;
        }

        public String getPt_time() {
            return pt_time;
        }

        public String getShare_amount() {
            return share_amount;
        }

        public String getPstatus_desc() {
            return pstatus_desc;
        }

        public String getPstatus() {
            return pstatus;
        }
    }
}
