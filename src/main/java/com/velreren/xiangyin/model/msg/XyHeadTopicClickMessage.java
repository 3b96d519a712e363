/*
 * Wraps one int passed to the constructor, readable through getI and never changed.
 */
package com.velreren.xiangyin.model.msg;

/**
 * 头部话题点击的消息
 *
 */

public class XyHeadTopicClickMessage {
    private int i;

    public int getI() {
        return i;
    }

    public XyHeadTopicClickMessage(int i) {
        this.i = i;
    }
}
