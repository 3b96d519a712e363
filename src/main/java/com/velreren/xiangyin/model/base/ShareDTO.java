/*
 * Share data that Gson can fill from a reply and that setters can also build or change on the
 * client before it is shared; each of the six strings has a getter and a setter.
 */
package com.velreren.xiangyin.model.base;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the share data attached to a post.
 */
public class ShareDTO {

    /**
     * Like every field here, stays null when neither the reply nor a setter supplied it.
     */
    @SerializedName("description")
    private String description;

    @SerializedName("id")
    private String id;

    @SerializedName("picUrl")
    private String picUrl;

    @SerializedName("shareUrl")
    private String shareUrl;

    @SerializedName("title")
    private String title;

    /**
     * Free string; this class does not restrict its values.
     */
    @SerializedName("type")
    private String type;

    public String getDescription() {
        return description;
    }

    public String getId() {
        return id;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }
}
