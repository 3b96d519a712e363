/*
 * Two recruitment directions, each a code string and a Chinese title; isExist checks a candidate
 * code against both.
 */
package com.velreren.xiangyin.model.emus;

/**
 * 招聘类型
 *
 */

public enum  RecuritType {
    GETJOB("GETJOB","找工作"),
    HIRING("HIRING","招人");

    RecuritType(String code, String title) {
        this.code = code;
        this.title = title;
    }

    /**
     * An exact, case-sensitive match on code, so "HIRING" is true, while "hiring", a title or null
     * is false.
     */
    public static boolean isExist(String code) {
        for (RecuritType type : RecuritType.values()) {
            if (type.getCode().equals(code)) {
                return true;
            }
        }
        return false;
    }

    private String code;
    private String title;

    public String getCode() {
        return code;
    }

    public String getTitle() {
        return title;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
