package com.velreren.xiangyin.model.msg;

/**
 * 网页加载 消息
 *
 */

public class WebFinishMsg {
}
