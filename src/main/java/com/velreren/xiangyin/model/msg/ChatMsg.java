/*
 * Wraps one UserInfo reference, stored as passed to the constructor and never replaced afterwards.
 */
package com.velreren.xiangyin.model.msg;

import com.velreren.xiangyin.model.UserInfo;

/**
 * 私信聊天
 *
 */

public class ChatMsg {
    private UserInfo userInfo;

    public ChatMsg(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }
}
