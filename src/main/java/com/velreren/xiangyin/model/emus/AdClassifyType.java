/*
 * Fixed set of ad categories, each pairing an upper-case code string with a Chinese display title;
 * the static getTitle(String) scans every constant to map a code back to its title.
 */
package com.velreren.xiangyin.model.emus;

/**
 * 广告分类
 *
 */

public enum AdClassifyType {
    PGC("PGC", "PGC"),
    TALKILALK("TALKILALK", "乡聊"),
    FAVORABLE("FAVORABLE", "优惠"),
    RECRUIT("RECRUIT", "招聘"),
    LEASE("LEASE", "租赁"),
    BARGAIN("BARGAIN", "买卖"),
    DISCOVER("DISCOVER", "发现"),
    CARPOOLING("CARPOOLING", "拼车"),
    MATCHMAKE("MATCHMAKE", "相亲");

    AdClassifyType(String code, String title) {
        this.code = code;
        this.title = title;
    }

    /**
     * A linear scan with case-sensitive equals, where an unknown or null code yields the empty
     * string; for example "LEASE" gives "租赁" but "lease" gives "".
     */
    public static String getTitle(String code) {
        for (AdClassifyType classifyType : AdClassifyType.values()) {
            if (classifyType.getCode().equals(code)) {
                return classifyType.getTitle();
            }
        }
        return "";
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
