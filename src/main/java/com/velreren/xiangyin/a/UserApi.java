package com.velreren.xiangyin.a;

import com.velreren.xiangyin.model.DataModel;
import com.velreren.xiangyin.model.UserInfo;
import com.velreren.xiangyin.model.authority.Regist;

import io.reactivex.h;

import retrofit2.b.t;

public interface UserApi {
    @retrofit2.b.f(a = "/v0.8/user/detail")
    h<DataModel<UserInfo>> getUserDetail(@t(a = "JsonStr") String JsonStr,
                                         @t(a = "SignStr") String SignStr,
                                         @t(a = "DeviceId") String DeviceId,
                                         @t(a = "token") String token);

    /**
     * 游客注册
     */
    @retrofit2.b.f(a = "/v0.8/user/tourist/regist")
    h<DataModel<Regist>> touristRegister(@t(a = "JsonStr") String JsonStr,
                                         @t(a = "SignStr") String SignStr,
                                         @t(a = "DeviceId") String DeviceId);

}
