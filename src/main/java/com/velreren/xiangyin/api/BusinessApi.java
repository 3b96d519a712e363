package com.velreren.xiangyin.api;

import com.velreren.xiangyin.model.AnnouncementItem;
import com.velreren.xiangyin.model.DataModel;
import com.velreren.xiangyin.model.LocalInfoItem;
import com.velreren.xiangyin.model.base.AppPayReqData;
import com.velreren.xiangyin.model.classify.AdvertisingItem;
import com.velreren.xiangyin.model.classify.BusinessItem;
import com.velreren.xiangyin.model.classify.LeaseItem;

import io.reactivex.Single;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 获取专区
 */
public interface BusinessApi {

    /**
     * 租赁专区数据获取
     */
    @GET("/v0.8/lease/areaData")
    Single<DataModel<ArrayList<LeaseItem>>> getLeaseAreaData(@Query("JsonStr") String JsonStr,
                                                        @Query("SignStr") String SignStr,
                                                        @Query("DeviceId") String DeviceId,
                                                        @Query("token") String token);

    /**
     * 发布租赁信息
     */
    @POST("/v0.8/lease/add")
    @FormUrlEncoded
    Call<DataModel<AppPayReqData>> addLease(@Field("JsonStr") String JsonStr,
                                           @Field("SignStr") String SignStr,
                                           @Field("DeviceId") String DeviceId,
                                           @Field("token") String token);

    /**
     * 闲置专区数据获取
     */
    @GET("/v0.8/bargain/areaData")
    Single<DataModel<ArrayList<BusinessItem>>> getBargainAreaData(@Query("JsonStr") String JsonStr,
                                                             @Query("SignStr") String SignStr,
                                                             @Query("DeviceId") String DeviceId,
                                                             @Query("token") String token);

    /**
     * 发布闲置信息
     */
    @POST("/v0.8/bargain/add")
    @FormUrlEncoded
    Call<DataModel<AppPayReqData>> addBargain(@Field("JsonStr") String JsonStr,
                                             @Field("SignStr") String SignStr,
                                             @Field("DeviceId") String DeviceId,
                                             @Field("token") String token);

    /**
     * 公告专区数据获取
     */
    @GET("/v0.8/marquee/areaCode")
    Call<DataModel<ArrayList<AnnouncementItem>>> getMarqueeAreaData(@Query("JsonStr") String JsonStr,
                                                                   @Query("SignStr") String SignStr,
                                                                   @Query("DeviceId") String DeviceId,
                                                                   @Query("token") String token);

    /**
     * 广告专区数据获取
     */
    @GET("/v0.8/advertising/areaCode")
    Call<DataModel<ArrayList<AdvertisingItem>>> getAdvertisingAreaData(@Query("JsonStr") String JsonStr,
                                                                      @Query("SignStr") String SignStr,
                                                                      @Query("DeviceId") String DeviceId,
                                                                      @Query("token") String token);

    /**
     * 便民专区数据获取
     */
    @GET("/v0.8/localInfo/areaCode")
    Call<DataModel<ArrayList<LocalInfoItem>>> getLocalInfoAreaData(@Query("JsonStr") String JsonStr,
                                                                  @Query("SignStr") String SignStr,
                                                                  @Query("DeviceId") String DeviceId,
                                                                  @Query("token") String token);
}
