/*
 * Holds one boolean, fixed by the constructor and read back via isOk.
 */
package com.velreren.xiangyin.model.msg;

/**
 * 刷新登录状态
 *
 */

public class LoginStatus {
    private boolean isOk;

    public LoginStatus(boolean isOk) {
        this.isOk = isOk;
    }

    public boolean isOk() {
        return isOk;
    }
}
