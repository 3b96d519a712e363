/*
 * Carries the fields of a request (area code, charge status, description, quantity, price, title,
 * pictures to upload and user id) as a plain holder with one getter and one setter per field.
 */
package com.velreren.xiangyin.model.classify;

import com.velreren.xiangyin.model.UploadPictureInfo;

import java.util.List;

public class FavorableIssueRequest {
    private String areaCode;
    /**
     * Unannotated, unlike the other issue requests. Its field names already equal the keys those
     * classes declare through annotations; for example, BusinessIssueRequest and LeaseIssueRequest
     * hold chargeStatus in a field named feeStatus.
     */
    private String chargeStatus;
    private String description;
    /**
     * number and price are primitive ints that default to 0. This class has no totalPrice,
     * contactWay or type field.
     */
    private int number;
    private List<UploadPictureInfo> pictureInfos;
    private int price;
    private String title;
    private String userId;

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

    public String getTitle() {
        return title;
    }

    public String getUserId() {
        return userId;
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

    public void setPictureInfos(List<UploadPictureInfo> pictureInfos) {
        this.pictureInfos = pictureInfos;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
