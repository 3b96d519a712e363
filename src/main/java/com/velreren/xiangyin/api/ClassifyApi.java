/*
 * Static wrappers that take only a JSON string and call the business or user Retrofit service with
 * that string, ApiClient.sign of it, the device tag and, except for tourist registration, the user
 * id.
 */
package com.velreren.xiangyin.api;

import com.velreren.xiangyin.model.DataModel;
import com.velreren.xiangyin.model.authority.Regist;
import com.velreren.xiangyin.model.base.AppPayReqData;
import com.velreren.xiangyin.model.classify.BusinessItem;
import com.velreren.xiangyin.model.classify.LeaseItem;
import com.velreren.xiangyin.utils.ApiClient;

import io.reactivex.Single;

import java.util.ArrayList;

import retrofit2.Call;

public class ClassifyApi {
    /**
     * 租赁专区数据获取
     */
    public static Single<DataModel<ArrayList<LeaseItem>>> getLeaseAreaData(String jsonStr) {
        // jsonStr, its ApiClient.sign value, the device tag and the user id fill the JsonStr,
        // SignStr, DeviceId and token parameters in that order; the other wrappers keep the same
        // order.
        return ServiceManager.getInstance().getBusinessApi().getLeaseAreaData(jsonStr,
                ApiClient.sign(jsonStr),
                ApiClient.getDeviceTag(),
                ApiClient.getUserId());
    }

    /**
     * 发布租赁信息
     */
    public static Call<DataModel<AppPayReqData>> addLease(String jsonStr) {
        return ServiceManager.getInstance().getBusinessApi().addLease(jsonStr,
                ApiClient.sign(jsonStr),
                ApiClient.getDeviceTag(),
                ApiClient.getUserId());
    }

    /**
     * 闲置专区数据获取
     */
    public static Single<DataModel<ArrayList<BusinessItem>>> getBargainAreaData(String jsonStr) {
        return ServiceManager.getInstance().getBusinessApi().getBargainAreaData(jsonStr,
                ApiClient.sign(jsonStr),
                ApiClient.getDeviceTag(),
                ApiClient.getUserId());
    }

    /**
     * 发布闲置信息
     */
    public static Call<DataModel<AppPayReqData>> addBargain(String jsonStr) {
        return ServiceManager.getInstance().getBusinessApi().addBargain(jsonStr,
                ApiClient.sign(jsonStr),
                ApiClient.getDeviceTag(),
                ApiClient.getUserId());
    }

    /**
     * 游客注册
     */
    public static Single<DataModel<Regist>> touristRegister(String jsonStr) {
        // Tourist registration sends no token, since the user API method takes only three
        // parameters.
        return ServiceManager.getInstance().getUserApi().touristRegister(jsonStr,
                ApiClient.sign(jsonStr),
                ApiClient.getDeviceTag());
    }
}
