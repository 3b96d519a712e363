/*
 * Declares lookups implemented in the native-lib library, which the static block loads on first
 * use of the class.
 */
package com.velreren.xiangyin.utils;

public class NativeHelper {

    static {
        System.loadLibrary("native-lib");
    }

    public static native String getWechatId();

    public static native String getWechatSecret();

    public static native String getCryptKey(String userId);

}
