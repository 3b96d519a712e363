package com.velreren.xiangyin.model;

import com.google.gson.annotations.SerializedName;

/**
 * Picture sent with a post: the local path before upload, the storage key after it.
 */
public class UploadPictureInfo {

    @SerializedName("name")
    private String name;

    /**
     * Only setters for the size: the object is filled on the client and written out, and unset
     * sizes go out as 0.
     */
    @SerializedName("height")
    private int height;

    @SerializedName("width")
    private int width;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
