package com.velreren.xiangyin.model.msg;

/**
 * 提示要关闭查看大图
 *
 */

public class BigPhotoFinish {
}
