/*
 * Getter-only Gson model; datas stays raw text here and must be parsed separately to read its
 * flags.
 */
package com.weldatra.sharesdk.entity;

/**
 * Body of Public/public_map (Gson). datas is a JSON string of switch flags, one digit per flag.
 */
public class UserSwitch {
    private int status;
    private String datas;

    public int getStatus() {
        return status;
    }

    public String getDatas() {
        return datas;
    }
}
