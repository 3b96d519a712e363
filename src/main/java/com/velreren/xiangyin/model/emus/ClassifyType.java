/*
 * Post category with a single constant; getCode returns its code, which differs from the constant
 * name.
 */
package com.velreren.xiangyin.model.emus;

/**
 * 帖子分类
 *
 */

public enum ClassifyType {
    /**
     * Constant CLASSIFY_TALKILALK has the code TALKILALK.
     */
    CLASSIFY_TALKILALK("TALKILALK", "乡聊");

    ClassifyType(String code, String title) {
        this.code = code;
        this.title = title;
    }

    private String code;
    private String title;

    public String getCode() {
        return code;
    }
}
