/*
 * Carries one app version record decoded from JSON by Gson: a version number and name, a channel,
 * update text and link, and whether the update is forced.
 */
package com.velreren.xiangyin.model.base;

import com.google.gson.annotations.SerializedName;

public class AppVersionDTO {

    @SerializedName("channelNO")
    private String channelNO;

    /**
     * Boxed Boolean, so a reply without "forced" leaves null; using getForced() directly as an if
     * condition would throw a NullPointerException on unboxing, while comparing with Boolean.TRUE
     * treats null as false.
     */
    @SerializedName("forced")
    private Boolean forced;

    @SerializedName("id")
    private String id;

    @SerializedName("updateContent")
    private String updateContent;

    @SerializedName("updateUrl")
    private String updateUrl;

    /**
     * Also boxed: a missing key gives null rather than 0, so a comparison of versionCode with an
     * int must check for null first.
     */
    @SerializedName("versionCode")
    private Integer versionCode;

    @SerializedName("versionName")
    private String versionName;

    public String getChannelNO() {
        return channelNO;
    }

    public Boolean getForced() {
        return forced;
    }

    public String getId() {
        return id;
    }

    public String getUpdateContent() {
        return updateContent;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public Integer getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setChannelNO(String channelNO) {
        this.channelNO = channelNO;
    }

    public void setForced(Boolean forced) {
        this.forced = forced;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUpdateContent(String updateContent) {
        this.updateContent = updateContent;
    }

    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }

    public void setVersionCode(Integer versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
