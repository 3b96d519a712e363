package com.velreren.xiangyin.model;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of a Qiniu upload token.
 */
public class QiuniuToken {

    /**
     * Null when the reply carries no "token" key.
     */
    @SerializedName("token")
    private String token;

    public String getToken() {
        return token;
    }
}
