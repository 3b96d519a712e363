/*
 * Carries one int type code, stored unchanged and never validated.
 */
package com.velreren.xiangyin.model.msg;

public class ShowRedCircleMsg {

    private int type;

    public ShowRedCircleMsg(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
