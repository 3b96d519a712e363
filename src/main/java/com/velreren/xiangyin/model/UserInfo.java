/*
 * Holds one user's profile as Gson reads it from JSON: names, gender, portrait, title, invite and
 * referral codes, openId, unionId and token, a Point record, a post count, a recommend status and
 * three AreaData places. Each field is tied to a JSON key by SerializedName, and the getters and
 * setters only read and write the fields, with no checks or copies. Two Java names differ from
 * their keys, so code that builds or reads the JSON by hand must use the key, not the field name.
 */
package com.velreren.xiangyin.model;

import com.google.gson.annotations.SerializedName;
import com.velreren.xiangyin.model.base.AreaData;
import com.velreren.xiangyin.model.base.Point;

public class UserInfo {


    /**
     * actorTitleName : 热心乡亲
     * gender : M
     * headPortrait : path
     * hometown : {}
     * point : {"actualPoint":"水电费","refunds":222222222,"sendBuys":23,"totalPoint":2222}
     * postNum : 60
     * recommendStatus : 0
     * scope : {}
     * workplace : {}
     */

    @SerializedName("actorTitleName")
    private String actorTitleName;
    @SerializedName("gender")
    private String gender;
    @SerializedName("headPortrait")
    private String headPortrait;
    /**
     * Hometown, scope and workplace share the AreaData type and are null when absent.
     */
    @SerializedName("hometown")
    private AreaData hometown;
    /**
     * Bound to the JSON key "userId" while the accessors are getId and setId; changing this key
     * changes which server value fills the field.
     */
    @SerializedName("userId")
    private String id;
    @SerializedName("inviteCode")
    private String inviteCode;
    @SerializedName("nickName")
    private String nickName;
    @SerializedName("openId")
    private String openId;
    /**
     * A nested JSON object parsed into Point; the field stays null when the key is absent.
     */
    @SerializedName("point")
    private Point point;
    /**
     * postNum and recommendStatus are ints, so a missing key leaves 0, which cannot be told apart
     * from a real 0.
     */
    @SerializedName("postNum")
    private int postNum;
    @SerializedName("recommendStatus")
    private int recommendStatus;
    @SerializedName("referralCode")
    private String referralCode;
    /**
     * Bound to the key "referralUserNickName" while the field and its accessors use the shorter
     * referralUserNick.
     */
    @SerializedName("referralUserNickName")
    private String referralUserNick;
    @SerializedName("scope")
    private AreaData scope;
    /**
     * Written back under the key "token" whenever this object is serialized with Gson, just like
     * every other annotated field.
     */
    @SerializedName("token")
    private String token;
    @SerializedName("unionId")
    private String unionId;
    @SerializedName("userName")
    private String userName;
    @SerializedName("workplace")
    private AreaData workplace;

    public String getActorTitleName() {
        return actorTitleName;
    }

    public String getGender() {
        return gender;
    }

    public String getHeadPortrait() {
        return headPortrait;
    }

    /**
     * Returns the stored AreaData reference, not a copy, so changes made through it alter this
     * object; the same holds for scope, workplace and point.
     */
    public AreaData getHometown() {
        return hometown;
    }

    public String getId() {
        return id;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public String getNickName() {
        return nickName;
    }

    public String getOpenId() {
        return openId;
    }

    public Point getPoint() {
        return point;
    }

    public int getPostNum() {
        return postNum;
    }

    public int getRecommendStatus() {
        return recommendStatus;
    }

    public String getReferralCode() {
        return referralCode;
    }

    public String getReferralUserNick() {
        return referralUserNick;
    }

    public AreaData getScope() {
        return scope;
    }

    public String getToken() {
        return token;
    }

    public String getUnionId() {
        return unionId;
    }

    public String getUserName() {
        return userName;
    }

    public AreaData getWorkplace() {
        return workplace;
    }

    public void setActorTitleName(String actorTitleName) {
        this.actorTitleName = actorTitleName;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setHeadPortrait(String headPortrait) {
        this.headPortrait = headPortrait;
    }

    public void setHometown(AreaData hometown) {
        this.hometown = hometown;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    /**
     * Stores the reference as given; null clears the point data.
     */
    public void setPoint(Point point) {
        this.point = point;
    }

    public void setPostNum(int postNum) {
        this.postNum = postNum;
    }

    public void setRecommendStatus(int recommendStatus) {
        this.recommendStatus = recommendStatus;
    }

    public void setReferralCode(String referralCode) {
        this.referralCode = referralCode;
    }

    public void setReferralUserNick(String referralUserNick) {
        this.referralUserNick = referralUserNick;
    }

    public void setScope(AreaData scope) {
        this.scope = scope;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setWorkplace(AreaData workplace) {
        this.workplace = workplace;
    }
}
