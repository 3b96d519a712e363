/*
 * Drives the discount list screen. Each public method checks connectivity, clears and refills the
 * shared params map with the stored user id and area code plus either a page number or ad
 * placement fields, serializes it to JSON, signs that string and sends it through an asynchronous
 * Retrofit call. Replies reach the screen only through FavorableView callbacks. pageIndex tracks
 * the last page loaded: reloadFavorable sets it to 1 on success, and loadMoreFavorable asks for
 * the next page and advances the count only when that page is non-empty.
 */
package com.velreren.xiangyin.presenter;

import com.velreren.xiangyin.api.ServiceManager;
import com.velreren.xiangyin.model.DataModel;
import com.velreren.xiangyin.model.UserInfo;
import com.velreren.xiangyin.model.classify.AdvertisingItem;
import com.velreren.xiangyin.model.classify.FavorableItem;
import com.velreren.xiangyin.model.emus.AdClassifyType;
import com.velreren.xiangyin.ui.callback.FavorableView;
import com.velreren.xiangyin.utils.ApiClient;
import com.velreren.xiangyin.utils.GsonUtils;
import com.velreren.xiangyin.utils.PrefsUtils;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 优惠Presenter
 */

public class FavorablePresenter extends BasePresenter {

    //界面数据
    private FavorableView view;
    //请求参数
    private HashMap<String, String> params;
    //用户数据
    private PrefsUtils userManager;
    //当前页码
    private int pageIndex;

    /**
     * pageIndex starts at 1, so the first loadMoreFavorable asks for page 2 even if no reload has
     * finished yet.
     */
    public FavorablePresenter(FavorableView view) {
        this.view = view;
        this.params = new HashMap<>();
        this.userManager = PrefsUtils.getInstance();
        this.pageIndex = 1;
    }

    /**
     * 加载顶部广告
     */
    public void loadTopAds() {
        // When offline, the ad request reports through showLoadMoreError, not
        // showAdvertisingError.
        if (!ApiClient.isNetworkConnected()) {
            view.showLoadMoreError("网络不可用，请检查您的网络连接");
            return;
        }
        UserInfo info = userManager.getUserInfo();
        // Clearing drops pageNum left by a list request, so only the four ad fields are
        // serialized.
        params.clear();
        params.put("userId", info.getId());
        params.put("areaCode", info.getScope().getAreaCode());
        // Selects ads of the discount category placed at the top; the reply is handed to
        // showAdvertising without a null check.
        params.put("classifyCode", AdClassifyType.FAVORABLE.getCode());
        params.put("showPlace", "TOP");
        // The signature is computed over the same JSON string that is sent, so the two must stay
        // built from one toJson call.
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
     * 请求刷新优惠列表
     */
    public void reloadFavorable() {
        // When offline, a refresh is reported through showLoadMoreError and no request is sent.
        if (!ApiClient.isNetworkConnected()) {
            view.showLoadMoreError("网络不可用，请检查您的网络连接");
            return;
        }
        // Unlike the carpool list, no type key is sent, and the stored user id is used whether or
        // not the user is registered.
        params.clear();
        UserInfo info = userManager.getUserInfo();
        params.put("userId", info.getId());
        params.put("areaCode", info.getScope().getAreaCode());
        // A refresh always requests page 1.
        params.put("pageNum", String.valueOf(1));
        String jsonstr = GsonUtils.getInstance().toJson(params);
        String sign = ApiClient.sign(jsonstr);
        ApiClient.createApi().getFavorableItems(jsonstr, sign, ApiClient.getDeviceTag(), ApiClient.getUserId())
                .enqueue(new Callback<DataModel<ArrayList<FavorableItem>>>() {
                    @Override
                    public void onResponse(Call<DataModel<ArrayList<FavorableItem>>> call, Response<DataModel<ArrayList<FavorableItem>>> response) {
                        // pageIndex returns to 1 only after a 2xx reply, so a failed refresh keeps
                        // the old count for the next load-more.
                        if (response.isSuccessful()) {
                            pageIndex = 1;
                            view.showFavorable(response.body().getData());
                        } else {
                            view.showFavorableError("服务器开小差了，请您稍后再试");
                        }
                    }

                    @Override
                    public void onFailure(Call<DataModel<ArrayList<FavorableItem>>> call, Throwable t) {
                        // Network or conversion failures share the non-2xx message.
                        view.showFavorableError("服务器开小差了，请您稍后再试");
                    }
                });
    }

    /**
     * 加载更多优惠信息
     */
    public void loadMoreFavorable() {
        if (!ApiClient.isNetworkConnected()) {
            view.showLoadMoreError("网络不可用，请检查您的网络连接");
            return;
        }
        params.clear();
        UserInfo info = userManager.getUserInfo();
        params.put("userId", info.getId());
        params.put("areaCode", info.getScope().getAreaCode());
        // Asks for the page after pageIndex; with pageIndex 2 this sends "3".
        params.put("pageNum", String.valueOf(pageIndex + 1));
        String jsonstr = GsonUtils.getInstance().toJson(params);
        String sign = ApiClient.sign(jsonstr);
        ApiClient.createApi().getFavorableItems(jsonstr, sign, ApiClient.getDeviceTag(), ApiClient.getUserId())
                .enqueue(new Callback<DataModel<ArrayList<FavorableItem>>>() {
                    @Override
                    public void onResponse(Call<DataModel<ArrayList<FavorableItem>>> call, Response<DataModel<ArrayList<FavorableItem>>> response) {
                        if (response.isSuccessful()) {
                            ArrayList<FavorableItem> list = response.body().getData();
                            // Only a non-empty page moves pageIndex on: from 2, a page of items
                            // makes it 3, while an empty or null page keeps it at 2 so the next
                            // call repeats page 3. refreshFavorable is called either way.
                            if (list != null && list.size() > 0) {
                                pageIndex = pageIndex + 1;
                            }
                            view.refreshFavorable(list);
                        } else {
                            view.showRefreshError("服务器开小差了，请您稍后再试");
                        }
                    }

                    @Override
                    public void onFailure(Call<DataModel<ArrayList<FavorableItem>>> call, Throwable t) {
                        // Load-more failures go to showRefreshError, separate from the refresh
                        // error callback.
                        view.showRefreshError("服务器开小差了，请您稍后再试");
                    }
                });
    }
}
