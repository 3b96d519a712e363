/*
 * Stores app settings and the logged-in user in one private SharedPreferences file through a
 * singleton. init must create the instance before getInstance is called, or getInstance throws.
 * Each setter writes one key and applies it asynchronously, and each getter reads one key with a
 * default for when it is absent. The user is kept as a Gson JSON string under a single key.
 */
package com.velreren.xiangyin.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.velreren.xiangyin.model.UserInfo;

public class PrefsUtils
{
	/**
	 * These static fields are set by the constructor, which only init calls, and only once, so
	 * every caller shares them.
	 */
	private static SharedPreferences prefs;
	private static SharedPreferences.Editor editor;
	private static Gson gson;

	private PrefsUtils(Context context)
	{
		prefs = context.getSharedPreferences("qiyixy", Context.MODE_PRIVATE);
		editor = prefs.edit();
		gson = new Gson();
	}

	private static PrefsUtils instance;

	/**
	 * Only the first call creates the instance; later calls, even with another Context, change
	 * nothing.
	 */
	public static synchronized void init(Context context)
	{
		if (null == instance)
		{
			instance = new PrefsUtils(context);
		}
	}

	public static synchronized PrefsUtils getInstance()
	{
		if (null == instance)
		{
			throw new RuntimeException("please init first!");
		}
		return instance;
	}

	/**
	 * 将对象转为json保存，默认为空字符
	 */
	public void setUserInfo(UserInfo userInfo)
	{
		// A null user is stored as the empty string, which getUserInfo reads back as a new, empty
		// UserInfo.
		String json = "";
		if (null != userInfo)
		{
			json = gson.toJson(userInfo);
		}
		editor.putString("user_dto", json);
		editor.apply();
	}

	/**
	 * 消息设置： 私聊消息
	 */
	public void setMsgChat(boolean b)
	{
		editor.putBoolean("msg_chat", b);
		editor.apply();
	}

	/**
	 * 消息设置：点赞消息
	 */
	public void setMsgPraise(boolean b)
	{
		editor.putBoolean("msg_praise", b);
		editor.apply();
	}

	/**
	 * 消息设置： remark消息
	 */
	public void setMsgRemark(boolean b)
	{
		editor.putBoolean("msg_remark", b);
		editor.apply();

	}

	/**
	 * 消息设置： 通知消息
	 */
	public void setMsgNotify(boolean b)
	{
		editor.putBoolean("msg_notify", b);
		editor.apply();

	}

	/**
	 * 保存欢迎页图片代码
	 */
	public void setWelcomeImageCode(int code)
	{
		editor.putInt("welcome_image_code", code);
		editor.apply();

	}

	/**
	 * 设置是否有版本更新
	 */
	public void setHasUpdate(boolean hasUpdate)
	{
		editor.putBoolean("has_update", hasUpdate);
		editor.apply();
	}

	/**
	 * 设置已登录
	 */
	public void setLogin()
	{
		editor.putBoolean("is_login", true);
		editor.apply();

	}

	/**
	 * 设置是否注册
	 */
	public void setRegist()
	{
		editor.putBoolean("is_regist", true);
		editor.apply();
	}

	/**
	 * 非第一次进入
	 */
	public void setNotFirst()
	{
		editor.putBoolean("is_first", false);
		editor.apply();
	}

	/**
	 * 保存版本号
	 */
	public void setVersionCode(int value)
	{
		editor.putInt("versionCode", value);
		editor.apply();
	}

	/**
	 * 请求的token
	 */
	public void setReqToken(String value)
	{
		editor.putString("req_token", value);
		editor.apply();
	}

	/**
	 * 是否是第一次进入应用
	 */
	public boolean isFirst()
	{
		// Defaults to true, so this reports a first launch until setNotFirst writes false.
		return prefs.getBoolean("is_first", true);
	}

	/**
	 * 是否登录
	 */
	public boolean isLogin()
	{
		return prefs.getBoolean("is_login", false);
	}

	/**
	 * 是否注册
	 */
	public boolean isRegist()
	{
		return prefs.getBoolean("is_regist", false);
	}

	/**
	 * 拿出用户登录信息
	 */
	public UserInfo getUserInfo()
	{
		String json = prefs.getString("user_dto", "");
		// A missing or cleared entry gives the empty default, so a fresh UserInfo is returned
		// instead of null.
		UserInfo info = new UserInfo();
		if (!"".equals(json))
		{
			info = gson.fromJson(json, UserInfo.class);
		}
		return info;
	}

	/**
	 * 是否打开接收remark消息通知
	 */
	public boolean isMsgRemark()
	{
		return prefs.getBoolean("msg_remark", false);
	}

	/**
	 * 是否打开接收praise消息通知
	 */
	public boolean isMsgPraise()
	{
		return prefs.getBoolean("msg_praise", false);
	}

	/**
	 * 是否打开接收notify消息通知
	 */
	public boolean isMsgNotify()
	{
		return prefs.getBoolean("msg_notify", false);
	}

	/**
	 * 是否打开接收chat消息通知
	 */
	public boolean isMsgChat()
	{
		return prefs.getBoolean("msg_chat", false);
	}

	public boolean hasUpdate()
	{
		return prefs.getBoolean("has_update", false);
	}

	public int getWelcomeImageCode()
	{
		return prefs.getInt("welcome_image_code", 0);
	}

	public int getVersionCode()
	{
		// -1 means no version code has been saved yet.
		return prefs.getInt("versionCode", -1);
	}

	/**
	 * 请求时使用的token
	 */
	public String getReqToken()
	{
		return prefs.getString("req_token", "");
	}

	public boolean clear()
	{
		// Removes every key and commits synchronously, returning whether the write succeeded;
		// afterwards each getter returns its default.
		editor.clear();
		return editor.commit();
	}
}
