/*
 * Loads the discover page's pinned announcements and local information for the stored user's area
 * and hands the results or error messages to a NoticeView. Each load checks connectivity and reads
 * the user id and area code from the user info kept in PrefsUtils. It then builds a JSON request
 * body in the shared params map, signs it and enqueues a Retrofit call whose callbacks report back
 * to the view. Nothing is sent when either value is empty.
 */
package com.velreren.xiangyin.presenter;

import android.text.TextUtils;

import com.velreren.xiangyin.api.ServiceManager;
import com.velreren.xiangyin.model.AnnouncementItem;
import com.velreren.xiangyin.model.DataModel;
import com.velreren.xiangyin.model.LocalInfoItem;
import com.velreren.xiangyin.model.UserInfo;
import com.velreren.xiangyin.ui.view.NoticeView;
import com.velreren.xiangyin.utils.ApiClient;
import com.velreren.xiangyin.utils.GsonUtils;
import com.velreren.xiangyin.utils.PrefsUtils;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * @类说明: 发现页面Presenter层
 */
public class DiscoverPresenter extends BasePresenter {

	private NoticeView view;
	/**
	 * Both loads reuse this map, and each clears it before filling it. The JSON string is built
	 * before the call is enqueued, so a later clear cannot alter a request already sent.
	 */
	private HashMap<String, String> params;
	
	public DiscoverPresenter(NoticeView view) {
		this.view = view;
		this.params = new HashMap<String, String>();
	}
	
	/**
	 * 加载置顶公告
	 * 通过userId, areaCode, 展示位置， 信息类型查询
	 */
	public void loadAnnouncements() {
		// When offline, this reports through showNoticeError, while this load's other failures go
		// to showLoadError.
		if (!ApiClient.isNetworkConnected()) {
			view.showNoticeError("请检查网络是否连接");
			return;
		} else {
			UserInfo userInfo = PrefsUtils.getInstance().getUserInfo();
			String userId = userInfo == null ? null : userInfo.getId();
			// A missing stored user or scope leaves the area code empty.
			String areaCode = userInfo == null || userInfo.getScope() == null ? null : userInfo.getScope().getAreaCode();
			// Both the id and the area code must be non-empty, so a user with no stored scope
			// lands in the not-registered branch.
			if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(areaCode)) {
				params.clear();
				params.put("userId", userId);
				params.put("areaCode", areaCode);
				// Restricts the query to top-placed announcements at the discover level.
				params.put("showPlace", "TOP");//置顶公告
				params.put("classifyCode", "DISCOVER");//发现级别
				String json = GsonUtils.getInstance().toJson(params);
				ServiceManager.getInstance().getBusinessApi().getMarqueeAreaData(json,
						ApiClient.sign(json), ApiClient.getDeviceTag(), ApiClient.getUserId())
						.enqueue(new Callback<DataModel<ArrayList<AnnouncementItem>>>() {

							@Override
							public void onFailure(Call<DataModel<ArrayList<AnnouncementItem>>> call, Throwable t) {
								view.showLoadError("加载公告失败");
							}

							@Override
							public void onResponse(Call<DataModel<ArrayList<AnnouncementItem>>> call,
									Response<DataModel<ArrayList<AnnouncementItem>>> response) {
								if (response.isSuccessful()) {
									// The data may be null and is passed to the view as it is. A
									// non-successful status goes to the error branch instead.
									ArrayList<AnnouncementItem> items = response.body().getData();
									view.showAnnouncements(items);
									
								} else {
									view.showLoadError("加载公告失败");
								}
							}
						});
			} else {
				view.showLoadError("用户可能没有注册");
			}
		}
	}
	
	/**
	 * 本地信息
	 * 通过userId, areaCode
	 */
	public void loadLocalInfo() {
		if (!ApiClient.isNetworkConnected()) {
			view.showNoticeError("请检查网络是否连接");
			return;
		} else {
			UserInfo userInfo = PrefsUtils.getInstance().getUserInfo();
			String userId = userInfo == null ? null : userInfo.getId();
			String areaCode = userInfo == null || userInfo.getScope() == null ? null : userInfo.getScope().getAreaCode();
			// Uses the same check as the announcement load, but this request sends only userId and
			// areaCode.
			if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(areaCode)) {
				params.clear();
				params.put("userId", userId);
				params.put("areaCode", areaCode);
				String json = GsonUtils.getInstance().toJson(params);
				ServiceManager.getInstance().getBusinessApi().getLocalInfoAreaData(json, 
						ApiClient.sign(json), ApiClient.getDeviceTag(), ApiClient.getUserId())
				.enqueue(new Callback<DataModel<ArrayList<LocalInfoItem>>>() {

					@Override
					public void onFailure(Call<DataModel<ArrayList<LocalInfoItem>>> call, Throwable t) {
						// A network failure and a non-successful status show the same message.
						view.showLocalInfoError("服务器开小差了，请您稍后再试");
					}

					@Override
					public void onResponse(Call<DataModel<ArrayList<LocalInfoItem>>> call,
							Response<DataModel<ArrayList<LocalInfoItem>>> response) {
						if (response.isSuccessful()) {
							ArrayList<LocalInfoItem> items = response.body().getData();
							view.showLocalInfo(items);
						} else {
							view.showLocalInfoError("服务器开小差了，请您稍后再试");
						}
					}
				});
			} else {
				view.showLocalInfoError("用户可能没有注册");
			}
		}
	}
	
}
