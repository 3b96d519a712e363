/*
 * Read-only holder that Gson fills from the WeChat profile reply; only these five keys are mapped.
 */
package com.velreren.xiangyin.model;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of WeChat's sns/userinfo reply; WeChat spells the nick name key "nickname".
 */
public class WechatUserResult {

    @SerializedName("headimgurl")
    private String headimgurl;

    @SerializedName("nickname")
    private String nickName;

    @SerializedName("openid")
    private String openid;

    /**
     * Stays 0 when the reply has no sex key, because Gson leaves a missing primitive at its
     * default.
     */
    @SerializedName("sex")
    private int sex;

    /**
     * Present only in the reply when WeChat returns a union id; otherwise null.
     */
    @SerializedName("unionid")
    private String unionid;

    public String getHeadimgurl() {
        return headimgurl;
    }

    public String getNickName() {
        return nickName;
    }

    public String getOpenid() {
        return openid;
    }

    public int getSex() {
        return sex;
    }

    public String getUnionid() {
        return unionid;
    }
}
