/*
 * Carries one message entry with the same fields as Msg_PraiseDTO plus its own id and a
 * talkilalkRemarkId, all filled by Gson from the keys named in the annotations.
 */
package com.velreren.xiangyin.model.base;

import com.google.gson.annotations.SerializedName;

public class Msg_RemarkDTO {

    @SerializedName("content")
    private String content;

    /**
     * id belongs to this entry, while the nested remark and talkilalk objects carry their own ids;
     * none of them is copied from another here.
     */
    @SerializedName("id")
    private String id;

    @SerializedName("operateTime")
    private String operateTime;

    @SerializedName("remark")
    private Msg_Remark remark;

    @SerializedName("talkilalk")
    private Msg_Talkilalk talkilalk;

    /**
     * talkilalkId and talkilalkRemarkId are separate string keys, stored as received and not taken
     * from the nested talkilalk or remark objects, so they may not match them.
     */
    @SerializedName("talkilalkId")
    private String talkilalkId;

    @SerializedName("talkilalkRemarkId")
    private String talkilalkRemarkId;

    /**
     * targetType is a free string; nothing in this class ties its value to which of remark or
     * talkilalk is filled.
     */
    @SerializedName("targetType")
    private String targetType;

    @SerializedName("user")
    private Msg_User user;

    public String getContent() {
        return content;
    }

    public String getId() {
        return id;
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

    public String getTalkilalkRemarkId() {
        return talkilalkRemarkId;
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

    public void setId(String id) {
        this.id = id;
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

    public void setTalkilalkRemarkId(String talkilalkRemarkId) {
        this.talkilalkRemarkId = talkilalkRemarkId;
    }

    public void setTargetType(String targetType) {
        this.targetType = targetType;
    }

    public void setUser(Msg_User user) {
        this.user = user;
    }
}
