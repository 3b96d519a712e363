package com.velreren.xiangyin.model.base;

import com.google.gson.annotations.SerializedName;
import com.velreren.xiangyin.model.PictureInfo;

/**
 * Gson model of a carousel banner: its picture and the page it links to.
 */
public class CarouselFigureDTO {

    @SerializedName("path")
    private String path;

    /**
     * A nested object that is null when missing, so reading its URL needs a null check first.
     */
    @SerializedName("pictureInfo")
    private PictureInfo pictureInfo;

    public String getPath() {
        return path;
    }

    public PictureInfo getPictureInfo() {
        return pictureInfo;
    }
}
