/*
 * Carries one boolean outcome, fixed when constructed and exposed only through isOk.
 */
package com.velreren.xiangyin.model.msg;

/**
 * 修改用户信息之后通知刷新界面
 *
 */

public class ChangeUserInfo {
    private boolean isOk;

    public ChangeUserInfo(boolean isOk) {
        this.isOk = isOk;
    }

    public boolean isOk() {
        return isOk;
    }
}
