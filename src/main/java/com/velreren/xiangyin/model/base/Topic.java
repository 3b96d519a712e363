package com.velreren.xiangyin.model.base;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the topic a post belongs to.
 */
public class Topic {

    @SerializedName("name")
    private String name;

    /**
     * Bound to the key "tid", not "id" as in TopicDTO.
     */
    @SerializedName("tid")
    private String tid;

    public String getName() {
        return name;
    }

    public String getTid() {
        return tid;
    }
}
