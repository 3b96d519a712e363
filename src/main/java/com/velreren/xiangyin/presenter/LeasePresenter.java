/*
 * Drives the rental list screen. The two list methods build params from the stored user info, page
 * number and a type, and send the JSON through ClassifyApi.getLeaseAreaData as an RxJava Single.
 * That Single runs on the io scheduler and delivers on the Android main thread, and its Disposable
 * is passed to addDisposable from BasePresenter. loadTopAds instead signs its JSON and sends it
 * with a Retrofit callback. pageIndex is set to 1 by a successful reload and advanced by each
 * non-empty load-more page.
 */
package com.velreren.xiangyin.presenter;

import android.text.TextUtils;

import com.velreren.xiangyin.api.ClassifyApi;
import com.velreren.xiangyin.api.ServiceManager;
import com.velreren.xiangyin.model.DataModel;
import com.velreren.xiangyin.model.UserInfo;
import com.velreren.xiangyin.model.classify.AdvertisingItem;
import com.velreren.xiangyin.model.classify.LeaseItem;
import com.velreren.xiangyin.model.emus.AdClassifyType;
import com.velreren.xiangyin.ui.callback.LeaseView;
import com.velreren.xiangyin.utils.ApiClient;
import com.velreren.xiangyin.utils.GsonUtils;
import com.velreren.xiangyin.utils.PrefsUtils;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 租房控制Presenter
 */

public class LeasePresenter extends BasePresenter{

    //界面数据
    private LeaseView view;
    //请求参数
    private HashMap<String, String> params;
    //用户信息
    private PrefsUtils userManager;
    //当前页码
    private int pageIndex;

    /**
     * pageIndex starts at 1 and the params map is shared by all three request methods, each of
     * which clears it first.
     */
    public LeasePresenter(LeaseView view) {
        this.view = view;
        this.params = new HashMap<>();
        this.userManager = PrefsUtils.getInstance();
        this.pageIndex = 1;
    }

    /**
     * 刷新租房
     */
    public void reloadLease(String type) {
        // When offline, this is reported through showLoadMoreError rather than showLeaseError.
        if (!ApiClient.isNetworkConnected()) {
            view.showLoadMoreError("网络不可用，请检查您的网络连接");
            return;
        }
        // A null or empty type ends the refresh with an error and sends nothing.
        if (TextUtils.isEmpty(type)) {
            view.showLeaseError("请求数据失败，请重试");
            return;
        }
        params.clear();
        // A refresh always asks for page 1; unlike the ad request, this JSON is sent without a
        // signature argument.
        params.put("pageNum", String.valueOf(1));
        params.put("userId", userManager.getUserInfo().getId());
        params.put("areaCode", userManager.getUserInfo().getScope().getAreaCode());
        params.put("type", type);
        ClassifyApi.getLeaseAreaData(GsonUtils.getInstance().toJson(params))
                .map(new Function<DataModel<ArrayList<LeaseItem>>, ArrayList<LeaseItem>>() {
                    @Override
                    public ArrayList<LeaseItem> apply(DataModel<ArrayList<LeaseItem>> model) throws Exception {
                        ArrayList<LeaseItem> data = model.getData();
                        return data != null ? data : new ArrayList<LeaseItem>();
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<ArrayList<LeaseItem>>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                // The subscription is handed to addDisposable inherited from BasePresenter.
                addDisposable(disposable);
            }

            @Override
            public void onSuccess(ArrayList<LeaseItem> list) {
                // Runs on the main thread because of observeOn; pageIndex resets only here, so an
                // error leaves the old count.
                pageIndex = 1;
                view.showLease(list);
            }

            @Override
            public void onError(Throwable e) {
                // Any error in the Single, including one thrown in the map step, lands here.
                view.showLeaseError("服务器开小差了，请您稍后再试");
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
        params.put("userId", info.getId());
        params.put("areaCode", info.getScope().getAreaCode());
        // Selects top-placed ads of the rental category; this path uses a Retrofit callback, not
        // the Single used by the list methods.
        params.put("classifyCode", AdClassifyType.LEASE.getCode());
        params.put("showPlace", "TOP");
        String jsonstr = GsonUtils.getInstance().toJson(params);
        String sign = ApiClient.sign(jsonstr);
        ServiceManager.getInstance().getBusinessApi().getAdvertisingAreaData(jsonstr, sign, ApiClient.getDeviceTag(), ApiClient.getUserId())
                .enqueue(new Callback<DataModel<ArrayList<AdvertisingItem>>>() {
                    @Override
                    public void onResponse(Call<DataModel<ArrayList<AdvertisingItem>>> call, Response<DataModel<ArrayList<AdvertisingItem>>> response) {
                        if (response.isSuccessful()) {
                            ArrayList<AdvertisingItem> list = response.body().getData();
                            // The data is passed to showAdvertising without a null check.
                            view.showAdvertising(list);
                        } else {
                            view.showAdvertisingError("服务器可能开小差了，请您稍后再试");
                        }
                    }

                    @Override
                    public void onFailure(Call<DataModel<ArrayList<AdvertisingItem>>> call, Throwable t) {
                        // Network or conversion failures share the non-2xx message.
                        view.showAdvertisingError("服务器可能开小差了，请您稍后再试");
                    }
                });
    }

    /**
     * 请求更多租房
     */
    public void loadMoreLease(String type) {
        if (!ApiClient.isNetworkConnected()) {
            view.showLoadMoreError("网络不可用，请检查您的网络连接");
            return;
        }
        // Unlike reloadLease, an empty type here reports through showRefreshError.
        if (TextUtils.isEmpty(type)) {
            view.showRefreshError("加载数据出错，请重试");
            return;
        }
        params.clear();
        // Asks for the page after the last one loaded; with pageIndex 1 this sends "2".
        params.put("pageNum", String.valueOf(pageIndex + 1));
        params.put("userId", userManager.getUserInfo().getId());
        params.put("areaCode", userManager.getUserInfo().getScope().getAreaCode());
        params.put("type", type);
        ClassifyApi.getLeaseAreaData(GsonUtils.getInstance().toJson(params))
                .map(new Function<DataModel<ArrayList<LeaseItem>>, ArrayList<LeaseItem>>() {
                    @Override
                    public ArrayList<LeaseItem> apply(DataModel<ArrayList<LeaseItem>> model) throws Exception {
                        ArrayList<LeaseItem> data = model.getData();
                        return data != null ? data : new ArrayList<LeaseItem>();
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<ArrayList<LeaseItem>>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                addDisposable(disposable);
            }

            @Override
            public void onSuccess(ArrayList<LeaseItem> list) {
                // The list cannot be null after the map step, so only emptiness decides: a
                // non-empty page moves pageIndex from 1 to 2, while an empty page keeps it at 1
                // and the next call asks for page 2 again. refreshLease gets the list either way.
                if (list != null && list.size() > 0) {
                    pageIndex = pageIndex + 1;
                }
                view.refreshLease(list);
            }

            @Override
            public void onError(Throwable e) {
                // Errors from a load-more call, including ones thrown in the map step, are
                // reported as refresh errors.
                view.showRefreshError("服务器开小差了，请您稍后再试");
            }
        });
    }
}
