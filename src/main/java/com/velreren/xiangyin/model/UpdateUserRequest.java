/*
 * Holds six user fields: gender, head portrait, hometown and workplace area codes, nick name and
 * user ID, through plain accessors; unlike the other models here, no field carries a
 * SerializedName annotation.
 */
package com.velreren.xiangyin.model;

public class UpdateUserRequest {
    /**
     * hometownAreaCode : 5051B
     * workplaceAreaCode : 505P3
     * gender : M
     * headPortrait : asda
     */
    private String gender;
    private String headPortrait;
    private String hometownAreaCode;
    /**
     * nickName and userId are absent from the sample above; every field starts null and stays null
     * until its setter is called.
     */
    private String nickName;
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

    public String getUserId() {
        return userId;
    }

    public String getWorkplaceAreaCode() {
        return workplaceAreaCode;
    }

    /**
     * Takes any string; the sample shows "M", and nothing here checks the value.
     */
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

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setWorkplaceAreaCode(String workplaceAreaCode) {
        this.workplaceAreaCode = workplaceAreaCode;
    }
}
