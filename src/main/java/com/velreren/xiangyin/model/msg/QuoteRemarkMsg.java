/*
 * Holds the data for quoting a remark: an index, the remark id, the id of the remark being replied
 * to and the reply nickname, all set by the constructor.
 */
package com.velreren.xiangyin.model.msg;

/**
 * 说说引用评论
 *
 */

public class QuoteRemarkMsg {

    private String talkilalkId;
    private String talkilalkRemarkId;
    private String replyTalkilalkRemarkId;
    private String replyNick;
    private int index;

    /**
     * talkilalkId is not a parameter, so it stays null until setTalkilalkId is called; code that
     * reads it must set it after construction.
     */
    public QuoteRemarkMsg(int index,String talkilalkRemarkId,
                          String replyTalkilalkRemarkId, String replyNick) {
        this.index = index;
        this.talkilalkRemarkId = talkilalkRemarkId;
        this.replyTalkilalkRemarkId = replyTalkilalkRemarkId;
        this.replyNick = replyNick;
    }

    public int getIndex() {
        return index;
    }

    public String getReplyNick() {
        return replyNick;
    }

    public String getReplyTalkilalkRemarkId() {
        return replyTalkilalkRemarkId;
    }

    public String getTalkilalkId() {
        return talkilalkId;
    }

    public String getTalkilalkRemarkId() {
        return talkilalkRemarkId;
    }

    public void setTalkilalkId(String talkilalkId) {
        this.talkilalkId = talkilalkId;
    }
}
