/*
 * Immutable holder for one boolean success flag, set by the constructor and read by isOk.
 */
package com.velreren.xiangyin.model.msg;

/**
 * 修改地址之后通知刷新界面
 *
 */

public class ChangeAddress {

    private boolean isOk;

    public ChangeAddress(boolean isOk) {
        this.isOk = isOk;
    }

    public boolean isOk() {
        return isOk;
    }
}
