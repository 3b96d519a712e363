/*
 * Holds one recruitment listing as Gson reads it from JSON. Each annotated field takes its named
 * key, and the getters and setters only move values in and out. Its fields overlap
 * MatchmakeItem's, adding typeCode, workSpace and workType in place of the personal details.
 */
package com.velreren.xiangyin.model.classify;

import com.google.gson.annotations.SerializedName;
import com.velreren.xiangyin.model.PictureInfo;
import com.velreren.xiangyin.model.UserInfo;
import com.velreren.xiangyin.model.base.AreaData;
import com.velreren.xiangyin.model.base.ShareDTO;

import java.util.List;

public class RecruitItem {
    @SerializedName("areaCode")
    private String areaCode;
    @SerializedName("areaData")
    private AreaData areaData;
    @SerializedName("description")
    private String description;
    @SerializedName("id")
    private String id;
    /**
     * The field is isFee but the JSON key is "fee". Gson reads the field directly, so isFee() and
     * setFee() do not affect the mapping. A missing key gives false.
     */
    @SerializedName("fee")
    private boolean isFee;
    @SerializedName("pictureInfos")
    private List<PictureInfo> pictureInfos;
    /**
     * A primitive int that reads 0 when "pv" is absent, while shareNum, an Integer, reads null in
     * the same case.
     */
    @SerializedName("pv")
    private int pv;
    @SerializedName("releaseTime")
    private String releaseTime;
    @SerializedName("renderType")
    private String renderType;
    @SerializedName("shareDTO")
    private ShareDTO shareDTO;
    /**
     * Callers that unbox this into an int must check it for null first, since a missing key leaves
     * null.
     */
    @SerializedName("shareNum")
    private Integer shareNum;
    /**
     * typeCode, workSpace and workType are plain strings taken as sent. No format or allowed
     * values are checked here.
     */
    @SerializedName("typeCode")
    private String typeCode;
    @SerializedName("userDTO")
    private UserInfo userDTO;
    @SerializedName("userId")
    private String userId;
    @SerializedName("workSpace")
    private String workSpace;
    @SerializedName("workType")
    private String workType;

    /**
     * Not annotated, so Gson keys it by field name under its default policy. It starts at 0 and is
     * changed only by setTextState.
     */
    private int textState;

    public String getAreaCode() {
        return areaCode;
    }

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

    public Integer getShareNum() {
        return shareNum;
    }

    public int getTextState() {
        return textState;
    }

    public String getTypeCode() {
        return typeCode;
    }

    public UserInfo getUserDTO() {
        return userDTO;
    }

    public String getUserId() {
        return userId;
    }

    public String getWorkSpace() {
        return workSpace;
    }

    public String getWorkType() {
        return workType;
    }

    public boolean isFee() {
        return isFee;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setAreaData(AreaData areaData) {
        this.areaData = areaData;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * The field name differs from the parameter, so no this qualifier is needed.
     */
    public void setFee(boolean fee) {
        isFee = fee;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Keeps the caller's list reference as is, without copying it.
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

    public void setShareNum(Integer shareNum) {
        this.shareNum = shareNum;
    }

    public void setTextState(int textState) {
        this.textState = textState;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }

    public void setUserDTO(UserInfo userDTO) {
        this.userDTO = userDTO;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setWorkSpace(String workSpace) {
        this.workSpace = workSpace;
    }

    public void setWorkType(String workType) {
        this.workType = workType;
    }
}
