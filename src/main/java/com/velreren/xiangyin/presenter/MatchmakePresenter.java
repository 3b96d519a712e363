/*
 * Loads top-placement advertisements and paged matchmaking listings for the stored user's area,
 * and passes the results or error messages to a MatchmakeView. Each request fills the shared
 * params map from the user info in PrefsUtils, serializes it to JSON, signs that JSON and sends
 * both with the device tag and user id through an asynchronous Retrofit call. The page field is
 * shared between refresh and load-more: a successful refresh sets it back to 1, and a non-empty
 * load-more moves it forward by one. Load-more asks for page + 1, so it follows on from whatever
 * the last refresh or load-more left.
 */
package com.velreren.xiangyin.presenter;

import com.velreren.xiangyin.model.DataModel;
import com.velreren.xiangyin.model.UserInfo;
import com.velreren.xiangyin.model.classify.AdvertisingItem;
import com.velreren.xiangyin.model.classify.MatchmakeItem;
import com.velreren.xiangyin.model.emus.AdClassifyType;
import com.velreren.xiangyin.ui.callback.MatchmakeView;
import com.velreren.xiangyin.utils.ApiClient;
import com.velreren.xiangyin.utils.GsonUtils;
import com.velreren.xiangyin.utils.PrefsUtils;
import com.velreren.xiangyin.api.ServiceManager;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Response;

public class MatchmakePresenter extends BasePresenter {

    /**
     * Receives every result and error message; the Retrofit callbacks call it whenever a response
     * or failure arrives.
     */
    private MatchmakeView view;
    /**
     * One map reused by every request. Each method clears it first so that keys from an earlier
     * request, such as classifyCode or pageNum, do not end up in the next JSON body.
     */
    private HashMap<String, String> params;
    private PrefsUtils userManager;
    /**
     * Last matchmaking page handed to the view. It starts at 1, and load-more requests page + 1.
     */
    private int page;

    public MatchmakePresenter(MatchmakeView view) {
        this.view = view;
        params = new HashMap<>();
        userManager = PrefsUtils.getInstance();
        page = 1;
    }

    /**
     * Fetches the ads for the matchmaking category at the TOP place. Success goes to
     * showAdvertising and failure to showAdvertisingError.
     */
    public void loadAdvertisements() {
        // With no connection, no request is sent and the message goes to the load-more error
        // callback.
        if (!ApiClient.isNetworkConnected()) {
            view.showLoadMoreError("网络不可用，请检查您的网络连接");
            return;
        }
        // Both the user info and its scope are read without null checks, so stored user info with
        // a scope must exist before this runs.
        UserInfo userInfo = userManager.getUserInfo();
        params.clear();
        params.put("userId", userInfo.getId());
        params.put("areaCode", userInfo.getScope().getAreaCode());
        params.put("classifyCode", AdClassifyType.MATCHMAKE.getCode());
        params.put("showPlace", "TOP");

        // The same JSON string is both the request payload and the input to the signature, so the
        // two must come from this single serialization.
        String json = GsonUtils.getInstance().toJson(params);
        String sign = ApiClient.sign(json);
        ServiceManager.getInstance().getBusinessApi()
                .getAdvertisingAreaData(json, sign, ApiClient.getDeviceTag(), ApiClient.getUserId())
                .enqueue(new retrofit2.Callback<DataModel<ArrayList<AdvertisingItem>>>() {

                    @Override
                    public void onResponse(Call<DataModel<ArrayList<AdvertisingItem>>> call, Response<DataModel<ArrayList<AdvertisingItem>>> response) {
                        // Any successful HTTP status passes the body's data to the view unchanged,
                        // even when that data is null or empty.
                        if (response.isSuccessful()) {
                            ArrayList<AdvertisingItem> advertisingItems = response.body().getData();
                            view.showAdvertising(advertisingItems);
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
     * Refreshes the list by always requesting page 1. The page counter is reset only after a
     * successful response, so a failed refresh leaves the load-more position where it was.
     */
    public void loadMatchmakes() {
        if (!ApiClient.isNetworkConnected()) {
            view.showLoadMoreError("网络不可用，请检查您的网络连接");
            return;
        }

        params.clear();
        UserInfo userInfo = userManager.getUserInfo();
        // Unregistered users send an empty userId, but the stored user info is still read for the
        // area code.
        if (userManager.isRegist()) {
            params.put("userId", userInfo.getId());
        } else {
            params.put("userId", "");
        }
        params.put("areaCode", userInfo.getScope().getAreaCode());
        params.put("pageNum", String.valueOf(1));

        String json = GsonUtils.getInstance().toJson(params);
        String sign = ApiClient.sign(json);
        ApiClient.createApi().getMatchmakeItems(json, sign, ApiClient.getDeviceTag(), ApiClient.getUserId())
                .enqueue(new retrofit2.Callback<DataModel<ArrayList<MatchmakeItem>>>() {

                    @Override
                    public void onResponse(Call<DataModel<ArrayList<MatchmakeItem>>> call, Response<DataModel<ArrayList<MatchmakeItem>>> response) {
                        if (response.isSuccessful()) {
                            ArrayList<MatchmakeItem> matchmakeItems = response.body().getData();
                            // a refresh starts paging over from the first page
                            page = 1;
                            view.refreshMatchmake(matchmakeItems);
                        } else {
                            view.showRefreshError("服务器开小差了，请您稍后再试");
                        }
                    }

                    @Override
                    public void onFailure(Call<DataModel<ArrayList<MatchmakeItem>>> call, Throwable error) {
                        view.showRefreshError("服务器开小差了，请您稍后再试");
                    }
                });
    }

    /**
     * Requests the page after the current one. The counter moves only after a non-empty response,
     * so a failed call can be retried for the same page.
     */
    public void loadMoreMatchmakes() {
        if (!ApiClient.isNetworkConnected()) {
            view.showLoadMoreError("网络不可用，请检查您的网络连接");
            return;
        }

        params.clear();
        UserInfo userInfo = userManager.getUserInfo();
        // Unlike a refresh, this sends the stored id whether or not the user is registered.
        params.put("userId", userInfo.getId());
        params.put("areaCode", userInfo.getScope().getAreaCode());
        // For example, with page at 3 the request sends pageNum "4".
        params.put("pageNum", String.valueOf(page + 1));

        String json = GsonUtils.getInstance().toJson(params);
        String sign = ApiClient.sign(json);
        ApiClient.createApi().getMatchmakeItems(json, sign, ApiClient.getDeviceTag(), ApiClient.getUserId())
                .enqueue(new retrofit2.Callback<DataModel<ArrayList<MatchmakeItem>>>() {
                    @Override
                    public void onResponse(Call<DataModel<ArrayList<MatchmakeItem>>> call, Response<DataModel<ArrayList<MatchmakeItem>>> response) {
                        if (response.isSuccessful()) {
                            ArrayList<MatchmakeItem> matchmakeItems = response.body().getData();
                            // An empty or null page does not move the counter, so the next
                            // load-more asks for the same page number again. The list is still
                            // passed to showMatchmake either way.
                            if (matchmakeItems != null && matchmakeItems.size() > 0) {
                                page += 1;
                            }
                            view.showMatchmake(matchmakeItems);
                        } else {
                            view.showLoadMoreError("服务器开小差了，请您稍后再试");
                        }
                    }

                    @Override
                    public void onFailure(Call<DataModel<ArrayList<MatchmakeItem>>> call, Throwable error) {
                        view.showLoadMoreError("服务器开小差了，请您稍后再试");
                    }
                });
    }
}
