/*
 * Maps the two fields of a WeChat token reply that the app reads; Gson skips any other keys.
 */
package com.velreren.xiangyin.model;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of WeChat's sns/oauth2/access_token reply.
 */
public class WechatTokenResult {

    /**
     * Getter names keep the underscore spelling of the JSON key.
     */
    @SerializedName("access_token")
    private String access_token;

    @SerializedName("openid")
    private String openid;

    public String getAccess_token() {
        return access_token;
    }

    public String getOpenid() {
        return openid;
    }
}
