/*
 * Holds a shorter user record than UserInfo: gender, head portrait, nick name, user ID, a Point
 * and three AreaData places, each bound by Gson to the JSON key named in its SerializedName. The
 * accessors read and write the fields directly, with no checks or copies.
 */
package com.velreren.xiangyin.model;

import com.google.gson.annotations.SerializedName;
import com.velreren.xiangyin.model.base.AreaData;
import com.velreren.xiangyin.model.base.Point;

public class UserItem {
    /**
     * gender : M
     * point : {}
     * headPortrait :
     * hometown : {}
     * scope : {}
     * workplace : {}
     */
    @SerializedName("gender")
    private String gender;
    @SerializedName("headPortrait")
    private String headPortrait;
    /**
     * Hometown, scope and workplace share the AreaData type and are null when absent from the
     * JSON.
     */
    @SerializedName("hometown")
    private AreaData hometown;
    @SerializedName("nickName")
    private String nickName;
    /**
     * A nested object parsed into Point; the sample shows it as an empty object, and an absent key
     * leaves null.
     */
    @SerializedName("point")
    private Point point;
    @SerializedName("scope")
    private AreaData scope;
    /**
     * Here the key "userId" fills a field also named userId, while UserInfo binds the same key to
     * a field named id.
     */
    @SerializedName("userId")
    private String userId;
    @SerializedName("workplace")
    private AreaData workplace;

    public String getGender() {
        return gender;
    }

    public String getHeadPortrait() {
        return headPortrait;
    }

    public AreaData getHometown() {
        return hometown;
    }

    public String getNickName() {
        return nickName;
    }

    public Point getPoint() {
        return point;
    }

    public AreaData getScope() {
        return scope;
    }

    public String getUserId() {
        return userId;
    }

    public AreaData getWorkplace() {
        return workplace;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setHeadPortrait(String headPortrait) {
        this.headPortrait = headPortrait;
    }

    /**
     * Stores the reference directly; passing null marks the hometown as absent, as the note on the
     * field describes.
     */
    public void setHometown(AreaData hometown) {
        this.hometown = hometown;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPoint(Point point) {
        this.point = point;
    }

    public void setScope(AreaData scope) {
        this.scope = scope;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setWorkplace(AreaData workplace) {
        this.workplace = workplace;
    }
}
