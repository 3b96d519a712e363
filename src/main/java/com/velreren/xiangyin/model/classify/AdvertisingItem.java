/*
 * Read-only holder of an advertisement slot, filled by Gson; the class has no setters.
 */
package com.velreren.xiangyin.model.classify;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of an advertisement slot; coverPic is an image URL here.
 */
public class AdvertisingItem {

    /**
     * A plain string here, unlike the PictureInfo object that TopicDTO maps under the same key.
     */
    @SerializedName("coverPic")
    private String coverPic;

    @SerializedName("introduction")
    private String introduction;

    @SerializedName("path")
    private String path;

    @SerializedName("title")
    private String title;

    public String getCoverPic() {
        return coverPic;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getPath() {
        return path;
    }

    public String getTitle() {
        return title;
    }
}
