/*
 * Holds one business listing as Gson decodes it from JSON: type, contact, description, fee flag,
 * pictures, view count, release time, share data and the poster held as a UserItem. Every member
 * is a plain field accessor with no logic between them. textState is the only field without a
 * @SerializedName annotation.
 */
package com.velreren.xiangyin.model.classify;

import com.google.gson.annotations.SerializedName;
import com.velreren.xiangyin.model.PictureInfo;
import com.velreren.xiangyin.model.UserItem;
import com.velreren.xiangyin.model.base.ShareDTO;

import java.util.List;

public class BusinessItem {
    /**
     * The Java name busnessType is carried under the wire key type. Its accessors are
     * getBusnessType and setBusnessType.
     */
    @SerializedName("type")
    private String busnessType;
    @SerializedName("contactWay")
    private String contactWay;
    @SerializedName("description")
    private String description;
    /**
     * A primitive boolean read from the fee key, and false when that key is absent.
     */
    @SerializedName("fee")
    private boolean fee;
    @SerializedName("id")
    private String id;
    @SerializedName("pictureInfos")
    private List<PictureInfo> pictureInfos;
    /**
     * A primitive int, so a payload without pv leaves it at 0.
     */
    @SerializedName("pv")
    private int pv;
    @SerializedName("releaseTime")
    private String releaseTime;
    @SerializedName("renderType")
    private String renderType;
    @SerializedName("shareDTO")
    private ShareDTO shareDTO;
    @SerializedName("title")
    private String title;
    /**
     * Read from the userDTO key like the other item classes, but held as UserItem rather than
     * UserInfo and exposed as getUserItem and setUserItem.
     */
    @SerializedName("userDTO")
    private UserItem userItem;
    /**
     * With no annotation, Gson falls back to the field name, so this value is read from and
     * written to a textState key. When a payload lacks that key it stays 0 until setTextState
     * gives it a value.
     */
    private int textState;

    public String getBusnessType() {
        return busnessType;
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

    public int getTextState() {
        return textState;
    }

    public String getTitle() {
        return title;
    }

    public UserItem getUserItem() {
        return userItem;
    }

    public boolean isFee() {
        return fee;
    }

    public void setBusnessType(String busnessType) {
        this.busnessType = busnessType;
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

    public void setId(String id) {
        this.id = id;
    }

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

    public void setTextState(int textState) {
        this.textState = textState;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUserItem(UserItem userItem) {
        this.userItem = userItem;
    }
}
