package com.velreren.xiangyin.model;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of a local-information entry: an image and the page it links to.
 */
public class LocalInfoItem {

    /**
     * Gson leaves either URL null when its key is missing, so loaders must allow for null.
     */
    @SerializedName("imageUrl")
    private String imageUrl;

    @SerializedName("url")
    private String url;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getUrl() {
        return url;
    }
}
