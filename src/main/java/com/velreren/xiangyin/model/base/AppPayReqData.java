/*
 * Read-only holder of the seven values a WeChat app-pay call needs, filled by Gson with no
 * setters; the values are returned unchanged through the getters.
 */
package com.velreren.xiangyin.model.base;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the WeChat app-pay request data returned when a post must be paid for.
 */
public class AppPayReqData {

    @SerializedName("appid")
    private String appid;

    @SerializedName("noncestr")
    private String noncestr;

    /**
     * The JSON key is the Java keyword package, so the field has another name and SerializedName
     * maps it.
     */
    @SerializedName("package")
    private String packageValue;

    @SerializedName("partnerid")
    private String partnerid;

    @SerializedName("prepayid")
    private String prepayid;

    @SerializedName("sign")
    private String sign;

    /**
     * Kept as a String, not a number, so the value is passed on exactly as received.
     */
    @SerializedName("timestamp")
    private String timestamp;

    public String getAppid() {
        return appid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getSign() {
        return sign;
    }

    public String getTimestamp() {
        return timestamp;
    }
}
