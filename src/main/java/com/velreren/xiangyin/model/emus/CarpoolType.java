/*
 * Two carpool kinds, each a code string and a Chinese title, with static lookups that scan every
 * constant: getTitle maps a code to its title and isExist reports whether the code is known.
 */
package com.velreren.xiangyin.model.emus;

/**
 * 拼车类型
 *
 */

public enum  CarpoolType {
    FIND_CAR("FIND_CAR","人找车"),
    FIND_PEOPLE("FIND_PEOPLE","车找人");

    CarpoolType(String code, String title) {
        this.code = code;
        this.title = title;
    }

    /**
     * Unlike AdClassifyType.getTitle, a miss returns null rather than "", so callers must
     * null-check; "FIND_PEOPLE" gives "车找人".
     */
    public static String getTitle(String code) {
        for (CarpoolType carpoolType:CarpoolType.values()){
            if (carpoolType.getCode().equals(code)){
                return carpoolType.getTitle();
            }
        }
        return null;
    }

    public static boolean isExist(String code) {
        for (CarpoolType carpoolType:CarpoolType.values()){
            if (carpoolType.getCode().equals(code)){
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
