/*
 * Reports a share event to the server. It builds a JSON map from the share target, the current
 * user's id, the share channel and the action, then signs it and sends it.
 */
package com.velreren.xiangyin.utils;

import android.text.TextUtils;

import com.velreren.xiangyin.model.BaseModel;
import com.velreren.xiangyin.model.base.ShareDTO;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

/**
 * 分享工具类
 */
public class ShareUtils
{
	/**
	 * Does nothing if the DTO is null or if any of id, type, anyShare or action is empty.
	 * execute() blocks the calling thread until the response arrives, and a network failure is
	 * only logged. PrefsUtils must already be initialised.
	 */
	public static void recordShare(ShareDTO dto, String anyShare, String action)
	{
		if (dto != null && !TextUtils.isEmpty(dto.getId()) && !TextUtils.isEmpty(dto.getType()) && !TextUtils.isEmpty(anyShare) && !TextUtils.isEmpty(action))
		{
			Map<String, Object> map = new HashMap<>();
			map.put("userId", PrefsUtils.getInstance().getUserInfo().getId());
			map.put("targetId", dto.getId());
			map.put("targetType", dto.getType());
			map.put("anyShare", anyShare);
			map.put("action", action);

			String json = GsonUtils.getInstance().toJson(map);

			Call<BaseModel> call = ApiClient.createApi().shareCallback(json, ApiClient.sign(json), ApiClient.getDeviceTag(), ApiClient.getUserId());
			try
			{
				call.execute();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
	}
}
