/*
 * Pairs a phone number with an isOk flag, both set once in the constructor and read back through
 * getters, with no setters.
 */
package com.velreren.xiangyin.model.msg;

/**
 * 拼车页面点击电话 是否可以打电话
 *
 */

public class CarContactMsg {

    private String phone;
    private boolean isOk;

    public CarContactMsg(String phone, boolean isOk) {
        this.phone = phone;
        this.isOk = isOk;
    }

    public String getPhone() {
        return phone;
    }

    public boolean isOk() {
        return isOk;
    }
}
