/*
 * Holds one selection index, set at construction and not checked against any range.
 */
package com.velreren.xiangyin.model.msg;

/**
 * 下拉框选中项变化的通知
 *
 */

public class SpinnerChangeMsg {

    private int index;

    public SpinnerChangeMsg(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
