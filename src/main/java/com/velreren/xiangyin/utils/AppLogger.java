/*
 * Debug logging that writes to Log.d only after setEnabled(true); it is off by default.
 */
package com.velreren.xiangyin.utils;

import android.util.Log;

/**
 * 日志工具类
 */
public class AppLogger
{
	private static boolean enabled = false;

	public static void setEnabled(boolean enable)
	{
		enabled = enable;
	}

	public static void log(String tag, String msg)
	{
		if (enabled)
		{
			Log.d(tag, msg);
		}
	}
}
