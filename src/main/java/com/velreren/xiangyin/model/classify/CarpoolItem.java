/*
 * Holds one carpool post as Gson decodes it from JSON. It carries departure, destination and
 * departure time, plus description, contact and the area as both a code string and an AreaData
 * object. It also has a fee flag, counters, share data, a UserInfo and a user id. Every accessor
 * reads or writes its own field directly, and no value is derived from another.
 */
package com.velreren.xiangyin.model.classify;

import com.google.gson.annotations.SerializedName;
import com.velreren.xiangyin.model.UserInfo;
import com.velreren.xiangyin.model.base.AreaData;
import com.velreren.xiangyin.model.base.ShareDTO;

public class CarpoolItem {
    /**
     * areaCode and areaData come from separate keys and are stored apart. Nothing here derives one
     * from the other or checks that they match.
     */
    @SerializedName("areaCode")
    private String areaCode;
    @SerializedName("areaData")
    private AreaData areaData;
    @SerializedName("contactWay")
    private String contactWay;
    @SerializedName("departure")
    private String departure;
    /**
     * Kept as the raw string from the payload. setDepartureTime takes it under the parameter name
     * time and stores it unchanged.
     */
    @SerializedName("departureTime")
    private String departureTime;
    @SerializedName("description")
    private String description;
    @SerializedName("destination")
    private String destination;
    @SerializedName("id")
    private String id;
    /**
     * The field isFee maps to the key fee, and its accessors are isFee and setFee. Java bean
     * introspection therefore sees a property named fee, while Gson goes by the field and its
     * annotation.
     */
    @SerializedName("fee")
    private boolean isFee;
    /**
     * pv and shareNum are primitive ints, so absent keys read as 0.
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
    private int shareNum;
    @SerializedName("type")
    private String type;
    /**
     * A UserInfo object, while userId is a separate id string under its own key. The two are not
     * tied together here.
     */
    @SerializedName("userDTO")
    private UserInfo userDTO;
    @SerializedName("userId")
    private String userId;
    /**
     * With no annotation, Gson maps this under its field name, textState. When a payload lacks it,
     * it stays 0 until setTextState changes it.
     */
    private int textState;

    public String getAreaCode() {
        return areaCode;
    }

    public AreaData getAreaData() {
        return areaData;
    }

    public String getContactWay() {
        return contactWay;
    }

    public String getDeparture() {
        return departure;
    }

    public String getDepartureTime() {
        return departureTime;
    }

    public String getDescription() {
        return description;
    }

    public String getDestination() {
        return destination;
    }

    public String getId() {
        return id;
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
        return isFee;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setAreaData(AreaData areaData) {
        this.areaData = areaData;
    }

    public void setContactWay(String contactWay) {
        this.contactWay = contactWay;
    }

    public void setDeparture(String departure) {
        this.departure = departure;
    }

    public void setDepartureTime(String time) {
        this.departureTime = time;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    /**
     * The parameter fee is assigned to isFee without a this. prefix, which works because the
     * parameter name differs from the field name.
     */
    public void setFee(boolean fee) {
        isFee = fee;
    }

    public void setId(String id) {
        this.id = id;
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
