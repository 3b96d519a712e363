/*
 * Has no fields, so only the instance's type conveys anything.
 */
package com.velreren.xiangyin.model.msg;

/**
 * 跳转到我的信息界面
 *
 */

public class ToMineInfoMsg {

    public ToMineInfoMsg(){}
}
