/*
 * Holds one matchmaking listing as Gson reads it from JSON. Each annotated field takes the value
 * of its named key, and the accessors pass values through untouched. Boxed and primitive numbers
 * behave differently when a key is missing, and textState is not annotated.
 */
package com.velreren.xiangyin.model.classify;

import com.google.gson.annotations.SerializedName;
import com.velreren.xiangyin.model.PictureInfo;
import com.velreren.xiangyin.model.UserInfo;
import com.velreren.xiangyin.model.base.AreaData;
import com.velreren.xiangyin.model.base.ShareDTO;

import java.util.List;

public class MatchmakeItem {
    /**
     * A boxed Integer, so a missing "age" key leaves null. getAge returns that null, and unboxing
     * it into an int throws NullPointerException.
     */
    @SerializedName("age")
    private Integer age;
    @SerializedName("areaCode")
    private String areaCode;
    @SerializedName("areaData")
    private AreaData areaData;
    @SerializedName("description")
    private String description;
    @SerializedName("gender")
    private String gender;
    @SerializedName("id")
    private String id;
    /**
     * The Java name is isFee but the JSON key is "fee". Gson maps the field itself, so the
     * accessor names isFee and setFee play no part in the mapping.
     */
    @SerializedName("fee")
    private boolean isFee;
    @SerializedName("marriageStatus")
    private String marriageStatus;
    @SerializedName("pictureInfos")
    private List<PictureInfo> pictureInfos;
    /**
     * A primitive, so a missing "pv" key reads as 0. By contrast, shareNum below is an Integer and
     * reads as null.
     */
    @SerializedName("pv")
    private int pv;
    @SerializedName("releaseTime")
    private String releaseTime;
    @SerializedName("renderType")
    private String renderType;
    @SerializedName("shareDTO")
    private ShareDTO shareDTO;
    @SerializedName("shareNum")
    private Integer shareNum;
    /**
     * Typed UserInfo and read from "userDTO", whereas LeaseItem maps the same key to UserItem.
     * Which class Gson builds depends only on this declared type.
     */
    @SerializedName("userDTO")
    private UserInfo userDTO;
    @SerializedName("userId")
    private String userId;

    /**
     * Has no annotation, so Gson keys it by field name under its default policy. It is 0 until
     * set.
     */
    private int textState;

    public Integer getAge() {
        return age;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public AreaData getAreaData() {
        return areaData;
    }

    public String getDescription() {
        return description;
    }

    public String getGender() {
        return gender;
    }

    public String getId() {
        return id;
    }

    public String getMarriageStatus() {
        return marriageStatus;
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

    public UserInfo getUserDTO() {
        return userDTO;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isFee() {
        return isFee;
    }

    public void setAge(Integer age) {
        this.age = age;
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
     * The parameter is named fee and the field isFee, so the plain assignment needs no this
     * qualifier.
     */
    public void setFee(boolean fee) {
        isFee = fee;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMarriageStatus(String marriageStatus) {
        this.marriageStatus = marriageStatus;
    }

    /**
     * Stores the given list reference as is; any changes the caller makes afterward are visible
     * here.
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

    public void setUserDTO(UserInfo userDTO) {
        this.userDTO = userDTO;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
