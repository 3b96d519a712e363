/*
 * Declares Retrofit GET calls for user detail and tourist registration, both returning Single.
 */
package com.velreren.xiangyin.api;

import com.velreren.xiangyin.model.DataModel;
import com.velreren.xiangyin.model.UserInfo;
import com.velreren.xiangyin.model.authority.Regist;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface UserApi {
    /**
     * Unlike touristRegister, this call also sends a token.
     */
    @GET("/v0.8/user/detail")
    Single<DataModel<UserInfo>> getUserDetail(@Query("JsonStr") String JsonStr,
                                         @Query("SignStr") String SignStr,
                                         @Query("DeviceId") String DeviceId,
                                         @Query("token") String token);

    /**
     * 游客注册
     */
    @GET("/v0.8/user/tourist/regist")
    Single<DataModel<Regist>> touristRegister(@Query("JsonStr") String JsonStr,
                                         @Query("SignStr") String SignStr,
                                         @Query("DeviceId") String DeviceId);

}
