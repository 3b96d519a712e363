/*
 * Keeps one shared Gson instance behind an eagerly created singleton, so callers convert objects
 * to and from JSON through getInstance().
 */
package com.velreren.xiangyin.utils;

import com.google.gson.Gson;

public class GsonUtils
{
	private static final GsonUtils instance = new GsonUtils();
	private static Gson gson;

	private GsonUtils()
	{
		if (null == gson)
		{
			gson = new Gson();
		}
	}

	public static GsonUtils getInstance()
	{
		return instance;
	}

	/**
	 * json 转为对象
	 */
	public <T> T fromJson(String json, Class<T> clazz)
	{
		return gson.fromJson(json, clazz);
	}

	/**
	 * 对象 转为json
	 */
	public <T> String toJson(T obj)
	{
		return gson.toJson(obj);
	}
}
