/*
 * Holds the profile and identity values sent when logging in, as a plain mutable bean of eight
 * String fields read and written through paired getters and setters.
 */
package com.velreren.xiangyin.model.authority;

public class LoginRequest {

    private String gender;
    private String headPortrait;
    private String hometownAreaCode;
    private String nickName;
    private String openId;
    private String unionId;
    /**
     * Every field starts as null and each setter stores what it is given without checks, so
     * callers decide which identifiers must be present.
     */
    private String userId;
    private String workplaceAreaCode;

    public String getGender() {
        return gender;
    }

    public String getHeadPortrait() {
        return headPortrait;
    }

    public String getHometownAreaCode() {
        return hometownAreaCode;
    }

    public String getNickName() {
        return nickName;
    }

    public String getOpenId() {
        return openId;
    }

    public String getUnionId() {
        return unionId;
    }

    public String getUserId() {
        return userId;
    }

    public String getWorkplaceAreaCode() {
        return workplaceAreaCode;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setHeadPortrait(String headPortrait) {
        this.headPortrait = headPortrait;
    }

    public void setHometownAreaCode(String hometownAreaCode) {
        this.hometownAreaCode = hometownAreaCode;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setWorkplaceAreaCode(String workplaceAreaCode) {
        this.workplaceAreaCode = workplaceAreaCode;
    }
}
