/*
 * Shows a short toast using the application context and ignores null or empty text.
 */
package com.velreren.xiangyin.utils;

import android.text.TextUtils;
import android.widget.Toast;

import com.velreren.xiangyin.APP;

/**
 * Toast工具类
 */
public class ToastUtils
{

	/**
	 * 显示Toast
	 */
	public static void showToast(String toastStr)
	{
		if (!TextUtils.isEmpty(toastStr))
		{
			Toast.makeText(APP.getInstance(), toastStr, Toast.LENGTH_SHORT).show();
		}
	}
}
