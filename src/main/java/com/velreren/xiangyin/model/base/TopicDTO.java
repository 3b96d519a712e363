/*
 * Read-only holder of a topic, filled by Gson: name and description, the cover as a nested
 * PictureInfo, and two counters.
 */
package com.velreren.xiangyin.model.base;

import com.google.gson.annotations.SerializedName;
import com.velreren.xiangyin.model.PictureInfo;

/**
 * Gson model of a topic with its cover and counters.
 */
public class TopicDTO {

    /**
     * Nested object, so Gson builds a PictureInfo from the coverPic JSON object; null if the key
     * is absent.
     */
    @SerializedName("coverPic")
    private PictureInfo coverPic;

    @SerializedName("description")
    private String description;

    @SerializedName("id")
    private String id;

    @SerializedName("name")
    private String name;

    /**
     * Both counters stay 0 when their key is missing from the reply.
     */
    @SerializedName("pv")
    private int pv;

    @SerializedName("remarkNum")
    private int remarkNum;

    public PictureInfo getCoverPic() {
        return coverPic;
    }

    public String getDescription() {
        return description;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getPv() {
        return pv;
    }

    public int getRemarkNum() {
        return remarkNum;
    }
}
