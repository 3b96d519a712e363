/*
 * Drives the carpool list screen. Each public method checks connectivity, then fills the shared
 * params map with the user id, the area code and either a page number or ad placement fields. It
 * serializes the map to JSON, signs that string with ApiClient.sign and sends it, with the device
 * tag and user id, through an asynchronous Retrofit call. Results and messages reach the screen
 * only through CarpoolView callbacks. pageIndex holds the last page loaded into the list: a
 * successful reloadCarpool sets it to 1 and each non-empty loadMoreCarpool page moves it up by
 * one.
 */
package com.velreren.xiangyin.presenter;

import android.text.TextUtils;

import com.velreren.xiangyin.api.ServiceManager;
import com.velreren.xiangyin.model.DataModel;
import com.velreren.xiangyin.model.UserInfo;
import com.velreren.xiangyin.model.classify.AdvertisingItem;
import com.velreren.xiangyin.model.classify.CarpoolItem;
import com.velreren.xiangyin.model.emus.AdClassifyType;
import com.velreren.xiangyin.ui.callback.CarpoolView;
import com.velreren.xiangyin.utils.ApiClient;
import com.velreren.xiangyin.utils.GsonUtils;
import com.velreren.xiangyin.utils.PrefsUtils;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 搭车控制Presenter
 */

public class CarpoolPresenter extends BasePresenter {

    //界面数据
    private CarpoolView view;
    //请求参数
    private HashMap<String, String> params;
    //用户信息
    private PrefsUtils userManager;
    //当前页码
    private int pageIndex;

    /**
     * Starts at page 1, so a loadMoreCarpool before any reload asks for page 2; the params map is
     * created once and cleared by every request method.
     */
    public CarpoolPresenter(CarpoolView view) {
        this.view = view;
        this.params = new HashMap<>();
        this.userManager = PrefsUtils.getInstance();
        this.pageIndex = 1;
    }

    /**
     * 刷新搭车数据
     */
    public void reloadCarpool(String type) {
        // When offline, this is reported through showLoadMoreError rather than showCarpoolError,
        // and nothing is sent.
        if (!ApiClient.isNetworkConnected()) {
            view.showLoadMoreError("网络不可用，请检查您的网络连接");
            return;
        }
        // A null or empty type ends the refresh with an error before params are touched, so no
        // request goes out.
        if (TextUtils.isEmpty(type)) {
            view.showCarpoolError("请求数据失败，请重试");
            return;
        }
        // Cleared first because the same map may still hold classifyCode and showPlace from
        // loadTopAds; without this those keys would be serialized into the list request.
        params.clear();
        UserInfo info = userManager.getUserInfo();
        // A user who is not registered is sent with an empty userId, but the area code still comes
        // from the stored user info, so getUserInfo and getScope must return non-null objects even
        // then.
        if (userManager.isRegist()) {
            params.put("userId", info.getId());
        } else {
            params.put("userId", "");
        }
        params.put("areaCode", info.getScope().getAreaCode());
        // A refresh always asks for page 1, whatever pageIndex holds.
        params.put("pageNum", String.valueOf(1));
        params.put("type", type);
        // The map becomes a JSON string here, and that exact string is both signed and sent, so a
        // later clear of params by another call cannot change this request.
        String jsonstr = GsonUtils.getInstance().toJson(params);
        String sign = ApiClient.sign(jsonstr);
        ApiClient.createApi().getCarpoolItems(jsonstr, sign, ApiClient.getDeviceTag(), ApiClient.getUserId())
                .enqueue(new Callback<DataModel<ArrayList<CarpoolItem>>>() {
                    @Override
                    public void onResponse(Call<DataModel<ArrayList<CarpoolItem>>> call, Response<DataModel<ArrayList<CarpoolItem>>> response) {
                        // pageIndex is reset only on a 2xx reply, so a failed refresh leaves the
                        // old page count in place; the data from the body is passed to the view
                        // unchecked.
                        if (response.isSuccessful()) {
                            pageIndex = 1;
                            view.showCarpool(response.body().getData());
                        } else {
                            view.showCarpoolError("服务器开小差了，请您稍后再试");
                        }
                    }

                    @Override
                    public void onFailure(Call<DataModel<ArrayList<CarpoolItem>>> call, Throwable t) {
                        // Network or conversion failures get the same message as a non-2xx reply.
                        view.showCarpoolError("服务器开小差了，请您稍后再试");
                    }
                });
    }

    /**
     * 加载顶部广告
     */
    public void loadTopAds() {
        if (!ApiClient.isNetworkConnected()) {
            view.showLoadMoreError("网络不可用，请检查您的网络连接");
            return;
        }
        UserInfo info = userManager.getUserInfo();
        params.clear();
        // Unlike reloadCarpool, the stored user id is sent here whether or not the user is
        // registered.
        params.put("userId", info.getId());
        params.put("areaCode", info.getScope().getAreaCode());
        // Asks for the top-placed ads of the carpool category; the result goes to showAdvertising,
        // separate from the list, and pageIndex is untouched.
        params.put("classifyCode", AdClassifyType.CARPOOLING.getCode());
        params.put("showPlace", "TOP");
        String jsonstr = GsonUtils.getInstance().toJson(params);
        String sign = ApiClient.sign(jsonstr);
        ServiceManager.getInstance().getBusinessApi().getAdvertisingAreaData(jsonstr, sign, ApiClient.getDeviceTag(), ApiClient.getUserId())
                .enqueue(new Callback<DataModel<ArrayList<AdvertisingItem>>>() {
                    @Override
                    public void onResponse(Call<DataModel<ArrayList<AdvertisingItem>>> call, Response<DataModel<ArrayList<AdvertisingItem>>> response) {
                        if (response.isSuccessful()) {
                            ArrayList<AdvertisingItem> list = response.body().getData();
                            view.showAdvertising(list);
                        } else {
                            view.showAdvertisingError("服务器可能开小差了，请您稍后再试");
                        }
                    }

                    @Override
                    public void onFailure(Call<DataModel<ArrayList<AdvertisingItem>>> call, Throwable t) {
                        view.showAdvertisingError("服务器可能开小差了，请您稍后再试");
                    }
                });
    }

    /**
     * 加载更多搭车
     */
    public void loadMoreCarpool(String type) {
        if (!ApiClient.isNetworkConnected()) {
            view.showLoadMoreError("网络不可用，请检查您的网络连接");
            return;
        }
        if (TextUtils.isEmpty(type)) {
            // An empty type is reported through showCarpoolError here, while request failures
            // below use showRefreshError.
            view.showCarpoolError("加载数据出错，请重试");
            return;
        }
        params.clear();
        UserInfo info = userManager.getUserInfo();
        params.put("userId", info.getId());
        params.put("areaCode", info.getScope().getAreaCode());
        // Requests the page after the last one loaded; for example, with pageIndex 3 this sends
        // "4".
        params.put("pageNum", String.valueOf(pageIndex + 1));
        params.put("type", type);
        String jsonstr = GsonUtils.getInstance().toJson(params);
        String sign = ApiClient.sign(jsonstr);
        ApiClient.createApi().getCarpoolItems(jsonstr, sign, ApiClient.getDeviceTag(), ApiClient.getUserId())
                .enqueue(new Callback<DataModel<ArrayList<CarpoolItem>>>() {
                    @Override
                    public void onResponse(Call<DataModel<ArrayList<CarpoolItem>>> call, Response<DataModel<ArrayList<CarpoolItem>>> response) {
                        if (response.isSuccessful()) {
                            ArrayList<CarpoolItem> list = response.body().getData();
                            // pageIndex moves forward only when the page has items: with pageIndex
                            // 1, a reply of ten items makes it 2, while an empty or null reply
                            // leaves it at 1, so the next call asks for page 2 again. The list
                            // goes to refreshCarpool either way.
                            if (list != null && list.size() > 0) {
                                pageIndex = pageIndex + 1;
                            }
                            view.refreshCarpool(list);
                        } else {
                            view.showRefreshError("服务器开小差了，请您稍后再试");
                        }
                    }

                    @Override
                    public void onFailure(Call<DataModel<ArrayList<CarpoolItem>>> call, Throwable t) {
                        // Failures of a load-more call use the refresh error callback, not
                        // showCarpoolError.
                        view.showRefreshError("服务器开小差了，请您稍后再试");
                    }
                });
    }
}
