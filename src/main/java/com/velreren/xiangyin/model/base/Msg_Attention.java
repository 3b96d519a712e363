/*
 * Pairs an operation time, kept as the raw string from JSON, with the Msg_User it belongs to; Gson
 * fills both from the keys named in the annotations.
 */
package com.velreren.xiangyin.model.base;

import com.google.gson.annotations.SerializedName;

public class Msg_Attention {
    @SerializedName("operateTime")
    private String operateTime;

    @SerializedName("user")
    private Msg_User user;

    public String getOperateTime() {
        return operateTime;
    }

    public Msg_User getUser() {
        return user;
    }

    public void setOperateTime(String operateTime) {
        this.operateTime = operateTime;
    }

    public void setUser(Msg_User user) {
        this.user = user;
    }
}
