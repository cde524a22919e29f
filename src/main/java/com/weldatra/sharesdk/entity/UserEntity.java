/*
 * Models the shared response shape; only getters exist, so all values come from Gson. A body
 * without status yields 0, the success value, and a missing datas object stays null.
 */
package com.weldatra.sharesdk.entity;

/**
 * Body of every single-URL call to the platform server: {"status":0,"msg":"...","datas":{...}}.
 * Gson fills the fields by name, so each name is the JSON key. status 0 is success.
 */
public class UserEntity {
    private int status;
    private String msg;
    private Datas datas;
    /**
     * game_name sits at the top level of the body, beside datas rather than inside it.
     */
    private String game_name;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public Datas getDatas() {
        return datas;
    }

    public String getGame_name() {
        return game_name;
    }

    /**
     * Holds the server's msg text, which is where callers look for "success".
     */
    @Override
    public String toString() {
        return "UserEntity{" +
                "status=" + status +
                ", msg='" + msg + '\'' +
                ", game_name='" + game_name + '\'' +
                ", datas=" + datas +
                '}';
    }
}
