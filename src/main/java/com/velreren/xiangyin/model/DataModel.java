package com.velreren.xiangyin.model;

import com.google.gson.annotations.SerializedName;

/**
 * Gson envelope of a server reply; the payload sits under the key "data".
 */
public class DataModel<T> {

    /**
     * Gson picks T from the Retrofit method's declared return type; null when "data" is absent.
     */
    @SerializedName("data")
    private T data;

    public T getData() {
        return data;
    }
}
