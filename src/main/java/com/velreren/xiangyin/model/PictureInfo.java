package com.velreren.xiangyin.model;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of a stored picture: its URLs, size, and whether it is a long image.
 */
public class PictureInfo {

    @SerializedName("handleUrl")
    private String handleUrl;

    /**
     * Width and height read 0 when missing, so ratios built from them need a zero check.
     */
    @SerializedName("height")
    private int height;

    /**
     * False when the key is absent.
     */
    @SerializedName("longImage")
    private boolean longImage;

    @SerializedName("url")
    private String url;

    @SerializedName("width")
    private int width;

    public String getHandleUrl() {
        return handleUrl;
    }

    public int getHeight() {
        return height;
    }

    public boolean isLongImage() {
        return longImage;
    }

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }
}
