/*
 * Two item kinds, TALKILALK and TALKILALK_REMARK, each a code string plus a Chinese title; isExist
 * validates a code string against both constants.
 */
package com.velreren.xiangyin.model.emus;

/**
 * 乡聊中 关注 or 喜欢 的类型
 *
 */

public enum MatterType {

    TALKILALK("TALKILALK"                       , "说说"),
    TALKILALK_REMARK("TALKILALK_REMARK"         , "说说评论");

    MatterType(String code, String title){
        this.code = code;
        this.title = title;
    }

    /**
     * Returns true only for an exact, case-sensitive code match such as "TALKILALK_REMARK"; a
     * title such as "说说", or null, gives false.
     */
    public static boolean isExist(String code) {
        for (MatterType matterType : MatterType.values()) {
            if (matterType.getCode().equals(code)) {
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
