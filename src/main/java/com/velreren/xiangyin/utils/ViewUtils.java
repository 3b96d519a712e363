/*
 * Small view helpers: highlighting the first match of a keyword in text, building random file
 * names that keep an extension, tinting the status bar white, and hiding the system bars for
 * full-screen pages according to the API level.
 */
package com.velreren.xiangyin.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.jaeger.library.StatusBarUtil;
import com.velreren.xiangyin.R;

import java.util.UUID;

public class ViewUtils
{
	/**
	 * 高亮显示@信息
	 * 
	 * @param sourceText 原文
	 * @param keyWord
	 *            关键词
	 * @param context 上下文
	 */
	public static SpannableStringBuilder highlightText(String sourceText, String keyWord, Context context)
	{
		SpannableStringBuilder builder = new SpannableStringBuilder(sourceText);
		// 高亮第一次出现的关键词
		if (sourceText.contains(keyWord))
		{
			// Only the first occurrence is colored; for example, the keyword "@a" in "hi @a @a"
			// spans from 3 to 5. Because the span is EXCLUSIVE_INCLUSIVE, text inserted right at
			// its end also takes the color.
			int start = sourceText.indexOf(keyWord);
			int end = keyWord.length() + start;
			builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.textBlue)), start,
					end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		}
		return builder;
	}

	public static String generateFileName(String name)
	{
		// Dashes are stripped from a random UUID and the name's last extension is appended, so
		// "a.b.jpg" ends in ".jpg"; a name without a dot makes substring(-1) throw
		// StringIndexOutOfBoundsException.
		return UUID.randomUUID().toString().replaceAll("\\-", "") + name.substring(name.lastIndexOf("."));
	}

	public static void setStatusBarWhite(Activity context)
	{
		StatusBarUtil.setColor(context, context.getResources().getColor(R.color.color_white),180);

	}
	/**
	 * 全屏显示页面
	 */
	public static void setFullScreen(Activity context){
		View decorView = context.getWindow().getDecorView();
		// From KitKat, sticky immersive mode hides both the status and navigation bars and hides
		// them again after a swipe briefly reveals them. On Jelly Bean only the status bar is
		// hidden, and older versions just color it.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
			// for new api versions.
			int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LOW_PROFILE
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
					| View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
					| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
			decorView.setSystemUiVisibility(uiOptions);
		}else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
			decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
		} else {
			StatusBarUtil.setColor(context, context.getResources().getColor(R.color.big_photo_bkg), 0);
		}
	}
}
