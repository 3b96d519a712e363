/*
 * Holds no fields, so an instance conveys meaning by its type alone.
 */
package com.velreren.xiangyin.model.msg;

/**
 * 请用户去登录界面
 *
 */

public class LoginMsg {

    public LoginMsg(){}
}
