/*
 * Holds one entry that refers to a post through postId, with its own id, a title, a digest, a
 * classification string, a release time, a cover picture and an area as AreaData, all decoded from
 * JSON by Gson.
 */
package com.velreren.xiangyin.model.base;

import com.google.gson.annotations.SerializedName;
import com.velreren.xiangyin.model.PictureInfo;

public class PostCatalogDTO {
    @SerializedName("areaData")
    private AreaData areaData;

    /**
     * coverPic is a single PictureInfo, null when the key is missing, unlike BargainDTO which
     * holds a list of pictures.
     */
    @SerializedName("coverPic")
    private PictureInfo coverPic;

    @SerializedName("digest")
    private String digest;

    /**
     * id and postId come from different keys, so they are separate values and neither is derived
     * from the other.
     */
    @SerializedName("id")
    private String id;

    @SerializedName("postClassify")
    private String postClassify;

    @SerializedName("postId")
    private String postId;

    /**
     * releaseTime is the raw text from the reply; no parsing or time zone handling takes place
     * here.
     */
    @SerializedName("releaseTime")
    private String releaseTime;

    @SerializedName("title")
    private String title;

    public AreaData getAreaData() {
        return areaData;
    }

    public PictureInfo getCoverPic() {
        return coverPic;
    }

    public String getDigest() {
        return digest;
    }

    public String getId() {
        return id;
    }

    public String getPostClassify() {
        return postClassify;
    }

    public String getPostId() {
        return postId;
    }

    public String getReleaseTime() {
        return releaseTime;
    }

    public String getTitle() {
        return title;
    }

    public void setAreaData(AreaData areaData) {
        this.areaData = areaData;
    }

    public void setCoverPic(PictureInfo coverPic) {
        this.coverPic = coverPic;
    }

    public void setDigest(String digest) {
        this.digest = digest;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPostClassify(String postClassify) {
        this.postClassify = postClassify;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public void setReleaseTime(String releaseTime) {
        this.releaseTime = releaseTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }



}
