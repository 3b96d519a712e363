/*
 * Charge status of a post with two constants; each code is the same as its constant name.
 */
package com.velreren.xiangyin.model.emus;

/**
 * 发帖收费状态
 *
 */

public enum PostChargeStatus {
    FREE("FREE", "免费"),
    FEE("FEE", "收费");

    PostChargeStatus(String code, String title) {
        this.code = code;
        this.title = title;
    }

    private String code;
    private String title;

    public String getCode() {
        return code;
    }
}
