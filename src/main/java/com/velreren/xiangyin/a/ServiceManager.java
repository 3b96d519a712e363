package com.velreren.xiangyin.a;

import com.velreren.xiangyin.utils.ApiClient;

import retrofit2.adapter.rxjava2.g;
import retrofit2.m;

public class ServiceManager {

    private static ServiceManager instance;

    private ServiceManager() {
    }

    public static ServiceManager getInstance() {
        if (instance == null) {
            synchronized (ServiceManager.class) {
                if(instance == null){
                    instance = new ServiceManager();
                }
            }
        }
        return instance;
    }

    private TalkApi talkApi;
    private BusinessApi businessApi;
    private UserApi userApi;
    private PgcApi pgcApi;

    public TalkApi getTalkApi() {
        if (talkApi == null) {
            talkApi = new m.a_2()
                    .a(ApiClient.BASE_URL)
                    .a(g.a())
                    .a(retrofit2.a.a.a_2.a())
                    .a()
                    .a(TalkApi.class);
        }
        return talkApi;
    }

    public BusinessApi getBusinessApi() {
        if (businessApi == null) {
            businessApi = new m.a_2()
                    .a(ApiClient.BASE_URL)
                    .a(g.a())
                    .a(retrofit2.a.a.a_2.a())
                    .a()
                    .a(BusinessApi.class);
        }
        return businessApi;
    }

    public UserApi getUserApi() {
        if (userApi == null) {
            userApi = new m.a_2()
                    .a(ApiClient.BASE_URL)
                    .a(g.a())
                    .a(retrofit2.a.a.a_2.a())
                    .a()
                    .a(UserApi.class);
        }
        return userApi;
    }

    public PgcApi getPgcApi(){
        if(pgcApi == null){
            pgcApi = new m.a_2()
                    .a(ApiClient.BASE_URL)
                    .a(retrofit2.a.a.a_2.a())
                    .a()
                    .a(PgcApi.class);
        }
        return pgcApi;
    }
}
