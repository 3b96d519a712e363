/*
 * Pairs an isOk success flag with an int type; the constructor takes the flag first and then the
 * type, with no validation.
 */
package com.velreren.xiangyin.model.msg;

/**
 * 上传广告状态
 *
 */

public class UploadPostMsg {
    private boolean isOk;
    private int type;

    public UploadPostMsg(boolean isOk,int type) {
        this.isOk = isOk;
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public boolean isOk() {
        return isOk;
    }
}
