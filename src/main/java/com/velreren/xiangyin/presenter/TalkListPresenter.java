/*
 * Loads a paged talk feed, topic shortcuts and praise submissions for a TopicView. Every request
 * rebuilds the shared params map from stored user data and serializes it to JSON. It then sends
 * that JSON with its ApiClient signature, device tag and user id. The feed and topic calls are
 * RxJava Singles that run on the io scheduler, are delivered on the main thread and are tracked
 * through addDisposable; the praise call is an enqueued Retrofit Call. pageCount holds the last
 * feed page shown: refreshTalks resets it to 1 after loading page 1, and loadMoreTalks advances it
 * after a non-empty next page.
 */
package com.velreren.xiangyin.presenter;

import com.velreren.xiangyin.api.ServiceManager;
import com.velreren.xiangyin.model.BaseModel;
import com.velreren.xiangyin.model.DataModel;
import com.velreren.xiangyin.model.base.TalkilalkDTO;
import com.velreren.xiangyin.model.base.TopicDTO;
import com.velreren.xiangyin.ui.view.TopicView;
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
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 话题列表
 */

public class TalkListPresenter extends BasePresenter {

    /**
     * Receives every list, topic, praise and error callback.
     */
    private TopicView view;
    private PrefsUtils userManager;
    /**
     * Shared by all four requests; each one clears it first, so keys such as pageNum or targetId
     * from an earlier request are not sent again.
     */
    private Map<String, String> params;
    /**
     * Last feed page number passed to the view; starts at 1 to match the page refreshTalks
     * requests.
     */
    private int pageCount;

    public TalkListPresenter(TopicView view) {
        this.view = view;
        userManager = PrefsUtils.getInstance();
        pageCount = 1;
        params = new HashMap<>();
    }

    public void refreshTalks() {
        // When offline nothing is sent and showMoreError is called; failed requests later report
        // through showTopicError for refreshes or showListError for load more.
        boolean netOk = ApiClient.isNetworkConnected();
        if (!netOk) {
            view.showMoreError("网络连接失败，请打开网络连接再访问");
            return;
        }
        params.clear();
        // Unregistered users send an empty userId rather than leaving the key out.
        if (userManager.isRegist())
            params.put("userId", userManager.getUserInfo().getId());
        else params.put("userId", "");
        // Concatenating an empty string with 1 yields "1", so a refresh always requests the first
        // page.
        params.put("pageNum", "" + 1);
        // The area code is still read through getUserInfo() and its scope for unregistered users,
        // so that stored info must exist either way.
        params.put("areaCode", userManager.getUserInfo().getScope().getAreaCode());
        String paramJson = GsonUtils.getInstance().toJson(params);
        ServiceManager.getInstance().getTalkApi()
                .getTalkAreaData(paramJson, ApiClient.sign(paramJson), ApiClient.getDeviceTag(), ApiClient.getUserId())
                .map(new Function<DataModel<ArrayList<TalkilalkDTO>>, ArrayList<TalkilalkDTO>>() {
                    @Override
                    public ArrayList<TalkilalkDTO> apply(DataModel<ArrayList<TalkilalkDTO>> arrayListDataModel) throws Exception {
                        ArrayList<TalkilalkDTO> data = arrayListDataModel.getData();
                        // A missing data field becomes an empty list, so onSuccess receives a list
                        // object rather than null.
                        return data != null ? data : new ArrayList<TalkilalkDTO>();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<ArrayList<TalkilalkDTO>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        addDisposable(disposable);
                    }

                    @Override
                    public void onSuccess(ArrayList<TalkilalkDTO> dtos) {
                        // Reset only on success, so a failed refresh keeps the current paging
                        // position.
                        pageCount = 1;
                        view.showTalkList(dtos);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showTopicError("请求失败，请重新尝试");
                    }
                });
    }

    public void loadMoreTalks() {
        boolean netOk = ApiClient.isNetworkConnected();
        if (!netOk) {
            view.showMoreError("网络连接失败，请打开网络连接再访问");
            return;
        }
        params.clear();
        if (userManager.isRegist())
            params.put("userId", userManager.getUserInfo().getId());
        else params.put("userId", "");
        // Asks for the page after the last one shown; for example, pageCount 1 sends "2".
        params.put("pageNum", String.valueOf(pageCount + 1));
        params.put("areaCode", userManager.getUserInfo().getScope().getAreaCode());
        String paramJson = GsonUtils.getInstance().toJson(params);
        ServiceManager.getInstance().getTalkApi()
                .getTalkAreaData(paramJson, ApiClient.sign(paramJson), ApiClient.getDeviceTag(), ApiClient.getUserId())
                .map(new Function<DataModel<ArrayList<TalkilalkDTO>>, ArrayList<TalkilalkDTO>>() {
                    @Override
                    public ArrayList<TalkilalkDTO> apply(DataModel<ArrayList<TalkilalkDTO>> arrayListDataModel) throws Exception {
                        ArrayList<TalkilalkDTO> data = arrayListDataModel.getData();
                        return data != null ? data : new ArrayList<TalkilalkDTO>();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<ArrayList<TalkilalkDTO>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        addDisposable(disposable);
                    }

                    @Override
                    public void onSuccess(ArrayList<TalkilalkDTO> dtos) {
                        // Only a non-empty page advances pageCount, so after an empty page the
                        // next call asks for the same page number again.
                        if (dtos != null && dtos.size() > 0) {
                            pageCount++;
                        }
                        // The page is appended even when it is empty.
                        view.appendTalkList(dtos);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showListError("加载失败，请重新尝试");
                    }
                });
    }


    /**
     * Topic shortcuts depend only on the area code; unlike the feed calls there is no network
     * check first, so a failed request reaches showTopicsError.
     */
    public void loadTopics() {
        params.clear();
        params.put("areaCode", userManager.getUserInfo().getScope().getAreaCode());
        String paramJson = GsonUtils.getInstance().toJson(params);

        ServiceManager.getInstance().getTalkApi()
                .getTopicShortcuts(paramJson, ApiClient.sign(paramJson), ApiClient.getDeviceTag(), ApiClient.getUserId())
                .map(new Function<DataModel<ArrayList<TopicDTO>>, ArrayList<TopicDTO>>() {
                    @Override
                    public ArrayList<TopicDTO> apply(DataModel<ArrayList<TopicDTO>> topicDTODataModel) throws Exception {
                        ArrayList<TopicDTO> data = topicDTODataModel.getData();
                        // Same empty-list fallback as the feed mappings.
                        return data != null ? data : new ArrayList<TopicDTO>();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<ArrayList<TopicDTO>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        addDisposable(disposable);
                    }

                    @Override
                    public void onSuccess(ArrayList<TopicDTO> dtos) {
                        view.showTopics(dtos);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showTopicsError("请求失败");
                    }
                });
    }


    /**
     * userId comes straight from stored user info with no registration check, unlike the feed
     * requests.
     */
    public void submitTarget(String targetId, String targetType) {
        params.clear();
        params.put("userId", userManager.getUserInfo().getId());
        params.put("targetId", targetId);
        params.put("targetType", targetType);
        String paramJson = GsonUtils.getInstance().toJson(params);
        ServiceManager.getInstance().getTalkApi()
                .addPraise(paramJson, ApiClient.sign(paramJson), ApiClient.getDeviceTag(), ApiClient.getUserId())
                .enqueue(new Callback<BaseModel>() {
                    @Override
                    public void onResponse(Call<BaseModel> call, Response<BaseModel> response) {
                        // A 2xx response asks the view to refresh its list; any other status or a
                        // transport failure calls showLoading instead.
                        if (response.isSuccessful()) {
                            view.refreshList();
                        } else {
                            view.showLoading();
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseModel> call, Throwable t) {
                        view.showLoading();
                    }
                });
    }
}
