/*
 * Models one bargain record from JSON via Gson: its area as both a code and a nested AreaData, its
 * author as both userId and a nested UserInfo, its pictures, prices, counters, flags, release time
 * and a nested ShareDTO. The object only stores and returns values; nothing here checks that a
 * paired code and object agree or derives one field from another.
 */
package com.velreren.xiangyin.model.base;

import com.google.gson.annotations.SerializedName;
import com.velreren.xiangyin.model.PictureInfo;
import com.velreren.xiangyin.model.UserInfo;

import java.util.List;

public class BargainDTO {

    /**
     * areaCode and areaData are filled from separate keys, so either can be present without the
     * other.
     */
    @SerializedName("areaCode")
    private String areaCode;

    @SerializedName("areaData")
    private AreaData areaData;

    @SerializedName("chargeStatus")
    private String chargeStatus;

    @SerializedName("contactWay")
    private String contactWay;

    @SerializedName("description")
    private String description;

    /**
     * fee, hasPostCatalog and releaseFlag are primitives, so a missing key reads as false; their
     * accessors use the is prefix, which gives isHasPostCatalog for the second.
     */
    @SerializedName("fee")
    private boolean fee;

    @SerializedName("hasPostCatalog")
    private boolean hasPostCatalog;

    @SerializedName("id")
    private String id;

    /**
     * number, price, pv, shareNum and totalPrice are primitive ints that default to 0 when their
     * keys are absent, so a zero cannot be told apart from a missing value.
     */
    @SerializedName("number")
    private int number;

    @SerializedName("orderNO")
    private String orderNO;

    @SerializedName("pictureInfos")
    private List<PictureInfo> pictureInfos;

    @SerializedName("price")
    private int price;

    @SerializedName("pv")
    private int pv;

    @SerializedName("releaseFlag")
    private boolean releaseFlag;

    /**
     * Kept as the raw string from the reply; no date parsing happens here.
     */
    @SerializedName("releaseTime")
    private String releaseTime;

    @SerializedName("renderType")
    private String renderType;

    @SerializedName("shareDTO")
    private ShareDTO shareDTO;

    @SerializedName("shareNum")
    private int shareNum;

    /**
     * totalPrice is stored as received and never recomputed from price or number, so setting
     * either of those leaves it unchanged.
     */
    @SerializedName("totalPrice")
    private int totalPrice;

    @SerializedName("type")
    private String type;

    /**
     * Typed as UserInfo while the JSON key and the accessor names say userDTO.
     */
    @SerializedName("userDTO")
    private UserInfo userDTO;

    @SerializedName("userId")
    private String userId;

    public String getAreaCode() {
        return areaCode;
    }

    public AreaData getAreaData() {
        return areaData;
    }

    public String getChargeStatus() {
        return chargeStatus;
    }

    public String getContactWay() {
        return contactWay;
    }

    public String getDescription() {
        return description;
    }

    public String getId() {
        return id;
    }

    public int getNumber() {
        return number;
    }

    public String getOrderNO() {
        return orderNO;
    }

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes to it also change this
     * object; it is null when the reply had no pictureInfos.
     */
    public List<PictureInfo> getPictureInfos() {
        return pictureInfos;
    }

    public int getPrice() {
        return price;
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

    public int getTotalPrice() {
        return totalPrice;
    }

    public String getType() {
        return type;
    }

    public UserInfo getUserDTO() {
        return userDTO;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isFee() {
        return fee;
    }

    public boolean isHasPostCatalog() {
        return hasPostCatalog;
    }

    public boolean isReleaseFlag() {
        return releaseFlag;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setAreaData(AreaData areaData) {
        this.areaData = areaData;
    }

    public void setChargeStatus(String chargeStatus) {
        this.chargeStatus = chargeStatus;
    }

    public void setContactWay(String contactWay) {
        this.contactWay = contactWay;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFee(boolean fee) {
        this.fee = fee;
    }

    public void setHasPostCatalog(boolean hasPostCatalog) {
        this.hasPostCatalog = hasPostCatalog;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setOrderNO(String orderNO) {
        this.orderNO = orderNO;
    }

    /**
     * Keeps the given list reference as is, so later changes to that list show through
     * getPictureInfos.
     */
    public void setPictureInfos(List<PictureInfo> pictureInfos) {
        this.pictureInfos = pictureInfos;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setPv(int pv) {
        this.pv = pv;
    }

    public void setReleaseFlag(boolean releaseFlag) {
        this.releaseFlag = releaseFlag;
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

    public void setTotalPrice(int totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserDTO(UserInfo userDTO) {
        this.userDTO = userDTO;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
