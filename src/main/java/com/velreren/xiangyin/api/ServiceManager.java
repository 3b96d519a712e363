/*
 * Holds one lazily built Retrofit proxy per API interface, all against ApiClient.BASE_URL with
 * Gson conversion; callers reach them through the getInstance() singleton.
 */
package com.velreren.xiangyin.api;

import com.velreren.xiangyin.utils.ApiClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ServiceManager {

    private static ServiceManager instance;

    private ServiceManager() {
    }

    /**
     * Double-checked lazy creation; the inner null check keeps two threads that both saw null
     * outside the lock from making two instances.
     */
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

    /**
     * The first call builds a Retrofit with the RxJava 2 adapter so Single return types work, then
     * reuses the proxy; the business and user getters do the same.
     */
    public TalkApi getTalkApi() {
        if (talkApi == null) {
            talkApi = new Retrofit.Builder()
                    .baseUrl(ApiClient.BASE_URL)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(TalkApi.class);
        }
        return talkApi;
    }

    public BusinessApi getBusinessApi() {
        if (businessApi == null) {
            businessApi = new Retrofit.Builder()
                    .baseUrl(ApiClient.BASE_URL)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(BusinessApi.class);
        }
        return businessApi;
    }

    public UserApi getUserApi() {
        if (userApi == null) {
            userApi = new Retrofit.Builder()
                    .baseUrl(ApiClient.BASE_URL)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(UserApi.class);
        }
        return userApi;
    }

    /**
     * Built without the RxJava adapter, so only Call return types are supported by this proxy; a
     * Single method added to PgcApi would need the adapter added here.
     */
    public PgcApi getPgcApi(){
        if(pgcApi == null){
            pgcApi = new Retrofit.Builder()
                    .baseUrl(ApiClient.BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(PgcApi.class);
        }
        return pgcApi;
    }
}
