package com.velreren.xiangyin.a;

import com.velreren.xiangyin.model.AnnouncementItem;
import com.velreren.xiangyin.model.DataModel;
import com.velreren.xiangyin.model.LocalInfoItem;
import com.velreren.xiangyin.model.base.AppPayReqData;
import com.velreren.xiangyin.model.classify.AdvertisingItem;
import com.velreren.xiangyin.model.classify.BusinessItem;
import com.velreren.xiangyin.model.classify.LeaseItem;

import io.reactivex.h;

import java.util.ArrayList;

import retrofit2.b.o;
import retrofit2.b.t;
import retrofit2.b_2;

/**
 * 获取专区
 */
public interface BusinessApi {

    /**
     * 租赁专区数据获取
     */
    @retrofit2.b.f(a = "/v0.8/lease/areaData")
    h<DataModel<ArrayList<LeaseItem>>> getLeaseAreaData(@t(a = "JsonStr") String JsonStr,
                                                        @t(a = "SignStr") String SignStr,
                                                        @t(a = "DeviceId") String DeviceId,
                                                        @t(a = "token") String token);

    /**
     * 发布租赁信息
     */
    @o(a = "/v0.8/lease/add")
    @retrofit2.b.e
    b_2<DataModel<AppPayReqData>> addLease(@retrofit2.b.c(a = "JsonStr") String JsonStr,
                                           @retrofit2.b.c(a = "SignStr") String SignStr,
                                           @retrofit2.b.c(a = "DeviceId") String DeviceId,
                                           @retrofit2.b.c(a = "token") String token);

    /**
     * 闲置专区数据获取
     */
    @retrofit2.b.f(a = "/v0.8/bargain/areaData")
    h<DataModel<ArrayList<BusinessItem>>> getBargainAreaData(@t(a = "JsonStr") String JsonStr,
                                                             @t(a = "SignStr") String SignStr,
                                                             @t(a = "DeviceId") String DeviceId,
                                                             @t(a = "token") String token);

    /**
     * 发布闲置信息
     */
    @o(a = "/v0.8/bargain/add")
    @retrofit2.b.e
    b_2<DataModel<AppPayReqData>> addBargain(@retrofit2.b.c(a = "JsonStr") String JsonStr,
                                             @retrofit2.b.c(a = "SignStr") String SignStr,
                                             @retrofit2.b.c(a = "DeviceId") String DeviceId,
                                             @retrofit2.b.c(a = "token") String token);

    /**
     * 公告专区数据获取
     */
    @retrofit2.b.f(a = "/v0.8/marquee/areaCode")
    b_2<DataModel<ArrayList<AnnouncementItem>>> getMarqueeAreaData(@t(a = "JsonStr") String JsonStr,
                                                                   @t(a = "SignStr") String SignStr,
                                                                   @t(a = "DeviceId") String DeviceId,
                                                                   @t(a = "token") String token);

    /**
     * 广告专区数据获取
     */
    @retrofit2.b.f(a = "/v0.8/advertising/areaCode")
    b_2<DataModel<ArrayList<AdvertisingItem>>> getAdvertisingAreaData(@t(a = "JsonStr") String JsonStr,
                                                                      @t(a = "SignStr") String SignStr,
                                                                      @t(a = "DeviceId") String DeviceId,
                                                                      @t(a = "token") String token);

    /**
     * 便民专区数据获取
     */
    @retrofit2.b.f(a = "/v0.8/localInfo/areaCode")
    b_2<DataModel<ArrayList<LocalInfoItem>>> getLocalInfoAreaData(@t(a = "JsonStr") String JsonStr,
                                                                  @t(a = "SignStr") String SignStr,
                                                                  @t(a = "DeviceId") String DeviceId,
                                                                  @t(a = "token") String token);
}
