/*
 * Push content kinds with five constants; getCode returns each one's code, which is the same as
 * its constant name.
 */
package com.velreren.xiangyin.model.emus;

/**
 * 推送内容类型
 *
 */

public enum PushContentType {
    PRAISE("PRAISE", "赞"),
    REMARK("REMARK", "评论回复"),
    NOTIFY("NOTIFY", "通知"),
    UPDATE("UPDATE", "版本更新"),
    PGC("PGC", "PGC");

    PushContentType(String code, String title) {
        this.code = code;
        this.title = title;
    }

    private String code;
    private String title;

    public String getCode() {
        return code;
    }
}
