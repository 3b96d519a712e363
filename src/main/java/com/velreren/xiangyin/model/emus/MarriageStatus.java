/*
 * Marital status choices, each a code string and a Chinese title; isExist checks a candidate code
 * against all three codes.
 */
package com.velreren.xiangyin.model.emus;

/**
 * 相亲 - 婚姻状况
 *
 */

public enum MarriageStatus {
    UNMARRIED("UNMARRIED", "未婚"),
    DIVORCED("DIVORCED", "离异"),
    WIDOWED("WIDOWED", "丧偶");

    MarriageStatus(String code, String title) {
        this.code = code;
        this.title = title;
    }

    /**
     * Matches on code only, never title, and case-sensitively; null or "未婚" returns false, while
     * "UNMARRIED" returns true.
     */
    public static boolean isExist(String code) {
        for (MarriageStatus marriageStatus:MarriageStatus.values()){
            if (marriageStatus.getCode().equals(code)){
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
