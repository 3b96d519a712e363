/*
 * Holds a nested message target with an id, text content and an attached Msg_User, filled from
 * JSON by Gson; its shape matches Msg_Remark, but the two are separate types and cannot be used in
 * place of each other.
 */
package com.velreren.xiangyin.model.base;

import com.google.gson.annotations.SerializedName;

public class Msg_Talkilalk {

    @SerializedName("content")
    private String content;

    @SerializedName("id")
    private String id;

    @SerializedName("user")
    private Msg_User user;

    public String getContent() {
        return content;
    }

    public String getId() {
        return id;
    }

    public Msg_User getUser() {
        return user;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUser(Msg_User user) {
        this.user = user;
    }
}
