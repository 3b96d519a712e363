/*
 * Gathers the values of a matchmaking post under fixed JSON keys for Gson. Setters fill each field
 * and getters return it unchanged, with no validation or defaults beyond Java's own.
 */
package com.velreren.xiangyin.model.classify;

import com.google.gson.annotations.SerializedName;
import com.velreren.xiangyin.model.UploadPictureInfo;

import java.util.List;

public class MatchmakeIssueRequest {
    /**
     * A String here, so a value such as "25" is written as a JSON string, not a number.
     */
    @SerializedName("age")
    private String age;
    @SerializedName("areaCode")
    private String areaCode;
    private String chargeStatus;
    @SerializedName("description")
    private String description;
    @SerializedName("gender")
    private String gender;
    @SerializedName("marriageStatus")
    private String marriageStatus;
    /**
     * number and price are ints, so Gson always writes them, as 0 if never set. Unset String
     * fields are null, and Gson leaves them out by default.
     */
    private int number;
    @SerializedName("pictureInfos")
    private List<UploadPictureInfo> pictureInfos;
    private int price;
    @SerializedName("userId")
    private String userId;

    public String getAge() {
        return age;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public String getChargeStatus() {
        return chargeStatus;
    }

    public String getDescription() {
        return description;
    }

    public String getGender() {
        return gender;
    }

    public String getMarriageStatus() {
        return marriageStatus;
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

    public String getUserId() {
        return userId;
    }

    public void setAge(String age) {
        this.age = age;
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

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setMarriageStatus(String marriageStatus) {
        this.marriageStatus = marriageStatus;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    /**
     * Stores the caller's list reference without copying it.
     */
    public void setPictureInfos(List<UploadPictureInfo> pictureInfos) {
        this.pictureInfos = pictureInfos;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
