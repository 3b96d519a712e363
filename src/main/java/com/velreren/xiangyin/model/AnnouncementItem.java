package com.velreren.xiangyin.model;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of a pinned announcement shown in the marquee.
 */
public class AnnouncementItem {

    /**
     * Gson leaves path and title null when their keys are missing from the reply.
     */
    @SerializedName("path")
    private String path;

    @SerializedName("title")
    private String title;

    public String getPath() {
        return path;
    }

    public String getTitle() {
        return title;
    }
}
