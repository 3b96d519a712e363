package com.velreren.xiangyin.a;

import com.velreren.xiangyin.model.DataModel;
import com.velreren.xiangyin.model.pgc.PgcClassifyItem;
import com.velreren.xiangyin.model.pgc.PgcItem;

import java.util.ArrayList;

import retrofit2.b.t;
import retrofit2.b_2;

public interface PgcApi {
    /**
     * 获取推荐区数据
     */
    @retrofit2.b.f(a = "/v0.8/contentDetail/recommend")
    b_2<DataModel<ArrayList<PgcItem>>> getRecommendedPgc(@t(a = "JsonStr") String JsonStr,
                                                         @t(a = "SignStr") String SignStr,
                                                         @t(a = "DeviceId") String DeviceId,
                                                         @t(a = "token") String token);

    /**
     * 根据分类获取 PGC 内容
     */
    @retrofit2.b.f(a = "/v0.8/contentDetail/category")
    b_2<DataModel<ArrayList<PgcItem>>> getPgcCategory(@t(a = "JsonStr") String JsonStr,
                                                      @t(a = "SignStr") String SignStr,
                                                      @t(a = "DeviceId") String DeviceId,
                                                      @t(a = "token") String token);

    /**
     * 首页快捷导航入口
     */
    @retrofit2.b.f(a = "/v0.8/contentCategory/areaCode/shortcutEntry")
    b_2<DataModel<ArrayList<PgcClassifyItem>>> getPgcShortcutEntry(@t(a = "JsonStr") String JsonStr,
                                                                   @t(a = "SignStr") String SignStr,
                                                                   @t(a = "DeviceId") String DeviceId,
                                                                   @t(a = "token") String token);
}
