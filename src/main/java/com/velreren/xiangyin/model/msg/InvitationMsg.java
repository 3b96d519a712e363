package com.velreren.xiangyin.model.msg;

/**
 * 邀请消息
 *
 */

public class InvitationMsg {
}
