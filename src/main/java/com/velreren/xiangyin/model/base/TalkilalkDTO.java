/*
 * Holds one talkilalk post as Gson decodes it from JSON, and each @SerializedName key here matches
 * its field name one to one. Besides the post's own text, title, area code, release time and
 * pictures, it embeds a UserInfo, a Topic and a ShareDTO, along with counters for praise, views,
 * remarks and shares. Every field has a plain getter and setter with no checks, so values stay
 * exactly as the payload or the caller set them.
 */
package com.velreren.xiangyin.model.base;

import com.google.gson.annotations.SerializedName;
import com.velreren.xiangyin.model.PictureInfo;
import com.velreren.xiangyin.model.UserInfo;

import java.util.List;

public class TalkilalkDTO {
    @SerializedName("areaCode")
    private String areaCode;
    @SerializedName("content")
    private String content;
    /**
     * A primitive boolean, so a response without this key leaves it false. Its getter uses the
     * is-prefix form, isHasPraise.
     */
    @SerializedName("hasPraise")
    private boolean hasPraise;
    @SerializedName("id")
    private String id;
    /**
     * Null when the key is absent. An empty JSON array gives an empty list.
     */
    @SerializedName("pictureInfos")
    private List<PictureInfo> pictureInfos;
    /**
     * The counters praiseNum, pv, remarkNum and shareNum are boxed Integer, so a missing or null
     * key leaves them null rather than 0. Any caller that unboxes them, for example to add to a
     * count, must check for null first.
     */
    @SerializedName("praiseNum")
    private Integer praiseNum;
    @SerializedName("pv")
    private Integer pv;
    /**
     * Kept as the raw string from the payload. Nothing here parses or validates its format.
     */
    @SerializedName("releaseTime")
    private String releaseTime;
    @SerializedName("remarkNum")
    private Integer remarkNum;
    @SerializedName("renderType")
    private String renderType;
    @SerializedName("shareDTO")
    private ShareDTO shareDTO;
    @SerializedName("shareNum")
    private Integer shareNum;
    @SerializedName("title")
    private String title;
    @SerializedName("topic")
    private Topic topic;
    /**
     * userDTO and userId come from separate keys and are stored apart, and nothing here checks
     * that the two agree.
     */
    @SerializedName("userDTO")
    private UserInfo userDTO;
    @SerializedName("userId")
    private String userId;

    public String getAreaCode() {
        return areaCode;
    }

    public String getContent() {
        return content;
    }

    public String getId() {
        return id;
    }

    public List<PictureInfo> getPictureInfos() {
        return pictureInfos;
    }

    public Integer getPraiseNum() {
        return praiseNum;
    }

    public Integer getPv() {
        return pv;
    }

    public String getReleaseTime() {
        return releaseTime;
    }

    public Integer getRemarkNum() {
        return remarkNum;
    }

    public String getRenderType() {
        return renderType;
    }

    public ShareDTO getShareDTO() {
        return shareDTO;
    }

    public Integer getShareNum() {
        return shareNum;
    }

    public String getTitle() {
        return title;
    }

    public Topic getTopic() {
        return topic;
    }

    public UserInfo getUserDTO() {
        return userDTO;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isHasPraise() {
        return hasPraise;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setHasPraise(boolean hasPraise) {
        this.hasPraise = hasPraise;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show through
     * getPictureInfos.
     */
    public void setPictureInfos(List<PictureInfo> pictureInfos) {
        this.pictureInfos = pictureInfos;
    }

    public void setPraiseNum(Integer praiseNum) {
        this.praiseNum = praiseNum;
    }

    public void setPv(Integer pv) {
        this.pv = pv;
    }

    public void setReleaseTime(String releaseTime) {
        this.releaseTime = releaseTime;
    }

    public void setRemarkNum(Integer remarkNum) {
        this.remarkNum = remarkNum;
    }

    public void setRenderType(String renderType) {
        this.renderType = renderType;
    }

    public void setShareDTO(ShareDTO shareDTO) {
        this.shareDTO = shareDTO;
    }

    public void setShareNum(Integer shareNum) {
        this.shareNum = shareNum;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTopic(Topic topic) {
        this.topic = topic;
    }

    public void setUserDTO(UserInfo userDTO) {
        this.userDTO = userDTO;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
