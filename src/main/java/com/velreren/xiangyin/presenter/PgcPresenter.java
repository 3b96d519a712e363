/*
 * Feeds a PgcView with recommended PGC items, carousel figures and shortcut classify entries. Each
 * is fetched asynchronously with a signed JSON body built from the cached user's id and area code.
 * loadPgcItems loads page 1 and resets pageNum, while loadMorePgcItems requests pageNum + 1 and
 * advances pageNum only when the page has items, so both must run on the same instance. The params
 * map is cleared and refilled before each request. Results and failures go to view callbacks
 * specific to each section.
 */
package com.velreren.xiangyin.presenter;

import com.velreren.xiangyin.api.ServiceManager;
import com.velreren.xiangyin.model.DataModel;
import com.velreren.xiangyin.model.base.CarouselFigureDTO;
import com.velreren.xiangyin.model.pgc.PgcClassifyItem;
import com.velreren.xiangyin.model.pgc.PgcItem;
import com.velreren.xiangyin.ui.view.PgcView;
import com.velreren.xiangyin.utils.ApiClient;
import com.velreren.xiangyin.utils.GsonUtils;
import com.velreren.xiangyin.utils.PrefsUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PgcPresenter {

    private HashMap<String, String> params;
    private PgcView view;

    /**
     * Cached PrefsUtils singleton. It is read for registration state and for the user's id and
     * scope's area code.
     */
    private PrefsUtils userManager;
    /**
     * Last page of recommended items shown. It starts at 1, is reset by a successful loadPgcItems
     * and is raised by loadMorePgcItems.
     */
    private int pageNum;

    public PgcPresenter(PgcView view) {
        this.view = view;
        params = new HashMap<>();
        userManager = PrefsUtils.getInstance();
        pageNum = 1;
    }

    /**
     * Loads the first page of recommended items. It is the only method here that checks
     * connectivity before its request, reporting a lost connection through showFooterError.
     */
    public void loadPgcItems() {
        if (!ApiClient.isNetworkConnected()) {
            view.showFooterError("网络连接失败，请检查您的网络连接");
            return;
        }

        if (!PrefsUtils.getInstance().isRegist()) {
            view.showPgcError("");
            return;
        }

        params.clear();
        params.put("pageNum", String.valueOf(1));
        params.put("userId", userManager.getUserInfo().getId());
        // The area code is read through the cached user's scope, so this path relies on a
        // registered user having both user info and a scope.
        params.put("areaCode", userManager.getUserInfo().getScope().getAreaCode());

        String json = GsonUtils.getInstance().toJson(params);

        ServiceManager.getInstance().getPgcApi().getRecommendedPgc(json, ApiClient.sign(json),
                ApiClient.getDeviceTag(), ApiClient.getUserId()).enqueue(new Callback<DataModel<ArrayList<PgcItem>>>() {
            @Override
            public void onResponse(Call<DataModel<ArrayList<PgcItem>>> call, Response<DataModel<ArrayList<PgcItem>>> response) {
                if (response.isSuccessful()) {
                    // Resetting only on success keeps the earlier page number if the refresh
                    // fails.
                    pageNum = 1;

                    DataModel<ArrayList<PgcItem>> dataObj = response.body();
                    List<PgcItem> contents = dataObj.getData();

                    view.showPgcItems(contents);
                }
                else {
                    view.showPgcError("请求出错");
                }
            }

            @Override
            public void onFailure(Call<DataModel<ArrayList<PgcItem>>> call, Throwable t) {
                view.showPgcError("请求出错");
            }
        });
    }

    /**
     * Requests the next page of recommendations with no network or registration check. An
     * unregistered user sends an empty userId, while areaCode is still read from the cached user
     * info.
     */
    public void loadMorePgcItems() {
        params.clear();
        params.put("pageNum", String.valueOf(pageNum + 1));
        if (userManager.isRegist())
            params.put("userId", userManager.getUserInfo().getId());
        else
            params.put("userId", "");
        params.put("areaCode", userManager.getUserInfo().getScope().getAreaCode());

        String json = GsonUtils.getInstance().toJson(params);

        ServiceManager.getInstance().getPgcApi().getRecommendedPgc(json, ApiClient.sign(json),
                ApiClient.getDeviceTag(), ApiClient.getUserId()).enqueue(new Callback<DataModel<ArrayList<PgcItem>>>() {
            @Override
            public void onResponse(Call<DataModel<ArrayList<PgcItem>>> call, Response<DataModel<ArrayList<PgcItem>>> response) {

                if (response.isSuccessful()) {
                    DataModel<ArrayList<PgcItem>> dataObj = response.body();

                    List<PgcItem> pgcList = dataObj.getData();
                    // Only a non-empty page advances pageNum. For example, with pageNum 2 this
                    // call asks for page 3: if page 3 has items pageNum becomes 3, and if it is
                    // empty the next call asks for page 3 again.
                    if (pgcList != null && pgcList.size() > 0) {
                        pageNum++;
                    }

                    // The list is passed to showRecommend even when null or empty.
                    view.showRecommend(pgcList);
                }
                else {
                    view.showRecommendError("加载失败，请检查连接是否可用");
                }
            }

            @Override
            public void onFailure(Call<DataModel<ArrayList<PgcItem>>> call, Throwable t) {
                view.showRecommendError("加载失败，请检查连接是否可用");
            }
        });
    }

    /**
     * Loads the carousel figures for the user's area. An unregistered user gets a message and no
     * request is made.
     */
    public void loadCarouselFigures() {
        params.clear();

        if (!userManager.isRegist()) {
            // 用户未注册
            view.showCarouselError("您还没有注册");
            return;
        }

        params.clear();
        params.put("userId", userManager.getUserInfo().getId());
        params.put("areaCode", userManager.getUserInfo().getScope().getAreaCode());
        String json = GsonUtils.getInstance().toJson(params);

        ApiClient.createApi().getCarouselFigures(json, ApiClient.sign(json),
                ApiClient.getDeviceTag(), ApiClient.getUserId())
                .enqueue(new Callback<DataModel<ArrayList<CarouselFigureDTO>>>() {
            @Override
            public void onResponse(Call<DataModel<ArrayList<CarouselFigureDTO>>> call, Response<DataModel<ArrayList<CarouselFigureDTO>>> response) {
                if (response.isSuccessful()) {
                    DataModel<ArrayList<CarouselFigureDTO>> dataObj = response.body();
                    List<CarouselFigureDTO> items = dataObj.getData();

                    view.showCarousel(items);
                }
                else {
                    view.showCarouselError("请求出错，请检查网络是否可用");
                }
            }

            @Override
            public void onFailure(Call<DataModel<ArrayList<CarouselFigureDTO>>> call, Throwable t) {
                view.showCarouselError("请求出错，请检查网络是否可用");
            }
        });
    }

    /**
     * Loads the shortcut classify entries through the PGC API obtained from ServiceManager,
     * whereas the carousel request goes through ApiClient.createApi. An unregistered user gets
     * showClassifyError with an empty message.
     */
    public void loadPgcClassifyItems() {
        if (!userManager.isRegist()) {
            view.showClassifyError("");
            return;
        }

        params.clear();
        params.put("userId", userManager.getUserInfo().getId());
        params.put("areaCode", userManager.getUserInfo().getScope().getAreaCode());

        String json = GsonUtils.getInstance().toJson(params);

        ServiceManager.getInstance().getPgcApi().getPgcShortcutEntry(json, ApiClient.sign(json),
                ApiClient.getDeviceTag(), ApiClient.getUserId())
                .enqueue(new Callback<DataModel<ArrayList<PgcClassifyItem>>>() {
            @Override
            public void onResponse(Call<DataModel<ArrayList<PgcClassifyItem>>> call, Response<DataModel<ArrayList<PgcClassifyItem>>> response) {
                if (response.isSuccessful()) {
                    DataModel<ArrayList<PgcClassifyItem>> dataObj = response.body();
                    List<PgcClassifyItem> items = dataObj.getData();

                    // The item list is handed over unchecked, so null or empty data reaches
                    // showClassify.
                    view.showClassify(items);
                }
                else {
                    view.showClassifyError("请求出错，请检查网络是否可用");
                }
            }

            @Override
            public void onFailure(Call<DataModel<ArrayList<PgcClassifyItem>>> call, Throwable t) {
                view.showClassifyError("请求出错，请检查网络是否可用");
            }
        });
    }
}
