/*
 * Reads this app's own package information and its channel meta-data from PackageManager,
 * returning null where a lookup fails.
 */
package com.velreren.xiangyin.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 包信息工具类
 */
public class PackageUtils
{
	/**
	 * null when the package can't be looked up.
	 */
	public static PackageInfo getPackageInfo(Context context)
	{
		try
		{
			// Flags of 0 fetch only the basic fields, such as version name and code.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		}
		catch (PackageManager.NameNotFoundException e)
		{
			return null;
		}
	}

	/**
	 * 渠道号：the app's UMENG_CHANNEL meta-data, or null when it is absent.
	 */
	public static String getChannel(Context context)
	{
		try
		{
			// Without GET_META_DATA the returned metaData bundle is null.
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle metaData = info.metaData;
			return metaData == null ? null : metaData.getString("UMENG_CHANNEL");
		}
		catch (PackageManager.NameNotFoundException e)
		{
			return null;
		}
	}

	/**
	 * Gives the same result as getChannel.
	 */
	public static String getChannelNo(Context context)
	{
		return getChannel(context);
	}
}
