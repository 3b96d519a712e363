/*
 * Holds one boolean registration result, set once in the constructor and read via isOk.
 */
package com.velreren.xiangyin.model.msg;

/**
 * 注册账号的状态
 *
 */

public class RegistMsg {
    private boolean isOk;

    public RegistMsg(boolean isOk) {
        this.isOk = isOk;
    }

    public boolean isOk() {
        return isOk;
    }
}
