/*
 * Carries a new lease listing's text, contact, area, fee status, quantity, prices, pictures to
 * upload and user id for sending as JSON through Gson. Its fields and JSON keys match
 * BusinessIssueRequest one for one, and each accessor only reads or writes its field.
 */
package com.velreren.xiangyin.model.classify;

import com.google.gson.annotations.SerializedName;
import com.velreren.xiangyin.model.UploadPictureInfo;

import java.util.List;

public class LeaseIssueRequest {
    @SerializedName("areaCode")
    private String areaCode;
    @SerializedName("contactWay")
    private String contactWay;
    @SerializedName("description")
    private String description;
    /**
     * Held as feeStatus but carried under the key chargeStatus, so getFeeStatus and setFeeStatus
     * are the accessors for that key.
     */
    @SerializedName("chargeStatus")
    private String feeStatus;
    @SerializedName("number")
    private int number;
    /**
     * Uses UploadPictureInfo, not the PictureInfo type the item classes decode. While the list is
     * null, Gson by default leaves it out of the JSON, as it does with null strings.
     */
    @SerializedName("pictureInfos")
    private List<UploadPictureInfo> pictureInfos;
    @SerializedName("price")
    private int price;
    @SerializedName("title")
    private String title;
    /**
     * Not computed from price and number. With price 10 and number 3, totalPrice stays at whatever
     * was set, which is 0 by default, and it is sent as that value.
     */
    @SerializedName("totalPrice")
    private int totalPrice;
    @SerializedName("type")
    private String type;
    @SerializedName("userId")
    private String userId;

    public String getAreaCode() {
        return areaCode;
    }

    public String getContactWay() {
        return contactWay;
    }

    public String getDescription() {
        return description;
    }

    public String getFeeStatus() {
        return feeStatus;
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

    public String getTitle() {
        return title;
    }

    public int getTotalPrice() {
        return totalPrice;
    }

    public String getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setContactWay(String contactWay) {
        this.contactWay = contactWay;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFeeStatus(String feeStatus) {
        this.feeStatus = feeStatus;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setPictureInfos(List<UploadPictureInfo> pictureInfos) {
        this.pictureInfos = pictureInfos;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotalPrice(int totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
