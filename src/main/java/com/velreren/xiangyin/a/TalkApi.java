package com.velreren.xiangyin.a;

import com.velreren.xiangyin.model.BaseModel;
import com.velreren.xiangyin.model.DataModel;
import com.velreren.xiangyin.model.base.TalkilalkDTO;
import com.velreren.xiangyin.model.base.TalkilalkRemarkDTO;
import com.velreren.xiangyin.model.base.TopicDTO;

import io.reactivex.h;

import java.util.ArrayList;

import retrofit2.b.t;
import retrofit2.b_2;

public interface TalkApi {

    /**
     * 乡音专区数据获取
     */
    @retrofit2.b.f(a = "/v0.8/talkilalk/areaData")
    h<DataModel<ArrayList<TalkilalkDTO>>> getTalkAreaData(@t(a = "JsonStr") String JsonStr,
                                                          @t(a = "SignStr") String SignStr,
                                                          @t(a = "DeviceId") String DeviceId,
                                                          @t(a = "token") String token);

    /**
     * 乡音详情评论查询
     */
    @retrofit2.b.f(a = "/v0.8/talkilalkRemark/talkilalk")
    h<DataModel<ArrayList<TalkilalkRemarkDTO>>> getTalkRemarks(@t(a = "JsonStr") String JsonStr,
                                                               @t(a = "SignStr") String SignStr,
                                                               @t(a = "DeviceId") String DeviceId,
                                                               @t(a = "token") String token);

    /**
     * 乡音详情信息查询
     */
    @retrofit2.b.f(a = "/v0.8/talkilalk/detail")
    h<DataModel<TalkilalkDTO>> getTalkDetail(@t(a = "JsonStr") String JsonStr,
                                             @t(a = "SignStr") String SignStr,
                                             @t(a = "DeviceId") String DeviceId,
                                             @t(a = "token") String token);

    /**
     * 点赞
     */
    @retrofit2.b.f(a = "/v0.8/praise/add")
    b_2<BaseModel> addPraise(@t(a = "JsonStr") String JsonStr,
                             @t(a = "SignStr") String SignStr,
                             @t(a = "DeviceId") String DeviceId,
                             @t(a = "token") String token);

    /**
     * 乡音顶部专题快捷入口
     */
    @retrofit2.b.f(a = "/v0.8/topic/shortcutEntry")
    h<DataModel<ArrayList<TopicDTO>>> getTopicShortcuts(@t(a = "JsonStr") String JsonStr,
                                                        @t(a = "SignStr") String SignStr,
                                                        @t(a = "DeviceId") String DeviceId,
                                                        @t(a = "token") String token);

}
