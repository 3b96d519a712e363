/*
 * Fetches a business-item list page by page, plus top banner ads, for a BusinessView, and reports
 * each outcome to that view. Each request clears the shared params map, fills it from the stored
 * user's id and area code plus request-specific keys, and serializes it to JSON before sending.
 * Because the JSON is built first, the next call can reuse the map. List requests go through
 * ClassifyApi as RxJava Singles that run on the io scheduler, are delivered on the main thread and
 * have their subscriptions handed to addDisposable; the ad request uses a Retrofit callback.
 * pageNum records the last page shown: loadBusinessItems resets it and loadMoreBusinessItems
 * advances it.
 */
package com.velreren.xiangyin.presenter;

import android.text.TextUtils;

import com.velreren.xiangyin.api.ClassifyApi;
import com.velreren.xiangyin.api.ServiceManager;
import com.velreren.xiangyin.model.DataModel;
import com.velreren.xiangyin.model.UserInfo;
import com.velreren.xiangyin.model.classify.AdvertisingItem;
import com.velreren.xiangyin.model.classify.BusinessItem;
import com.velreren.xiangyin.model.emus.AdClassifyType;
import com.velreren.xiangyin.ui.callback.BusinessView;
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

public class ClassifyPresenter extends BasePresenter {

    /**
     * Target of all result and error callbacks in this presenter.
     */
    private BusinessView view;
    /**
     * Reused request map; every request clears it first, so an ad request after a list request
     * does not still carry pageNum and type.
     */
    private HashMap<String, String> params;
    private PrefsUtils userManager;
    /**
     * Number of the last list page passed to the view; starts at 1 because a fresh load fetches
     * page 1.
     */
    private int pageNum;

    public ClassifyPresenter(BusinessView view) {
        this.view = view;
        params = new HashMap<>();
        userManager = PrefsUtils.getInstance();
        pageNum = 1;
    }

    //获取商家列表
    public void loadBusinessItems(String groupByCode) {
        // When offline, no request is built and the message goes through showLoadMoreError, while
        // the empty-code case below uses showBusinessError.
        boolean netOk = ApiClient.isNetworkConnected();
        if (!netOk) {
            view.showLoadMoreError("网络不可用，请检查您的网络连接");
            return;
        }
        // A null or empty type code is rejected before params or user info are touched.
        if (TextUtils.isEmpty(groupByCode)) {
            view.showBusinessError("请求数据失败，请重试");
            return;
        }
        params.clear();
        // A fresh load always asks for page 1, whatever pageNum currently holds.
        params.put("pageNum", String.valueOf(1));
        // getUserInfo() and getScope() are dereferenced without checks, so stored user info with
        // an area scope must exist before this is called.
        params.put("userId", userManager.getUserInfo().getId());
        params.put("areaCode", userManager.getUserInfo().getScope().getAreaCode());
        params.put("type", groupByCode);
        // The params JSON is passed unsigned; ClassifyApi signs it, unlike the other requests, which
        // sign their payload here.
        ClassifyApi.getBargainAreaData(GsonUtils.getInstance().toJson(params))
                .map(new Function<DataModel<ArrayList<BusinessItem>>, ArrayList<BusinessItem>>() {
                    @Override
                    public ArrayList<BusinessItem> apply(DataModel<ArrayList<BusinessItem>> businessModel) throws Exception {
                        // A missing data field becomes an empty list, so the observer receives a
                        // list object rather than null.
                        ArrayList<BusinessItem> data = businessModel.getData();
                        return data != null ? data : new ArrayList<BusinessItem>();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<ArrayList<BusinessItem>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // Hands the subscription to BasePresenter's addDisposable for tracking.
                        addDisposable(disposable);
                    }

                    @Override
                    public void onSuccess(ArrayList<BusinessItem> businessItems) {
                        // Reset only on success, so a failed refresh leaves the previous paging
                        // position intact.
                        pageNum = 1;
                        view.showBusiness(businessItems);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showBusinessError("请求数据失败，请重试");
                    }
                });
    }

    /**
     * 请求讨价还价分类的顶部广告
     */
    public void loadBargainAds() {
        boolean netOk = ApiClient.isNetworkConnected();
        if (!netOk) {
            view.showLoadMoreError("网络不可用，请检查您的网络连接");
            return;
        }
        // User info is read once and reused for both the userId and areaCode keys.
        UserInfo userInfo = userManager.getUserInfo();
        params.clear();
        params.put("userId", userInfo.getId()); //用户Id
        params.put("areaCode", userInfo.getScope().getAreaCode()); //用户所属区域编码
        // Fixed keys pick the ad slot: the BARGAIN classify code and the TOP show place.
        params.put("classifyCode", AdClassifyType.BARGAIN.getCode()); //所属分类编码
        params.put("showPlace", "TOP"); //显示位置
        // This exact JSON string is both sent and passed to ApiClient.sign, alongside the device
        // tag and user id.
        String dataJson = GsonUtils.getInstance().toJson(params);
        // This Retrofit Call is enqueued directly rather than wrapped in a Single, so it is not
        // registered through addDisposable.
        ServiceManager.getInstance().getBusinessApi()
                .getAdvertisingAreaData(dataJson, ApiClient.sign(dataJson), ApiClient.getDeviceTag(), ApiClient.getUserId())
                .enqueue(new Callback<DataModel<ArrayList<AdvertisingItem>>>() {
                    @Override
                    public void onResponse(Call<DataModel<ArrayList<AdvertisingItem>>> call, Response<DataModel<ArrayList<AdvertisingItem>>> response) {
                        // isSuccessful holds only for HTTP 2xx; any other status and any transport
                        // failure show the same message.
                        if (response.isSuccessful()) {
                            DataModel<ArrayList<AdvertisingItem>> model = response.body();
                            ArrayList<AdvertisingItem> itemList = model.getData();
                            view.showAdvertising(itemList);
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
     * 加载更多商家列表
     */
    public void loadMoreBusinessItems(String groupByCode) {
        boolean netOk = ApiClient.isNetworkConnected();
        if (!netOk) {
            view.showLoadMoreError("网络不可用，请检查您的网络连接");
            return;
        }
        // An empty code goes to showRefreshError, the same method used for a failed load-more
        // request below.
        if (TextUtils.isEmpty(groupByCode)) {
            view.showRefreshError("加载数据出错，请您重新尝试");
            return;
        }
        params.clear();
        // Requests the page after the last one shown; with pageNum at 1 this sends "2", and
        // pageNum moves only once that page comes back non-empty.
        params.put("pageNum", String.valueOf(pageNum + 1));
        params.put("userId", userManager.getUserInfo().getId());
        params.put("areaCode", userManager.getUserInfo().getScope().getAreaCode());
        params.put("type", groupByCode);
        ClassifyApi.getBargainAreaData(GsonUtils.getInstance().toJson(params))
                .map(new Function<DataModel<ArrayList<BusinessItem>>, ArrayList<BusinessItem>>() {
                    @Override
                    public ArrayList<BusinessItem> apply(DataModel<ArrayList<BusinessItem>> businessModel) throws Exception {
                        ArrayList<BusinessItem> data = businessModel.getData();
                        return data != null ? data : new ArrayList<BusinessItem>();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<ArrayList<BusinessItem>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        addDisposable(disposable);
                    }

                    @Override
                    public void onSuccess(ArrayList<BusinessItem> businessItems) {
                        // Only a non-empty page advances pageNum; for example, pageNum 3 sends
                        // "4", gets nothing back and stays 3, so the next load more asks for page
                        // 4 again.
                        if (businessItems != null && businessItems.size() > 0)
                            pageNum++;
                        // The page is passed on even when it is empty.
                        view.refreshBusiness(businessItems);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showRefreshError("服务器开小差了，请您稍后再试");
                    }
                });

    }

}
