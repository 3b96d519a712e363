/*
 * Holds an area code, title, content, user ID and a list of UploadPictureInfo, each bound by Gson
 * to the JSON key in its annotation, with plain accessors that do no checks.
 */
package com.velreren.xiangyin.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TalkIssueRequest {

    /**
     * areaCode : 0E1049
     * content : 啊啊
     * pictureInfos : ["asdasda","dasda"]
     * title : 说说你对表情的理解
     */

    @SerializedName("areaCode")
    private String areaCode;
    @SerializedName("content")
    private String content;
    @SerializedName("pictureInfos")
    private List<UploadPictureInfo> pictureInfos;
    @SerializedName("title")
    private String title;
    /**
     * userId is not in the sample above, but it is written and read under its own key like the
     * other fields.
     */
    @SerializedName("userId")
    private String userId;

    public String getAreaCode() {
        return areaCode;
    }

    public String getContent() {
        return content;
    }

    public List<UploadPictureInfo> getPictureInfos() {
        return pictureInfos;
    }

    public String getTitle() {
        return title;
    }

    public String getUserId() {
        return userId;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show up in this object.
     */
    public void setPictureInfos(List<UploadPictureInfo> pictureInfos) {
        this.pictureInfos = pictureInfos;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
