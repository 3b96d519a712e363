/*
 * Loads one post's details and its remarks page by page, submits praise, and reports to a
 * TalkDetailView. Each request clears the shared params map and fills it with the stored user id
 * and the post or target id. It then serializes the map to JSON and sends it with the ApiClient
 * signature, device tag and user id. Detail and remark calls are RxJava Singles that run on the io
 * scheduler, are delivered on the main thread and are tracked through addDisposable; the praise
 * call is an enqueued Retrofit Call. pageCount counts remark pages received so far and only ever
 * grows.
 */
package com.velreren.xiangyin.presenter;

import com.velreren.xiangyin.api.ServiceManager;
import com.velreren.xiangyin.model.BaseModel;
import com.velreren.xiangyin.model.DataModel;
import com.velreren.xiangyin.model.base.TalkilalkDTO;
import com.velreren.xiangyin.model.base.TalkilalkRemarkDTO;
import com.velreren.xiangyin.ui.view.TalkDetailView;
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
 * 帖子评论
 */

public class TalkRemarkPresenter extends BasePresenter {

    private TalkDetailView view;

    /**
     * Reused by all three requests and cleared first each time, so one request's keys, such as
     * pageNum, are not sent by another.
     */
    private Map<String, String> params;
    /**
     * Number of non-empty remark pages received; starts at 0 so the first loadRemarks asks for
     * page 1. Nothing in this class resets it, so a later loadRemarks for a different postId
     * continues from the current page number.
     */
    private int pageCount;

    public TalkRemarkPresenter(TalkDetailView view) {
        this.view = view;
        this.params = new HashMap<>();
        pageCount = 0;
    }

    public void loadRemarks(String postId) {
        // A null or empty id reports an error without sending anything; no method in this class
        // checks the network first.
        if (postId == null || postId.isEmpty()) {
            view.showRemarkError("post id is null");
            return;
        }
        params.clear();
        params.put("userId", PrefsUtils.getInstance().getUserInfo().getId());
        // For example, pageCount 0 sends "1", and after one non-empty page the next call sends
        // "2".
        params.put("pageNum", String.valueOf(pageCount + 1));
        params.put("talkilalkId", postId);
        String paramJson = GsonUtils.getInstance().toJson(params);
        ServiceManager.getInstance().getTalkApi()
                .getTalkRemarks(paramJson, ApiClient.sign(paramJson), ApiClient.getDeviceTag(), ApiClient.getUserId())
                .map(new Function<DataModel<ArrayList<TalkilalkRemarkDTO>>, ArrayList<TalkilalkRemarkDTO>>() {
                    @Override
                    public ArrayList<TalkilalkRemarkDTO> apply(
                            DataModel<ArrayList<TalkilalkRemarkDTO>> arrayListDataModel) throws Exception {
                        ArrayList<TalkilalkRemarkDTO> data = arrayListDataModel.getData();
                        // A missing data field becomes an empty list, so onSuccess receives a list
                        // object rather than null.
                        return data != null ? data : new ArrayList<TalkilalkRemarkDTO>();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<ArrayList<TalkilalkRemarkDTO>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        addDisposable(disposable);
                    }

                    @Override
                    public void onSuccess(ArrayList<TalkilalkRemarkDTO> dtos) {
                        // An empty page leaves pageCount unchanged, so the next call repeats that
                        // page number.
                        if (dtos != null && dtos.size() > 0) {
                            pageCount++;
                        }
                        // Each page reaches the view, including an empty one.
                        view.showRemarks(dtos);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showRemarkError("load remark error");
                    }
                });
    }

    /**
     * Praises postId with the given target type; a 2xx response calls showLoading, while a non-2xx
     * status or a transport failure calls hideLoading.
     */
    public void submitTarget(String postId, String target) {
        params.clear();
        params.put("userId", PrefsUtils.getInstance().getUserInfo().getId());
        params.put("targetId", postId);
        params.put("targetType", target);
        String paramJson = GsonUtils.getInstance().toJson(params);
        ServiceManager.getInstance().getTalkApi()
                .addPraise(paramJson, ApiClient.sign(paramJson), ApiClient.getDeviceTag(), ApiClient.getUserId())
                .enqueue(new Callback<BaseModel>() {
                    @Override
                    public void onResponse(Call<BaseModel> call, Response<BaseModel> response) {
                        if (response.isSuccessful()) {
                            view.showLoading();
                        } else {
                            view.hideLoading();
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseModel> call, Throwable t) {
                        view.hideLoading();
                    }
                });
    }

    public void loadTalkDetail(String postId) {

        // Same null-or-empty guard as loadRemarks, but reported through showTalkError.
        if (postId == null || postId.isEmpty()) {
            view.showTalkError("post id is null");
            return;
        }
        params.clear();
        params.put("userId", PrefsUtils.getInstance().getUserInfo().getId());
        // No pageNum key here; the detail request sends only userId and talkilalkId.
        params.put("talkilalkId", postId);
        String paramJson = GsonUtils.getInstance().toJson(params);
        ServiceManager.getInstance().getTalkApi()
                .getTalkDetail(paramJson, ApiClient.sign(paramJson), ApiClient.getDeviceTag(), ApiClient.getUserId())
                .map(new Function<DataModel<TalkilalkDTO>, TalkilalkDTO>() {
                    @Override
                    public TalkilalkDTO apply(DataModel<TalkilalkDTO> talkilalkDTODataModel) throws Exception {
                        // The payload is passed on unchanged, with no default substituted as the
                        // list mappings do.
                        return talkilalkDTODataModel.getData();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<TalkilalkDTO>() {

                    @Override
                    public void onSuccess(TalkilalkDTO talkilalkDTO) {
                        // A non-null detail goes to showTalk; a null one reports "data is null",
                        // which differs from the "load error" sent on failure.
                        if (talkilalkDTO != null)
                            view.showTalk(talkilalkDTO);
                        else
                            view.showTalkError("data is null");
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        addDisposable(disposable);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showTalkError("load error");
                    }
                });
    }
}
