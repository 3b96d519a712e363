package com.velreren.xiangyin.model.authority;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of a tourist registration reply: the new user id and its request token.
 */
public class Regist {

    @SerializedName("token")
    private String token;

    /**
     * Kept as a String, so the id is passed on exactly as the server wrote it.
     */
    @SerializedName("userId")
    private String userId;

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }
}
