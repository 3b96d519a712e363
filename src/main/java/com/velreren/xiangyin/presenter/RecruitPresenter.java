/*
 * Loads top-placement advertisements and paged recruitment listings, filtered by a caller-supplied
 * type, for the stored user's area, and passes the results to a RecruitView. Each request clears
 * and fills the shared params map, serializes it to JSON, signs it and sends it through an
 * asynchronous Retrofit call with the device tag and user id. The page field ties the two list
 * calls together: a successful first-page load sets it to 1, and a non-empty load-more advances it
 * by one. Load-more results are delivered through refreshRecruit and showRefreshError, while
 * first-page results use showRecruit and showRecruitError.
 */
package com.velreren.xiangyin.presenter;

import android.text.TextUtils;

import com.velreren.xiangyin.model.DataModel;
import com.velreren.xiangyin.model.UserInfo;
import com.velreren.xiangyin.model.classify.AdvertisingItem;
import com.velreren.xiangyin.model.classify.RecruitItem;
import com.velreren.xiangyin.model.emus.AdClassifyType;
import com.velreren.xiangyin.ui.callback.RecruitView;
import com.velreren.xiangyin.utils.ApiClient;
import com.velreren.xiangyin.utils.GsonUtils;
import com.velreren.xiangyin.utils.PrefsUtils;
import com.velreren.xiangyin.api.ServiceManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class RecruitPresenter extends BasePresenter {

    /**
     * Target of every callback. Responses call it whenever they arrive.
     */
    private RecruitView view;
    private PrefsUtils userManager;
    /**
     * Shared by all three requests and cleared at the start of each one. The JSON is built before
     * the call is queued, so clearing it for a later request does not change a request already
     * sent.
     */
    private Map<String, String> params;
    /**
     * Last recruitment page delivered. Load-more asks for page + 1.
     */
    private int page;

    public RecruitPresenter(RecruitView view) {
        this.view = view;
        userManager = PrefsUtils.getInstance();
        params = new HashMap<>();
        page = 1;
    }

    /**
     * Loads page 1 for the given type. The network check runs before the type check, so an offline
     * device reports a network error even when the type is empty.
     */
    public void loadRecruits(String type) {
        if (!ApiClient.isNetworkConnected()) {
            view.showLoadMoreError("网络不可用，请检查您的网络连接");
            return;
        }

        // A null or empty type is rejected before any parameter is built, and no request is made.
        if (TextUtils.isEmpty(type)) {
            view.showRecruitError("请求数据失败，请重试");
            return;
        }

        params.clear();
        UserInfo userInfo = userManager.getUserInfo();
        // Unregistered users send an empty userId. The stored user info and its scope must still
        // exist for the area code.
        if (userManager.isRegist()) {
            params.put("userId", userInfo.getId());
        } else {
            params.put("userId", "");
        }
        params.put("areaCode", userInfo.getScope().getAreaCode());
        params.put("pageNum", String.valueOf(1));
        params.put("type", type);

        String json = GsonUtils.getInstance().toJson(params);
        String sign = ApiClient.sign(json);
        ApiClient.createApi().getRecruitItems(json, sign, ApiClient.getDeviceTag(), ApiClient.getUserId())
                .enqueue(new retrofit2.Callback<DataModel<ArrayList<RecruitItem>>>() {
                    @Override
                    public void onResponse(Call<DataModel<ArrayList<RecruitItem>>> call, Response<DataModel<ArrayList<RecruitItem>>> response) {
                        if (response.isSuccessful()) {
                            // The counter is reset only on success, so a failed first-page load
                            // keeps the previous load-more position.
                            page = 1;
                            // The data goes to the view unchecked and may be null.
                            view.showRecruit(response.body().getData());
                        } else {
                            view.showRecruitError("服务器开小差了，请稍后再试");
                        }
                    }

                    @Override
                    public void onFailure(Call<DataModel<ArrayList<RecruitItem>>> call, Throwable error) {
                        view.showRecruitError("服务器开小差了，请稍后再试");
                    }
                });
    }

    /**
     * Same flow as the recruit list, but the classifyCode is the recruit ad category and showPlace
     * is TOP. The result goes to the advertising callbacks.
     */
    public void loadAdvertisements() {
        if (!ApiClient.isNetworkConnected()) {
            view.showLoadMoreError("网络不可用，请检查您的网络连接");
            return;
        }
        UserInfo userInfo = userManager.getUserInfo();
        params.clear();
        params.put("userId", userInfo.getId());
        params.put("areaCode", userInfo.getScope().getAreaCode());
        params.put("classifyCode", AdClassifyType.RECRUIT.getCode());
        params.put("showPlace", "TOP");

        String json = GsonUtils.getInstance().toJson(params);
        String sign = ApiClient.sign(json);
        // Ads go through the ServiceManager business API, whereas the lists use
        // ApiClient.createApi().
        ServiceManager.getInstance().getBusinessApi()
                .getAdvertisingAreaData(json, sign, ApiClient.getDeviceTag(), ApiClient.getUserId())
                .enqueue(new retrofit2.Callback<DataModel<ArrayList<AdvertisingItem>>>() {
                    @Override
                    public void onResponse(Call<DataModel<ArrayList<AdvertisingItem>>> call, Response<DataModel<ArrayList<AdvertisingItem>>> response) {
                        if (response.isSuccessful()) {
                            ArrayList<AdvertisingItem> recruitItems = response.body().getData();
                            view.showAdvertising(recruitItems);
                        } else {
                            view.showAdvertisingError("服务器可能开小差了，请您稍后再试");
                        }
                    }

                    @Override
                    public void onFailure(Call<DataModel<ArrayList<AdvertisingItem>>> call, Throwable error) {
                        view.showAdvertisingError("服务器可能开小差了，请您稍后再试");
                    }
                });
    }


    /**
     * Fetches the next page for the given type. It should be called with the same type as the last
     * loadRecruits, because page counts pages across types without telling them apart.
     */
    public void loadMoreRecruits(String type) {
        if (!ApiClient.isNetworkConnected()) {
            view.showLoadMoreError("网络不可用，请检查您的网络连接");
            return;
        }

        if (TextUtils.isEmpty(type)) {
            view.showRecruitError("加载数据出错，请重试");
            return;
        }

        params.clear();
        UserInfo userInfo = userManager.getUserInfo();
        // The stored id is sent without the registration check that loadRecruits makes.
        params.put("userId", userInfo.getId());
        params.put("areaCode", userInfo.getScope().getAreaCode());
        // For example, after a refresh page is 1, so this sends pageNum "2".
        params.put("pageNum", String.valueOf(page + 1));
        params.put("type", type);

        String json = GsonUtils.getInstance().toJson(params);
        String sign = ApiClient.sign(json);
        ApiClient.createApi().getRecruitItems(json, sign, ApiClient.getDeviceTag(), ApiClient.getUserId())
                .enqueue(new retrofit2.Callback<DataModel<ArrayList<RecruitItem>>>() {

                    @Override
                    public void onResponse(Call<DataModel<ArrayList<RecruitItem>>> call, Response<DataModel<ArrayList<RecruitItem>>> response) {
                        if (response.isSuccessful()) {
                            ArrayList<RecruitItem> recruitItems = response.body().getData();
                            // Only a non-empty page advances the counter. An empty result at the
                            // end of the list means the next call requests the same page number
                            // again.
                            if (recruitItems != null && recruitItems.size() > 0) {
                                page += 1;
                            }
                            // Both non-empty and empty pages are passed to refreshRecruit. Errors
                            // from this call are reported through showRefreshError.
                            view.refreshRecruit(recruitItems);
                        } else {
                            view.showRefreshError("服务器开小差了，请稍后再试");
                        }
                    }

                    @Override
                    public void onFailure(Call<DataModel<ArrayList<RecruitItem>>> call, Throwable t) {
                        view.showRefreshError("服务器开小差了，请稍后再试");
                    }
                });
    }
}
