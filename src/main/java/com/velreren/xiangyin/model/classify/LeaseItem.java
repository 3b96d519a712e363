/*
 * Holds one lease listing in the shape Gson reads from JSON: each annotated field takes the value
 * of the named key, and the getters and setters only read and write those fields, with no checks
 * or conversion. Two fields use JSON keys that differ from their Java names, and textState has no
 * annotation at all.
 */
package com.velreren.xiangyin.model.classify;

import com.google.gson.annotations.SerializedName;
import com.velreren.xiangyin.model.PictureInfo;
import com.velreren.xiangyin.model.UserItem;
import com.velreren.xiangyin.model.base.ShareDTO;

import java.util.List;

public class LeaseItem {
    @SerializedName("contactWay")
    private String contactWay;
    @SerializedName("description")
    private String description;
    @SerializedName("fee")
    private boolean fee;
    @SerializedName("id")
    private String id;
    /**
     * Filled from the JSON key "type", not "leaseType". If the key is renamed on either side, Gson
     * skips the unknown key and leaves this field null.
     */
    @SerializedName("type")
    private String leaseType;
    @SerializedName("pictureInfos")
    private List<PictureInfo> pictureInfos;
    /**
     * A primitive int, so a missing "pv" key leaves 0 rather than null. Callers cannot tell an
     * absent count from a real zero.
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
     * Read from the "userDTO" key. It stays null when that key is absent, so callers must check it
     * before use.
     */
    @SerializedName("userDTO")
    private UserItem userItem;

    private int textState;

    public String getContactWay() {
        return contactWay;
    }

    public String getDescription() {
        return description;
    }

    public String getId() {
        return id;
    }

    public String getLeaseType() {
        return leaseType;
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

    /**
     * Returns the field filled from the "fee" key; it is false when the key is missing.
     */
    public boolean isFee() {
        return fee;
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

    public void setLeaseType(String leaseType) {
        this.leaseType = leaseType;
    }

    /**
     * Keeps the caller's list reference as given, so later changes to that list show through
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
