/*
 * Gathers the values of a recruitment post under fixed JSON keys for Gson. Setters fill each field
 * and getters return it as stored, with nothing validated or derived.
 */
package com.velreren.xiangyin.model.classify;

import com.google.gson.annotations.SerializedName;
import com.velreren.xiangyin.model.UploadPictureInfo;

import java.util.List;

public class RecuritIssueRequest {
    @SerializedName("areaCode")
    private String areaCode;
    private String chargeStatus;
    @SerializedName("description")
    private String description;
    /**
     * An int, so Gson always writes it, as 0 when never set. Null String fields are left out by
     * default.
     */
    private int number;
    @SerializedName("pictureInfos")
    private List<UploadPictureInfo> pictureInfos;
    private int price;
    @SerializedName("typeCode")
    private String typeCode;
    @SerializedName("userId")
    private String userId;
    @SerializedName("workSpace")
    private String workSpace;
    @SerializedName("workType")
    private String workType;

    public String getAreaCode() {
        return areaCode;
    }

    public String getChargeStatus() {
        return chargeStatus;
    }

    public String getDescription() {
        return description;
    }

    public int getNumber() {
        return number;
    }

    public List<UploadPictureInfo> getPictureInfos() {
        return pictureInfos;
    }

    public int getPrice() {
        return price;
    }

    public String getTypeCode() {
        return typeCode;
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

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setChargeStatus(String chargeStatus) {
        this.chargeStatus = chargeStatus;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    /**
     * Stores the caller's list reference directly, with no copy made.
     */
    public void setPictureInfos(List<UploadPictureInfo> pictureInfos) {
        this.pictureInfos = pictureInfos;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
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
