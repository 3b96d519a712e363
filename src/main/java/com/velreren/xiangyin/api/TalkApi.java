/*
 * Declares Retrofit GET calls for the talkilalk area: area listing, remarks, detail, praise and
 * topic shortcuts, each sending JsonStr, SignStr, DeviceId and token as query parameters.
 */
package com.velreren.xiangyin.api;

import com.velreren.xiangyin.model.BaseModel;
import com.velreren.xiangyin.model.DataModel;
import com.velreren.xiangyin.model.base.TalkilalkDTO;
import com.velreren.xiangyin.model.base.TalkilalkRemarkDTO;
import com.velreren.xiangyin.model.base.TopicDTO;

import io.reactivex.Single;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * ServiceManager builds this interface with the RxJava 2 adapter, so Single methods emit the
 * parsed DataModel once or an error, while addPraise returns a Call parsed as BaseModel. The
 * detail call yields one TalkilalkDTO, the area call a list of them.
 */
public interface TalkApi {

    /**
     * 乡音专区数据获取
     */
    @GET("/v0.8/talkilalk/areaData")
    Single<DataModel<ArrayList<TalkilalkDTO>>> getTalkAreaData(@Query("JsonStr") String JsonStr,
                                                          @Query("SignStr") String SignStr,
                                                          @Query("DeviceId") String DeviceId,
                                                          @Query("token") String token);

    /**
     * 乡音详情评论查询
     */
    @GET("/v0.8/talkilalkRemark/talkilalk")
    Single<DataModel<ArrayList<TalkilalkRemarkDTO>>> getTalkRemarks(@Query("JsonStr") String JsonStr,
                                                               @Query("SignStr") String SignStr,
                                                               @Query("DeviceId") String DeviceId,
                                                               @Query("token") String token);

    /**
     * 乡音详情信息查询
     */
    @GET("/v0.8/talkilalk/detail")
    Single<DataModel<TalkilalkDTO>> getTalkDetail(@Query("JsonStr") String JsonStr,
                                             @Query("SignStr") String SignStr,
                                             @Query("DeviceId") String DeviceId,
                                             @Query("token") String token);

    /**
     * 点赞
     */
    @GET("/v0.8/praise/add")
    Call<BaseModel> addPraise(@Query("JsonStr") String JsonStr,
                             @Query("SignStr") String SignStr,
                             @Query("DeviceId") String DeviceId,
                             @Query("token") String token);

    /**
     * 乡音顶部专题快捷入口
     */
    @GET("/v0.8/topic/shortcutEntry")
    Single<DataModel<ArrayList<TopicDTO>>> getTopicShortcuts(@Query("JsonStr") String JsonStr,
                                                        @Query("SignStr") String SignStr,
                                                        @Query("DeviceId") String DeviceId,
                                                        @Query("token") String token);

}
