/*
 * Holds one remark as Gson decodes it, with JSON keys equal to the field names. A remark can
 * contain further remarks in two ways: replyTalkilalkRemark holds a single nested remark, and
 * talkilalkRemarkDTOs holds a list of them, so one payload may form a tree of these objects. The
 * ids talkilalkId, talkilalkRemarkId and replyTalkilalkRemarkId sit beside those objects as plain
 * strings, and nothing here keeps them consistent with the nested objects.
 */
package com.velreren.xiangyin.model.base;

import com.google.gson.annotations.SerializedName;
import com.velreren.xiangyin.model.UserInfo;

import java.util.List;

/**
 * 吐槽评论
 */

public class TalkilalkRemarkDTO {
    @SerializedName("content")
    private String content;
    @SerializedName("hasPraise")
    private boolean hasPraise;
    @SerializedName("id")
    private String id;
    /**
     * A primitive int, unlike the boxed counters in TalkilalkDTO, so an absent key reads as 0 and
     * never as null.
     */
    @SerializedName("praiseNum")
    private int praiseNum;
    /**
     * Like hasPraise, a primitive boolean that defaults to false when the key is missing. Its
     * getter is isRemarkTalkilalk.
     */
    @SerializedName("remarkTalkilalk")
    private boolean remarkTalkilalk;
    @SerializedName("remarkTime")
    private String remarkTime;
    @SerializedName("remarkType")
    private String remarkType;
    /**
     * Same type as the enclosing class, so Gson builds it recursively. When serializing, Gson
     * follows references without cycle detection, so a remark that reaches itself through this
     * field or the list below recurses until the stack overflows.
     */
    @SerializedName("replyTalkilalkRemark")
    private TalkilalkRemarkDTO replyTalkilalkRemark;
    @SerializedName("replyTalkilalkRemarkId")
    private String replyTalkilalkRemarkId;
    @SerializedName("talkilalkId")
    private String talkilalkId;
    /**
     * Read and written by two accessor pairs that share this one field, so a change through either
     * name is seen by the other. Gson ignores the accessors and uses only the field.
     */
    @SerializedName("talkilalkRemarkDTOs")
    private List<TalkilalkRemarkDTO> talkilalkRemarkDTOs;
    @SerializedName("talkilalkRemarkId")
    private String talkilalkRemarkId;
    @SerializedName("userDTO")
    private UserInfo userDTO;
    @SerializedName("userId")
    private String userId;

    public String getContent() {
        return content;
    }

    public String getId() {
        return id;
    }

    public int getPraiseNum() {
        return praiseNum;
    }

    public String getRemarkTime() {
        return remarkTime;
    }

    public String getRemarkType() {
        return remarkType;
    }

    public TalkilalkRemarkDTO getReplyTalkilalkRemark() {
        return replyTalkilalkRemark;
    }

    public String getReplyTalkilalkRemarkId() {
        return replyTalkilalkRemarkId;
    }

    public String getTalkilalkId() {
        return talkilalkId;
    }

    public List<TalkilalkRemarkDTO> getTalkilalkRemarkDTOs() {
        return talkilalkRemarkDTOs;
    }

    public String getTalkilalkRemarkId() {
        return talkilalkRemarkId;
    }

    /**
     * Alias of getTalkilalkRemarkDTOs that returns the very same list reference, not a copy.
     */
    public List<TalkilalkRemarkDTO> getTalkilalkRemarks() {
        return talkilalkRemarkDTOs;
    }

    public UserInfo getUserDTO() {
        return userDTO;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isHasPraise() {
        return hasPraise;
    }

    public boolean isRemarkTalkilalk() {
        return remarkTalkilalk;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setHasPraise(boolean hasPraise) {
        this.hasPraise = hasPraise;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPraiseNum(int praiseNum) {
        this.praiseNum = praiseNum;
    }

    public void setRemarkTalkilalk(boolean remarkTalkilalk) {
        this.remarkTalkilalk = remarkTalkilalk;
    }

    public void setRemarkTime(String remarkTime) {
        this.remarkTime = remarkTime;
    }

    public void setRemarkType(String remarkType) {
        this.remarkType = remarkType;
    }

    public void setReplyTalkilalkRemark(TalkilalkRemarkDTO replyTalkilalkRemark) {
        this.replyTalkilalkRemark = replyTalkilalkRemark;
    }

    public void setReplyTalkilalkRemarkId(String replyTalkilalkRemarkId) {
        this.replyTalkilalkRemarkId = replyTalkilalkRemarkId;
    }

    public void setTalkilalkId(String talkilalkId) {
        this.talkilalkId = talkilalkId;
    }

    public void setTalkilalkRemarkDTOs(List<TalkilalkRemarkDTO> talkilalkRemarkDTOs) {
        this.talkilalkRemarkDTOs = talkilalkRemarkDTOs;
    }

    public void setTalkilalkRemarkId(String talkilalkRemarkId) {
        this.talkilalkRemarkId = talkilalkRemarkId;
    }

    /**
     * Alias of setTalkilalkRemarkDTOs that replaces the same field.
     */
    public void setTalkilalkRemarks(List<TalkilalkRemarkDTO> talkilalkRemarkDTOs) {
        this.talkilalkRemarkDTOs = talkilalkRemarkDTOs;
    }

    public void setUserDTO(UserInfo userDTO) {
        this.userDTO = userDTO;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
