/*
 * Describes the user attached to message entries by id, nickname, gender and head portrait, all
 * plain strings that Gson leaves null when a key is absent.
 */
package com.velreren.xiangyin.model.base;

import com.google.gson.annotations.SerializedName;

public class Msg_User {
    /**
     * gender is stored as text, not an enum, so whatever value the reply sends is kept unchanged.
     */
    @SerializedName("gender")
    private String gender;

    @SerializedName("headPortrait")
    private String headPortrait;

    @SerializedName("id")
    private String id;

    @SerializedName("nickName")
    private String nickName;

    public String getGender() {
        return gender;
    }

    public String getHeadPortrait() {
        return headPortrait;
    }

    public String getId() {
        return id;
    }

    public String getNickName() {
        return nickName;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setHeadPortrait(String headPortrait) {
        this.headPortrait = headPortrait;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
