/*
 * Holds one notice message of title, content, type and send time, all plain strings filled from
 * JSON by Gson.
 */
package com.velreren.xiangyin.model.base;

import com.google.gson.annotations.SerializedName;

public class Msg_Notice {

    @SerializedName("content")
    private String content;

    /**
     * noticeType and sendTime stay as received text; nothing here checks the type against a fixed
     * set or parses the time.
     */
    @SerializedName("noticeType")
    private String noticeType;

    @SerializedName("sendTime")
    private String sendTime;

    @SerializedName("title")
    private String title;

    public String getContent() {
        return content;
    }

    public String getNoticeType() {
        return noticeType;
    }

    public String getSendTime() {
        return sendTime;
    }

    public String getTitle() {
        return title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setNoticeType(String noticeType) {
        this.noticeType = noticeType;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
