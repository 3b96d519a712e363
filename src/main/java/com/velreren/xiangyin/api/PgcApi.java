/*
 * Declares Retrofit GET calls for PGC content: recommended items, items by category and shortcut
 * entries, each returning a plain Call of DataModel.
 */
package com.velreren.xiangyin.api;

import com.velreren.xiangyin.model.DataModel;
import com.velreren.xiangyin.model.pgc.PgcClassifyItem;
import com.velreren.xiangyin.model.pgc.PgcItem;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Every method takes JsonStr, SignStr, DeviceId and token as query parameters. ServiceManager
 * builds this interface without the RxJava adapter, so its methods return Call rather than Single
 * and are run with execute or enqueue.
 */
public interface PgcApi {
    /**
     * 获取推荐区数据
     */
    @GET("/v0.8/contentDetail/recommend")
    Call<DataModel<ArrayList<PgcItem>>> getRecommendedPgc(@Query("JsonStr") String JsonStr,
                                                         @Query("SignStr") String SignStr,
                                                         @Query("DeviceId") String DeviceId,
                                                         @Query("token") String token);

    /**
     * 根据分类获取 PGC 内容
     */
    @GET("/v0.8/contentDetail/category")
    Call<DataModel<ArrayList<PgcItem>>> getPgcCategory(@Query("JsonStr") String JsonStr,
                                                      @Query("SignStr") String SignStr,
                                                      @Query("DeviceId") String DeviceId,
                                                      @Query("token") String token);

    /**
     * 首页快捷导航入口
     */
    @GET("/v0.8/contentCategory/areaCode/shortcutEntry")
    Call<DataModel<ArrayList<PgcClassifyItem>>> getPgcShortcutEntry(@Query("JsonStr") String JsonStr,
                                                                   @Query("SignStr") String SignStr,
                                                                   @Query("DeviceId") String DeviceId,
                                                                   @Query("token") String token);
}
