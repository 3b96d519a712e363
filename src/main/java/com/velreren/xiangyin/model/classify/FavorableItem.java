/*
 * Holds one item as Gson decodes it from JSON: area data, title, description, pictures, view and
 * share counters, release time, share data, a fee flag and a UserInfo. Each accessor only reads or
 * writes its own field, and no member computes anything from another.
 */
package com.velreren.xiangyin.model.classify;

import com.google.gson.annotations.SerializedName;
import com.velreren.xiangyin.model.PictureInfo;
import com.velreren.xiangyin.model.UserInfo;
import com.velreren.xiangyin.model.base.AreaData;
import com.velreren.xiangyin.model.base.ShareDTO;

import java.util.List;

/**
 * 超值惠、 善融惠
 */
public class FavorableItem {
    /**
     * Only the AreaData object is mapped here. Unlike CarpoolItem there is no areaCode field, so
     * Gson, which by default skips unknown keys, ignores an areaCode key in the payload.
     */
    @SerializedName("areaData")
    private AreaData areaData;
    @SerializedName("description")
    private String description;
    @SerializedName("id")
    private String id;
    /**
     * The field isFee is read from the key fee and exposed through isFee and setFee. When the key
     * is absent it is false.
     */
    @SerializedName("fee")
    private boolean isFee;
    @SerializedName("pictureInfos")
    private List<PictureInfo> pictureInfos;
    /**
     * pv and shareNum are primitive ints, 0 when their keys are missing.
     */
    @SerializedName("pv")
    private int pv;
    @SerializedName("releaseTime")
    private String releaseTime;
    /**
     * Kept as a raw string. Nothing here checks its value.
     */
    @SerializedName("renderType")
    private String renderType;
    @SerializedName("shareDTO")
    private ShareDTO shareDTO;
    @SerializedName("shareNum")
    private int shareNum;
    @SerializedName("title")
    private String title;
    @SerializedName("userDTO")
    private UserInfo userDTO;
    /**
     * Unannotated, so Gson uses the name textState as its key. It is 0 unless the payload carries
     * it or setTextState sets it.
     */
    private int textState;

    public AreaData getAreaData() {
        return areaData;
    }

    public String getDescription() {
        return description;
    }

    public String getId() {
        return id;
    }

    public List<PictureInfo> getPictureInfos() {
        return pictureInfos;
    }

    public int getPv() {
        return pv;
    }

    public String getReleaseTime() {
        return releaseTime;
    }

    public String getRenderType() {
        return renderType;
    }

    public ShareDTO getShareDTO() {
        return shareDTO;
    }

    public int getShareNum() {
        return shareNum;
    }

    public int getTextState() {
        return textState;
    }

    public String getTitle() {
        return title;
    }

    public UserInfo getUserDTO() {
        return userDTO;
    }

    public boolean isFee() {
        return isFee;
    }

    public void setAreaData(AreaData areaData) {
        this.areaData = areaData;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFee(boolean fee) {
        isFee = fee;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Stores the given list reference itself, so later edits to that list show through
     * getPictureInfos.
     */
    public void setPictureInfos(List<PictureInfo> pictureInfos) {
        this.pictureInfos = pictureInfos;
    }

    public void setPv(int pv) {
        this.pv = pv;
    }

    public void setReleaseTime(String releaseTime) {
        this.releaseTime = releaseTime;
    }

    public void setRenderType(String renderType) {
        this.renderType = renderType;
    }

    public void setShareDTO(ShareDTO shareDTO) {
        this.shareDTO = shareDTO;
    }

    public void setShareNum(int shareNum) {
        this.shareNum = shareNum;
    }

    public void setTextState(int textState) {
        this.textState = textState;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUserDTO(UserInfo userDTO) {
        this.userDTO = userDTO;
    }
}
