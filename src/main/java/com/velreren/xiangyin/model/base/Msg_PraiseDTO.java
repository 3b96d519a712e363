/*
 * Carries one message entry from JSON: a Msg_User, an operateTime kept as raw text, some content,
 * a targetType string, and the target as a nested Msg_Remark, a nested Msg_Talkilalk and a
 * separate talkilalkId. Gson fills each from its own key, so any of these is null when the reply
 * leaves it out.
 */
package com.velreren.xiangyin.model.base;

import com.google.gson.annotations.SerializedName;

public class Msg_PraiseDTO {

    @SerializedName("content")
    private String content;

    @SerializedName("operateTime")
    private String operateTime;

    @SerializedName("remark")
    private Msg_Remark remark;

    @SerializedName("talkilalk")
    private Msg_Talkilalk talkilalk;

    /**
     * talkilalkId is a key of its own and is not read from the nested talkilalk object, so the two
     * can differ or one can be null while the other is set.
     */
    @SerializedName("talkilalkId")
    private String talkilalkId;

    @SerializedName("targetType")
    private String targetType;

    @SerializedName("user")
    private Msg_User user;

    public String getContent() {
        return content;
    }

    public String getOperateTime() {
        return operateTime;
    }

    public Msg_Remark getRemark() {
        return remark;
    }

    public Msg_Talkilalk getTalkilalk() {
        return talkilalk;
    }

    public String getTalkilalkId() {
        return talkilalkId;
    }

    public String getTargetType() {
        return targetType;
    }

    public Msg_User getUser() {
        return user;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setOperateTime(String operateTime) {
        this.operateTime = operateTime;
    }

    public void setRemark(Msg_Remark remark) {
        this.remark = remark;
    }

    public void setTalkilalk(Msg_Talkilalk talkilalk) {
        this.talkilalk = talkilalk;
    }

    public void setTalkilalkId(String talkilalkId) {
        this.talkilalkId = talkilalkId;
    }

    public void setTargetType(String targetType) {
        this.targetType = targetType;
    }

    public void setUser(Msg_User user) {
        this.user = user;
    }
}
