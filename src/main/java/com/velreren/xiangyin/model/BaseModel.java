package com.velreren.xiangyin.model;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of a server reply that carries only a message.
 */
public class BaseModel {

    /**
     * Null when the reply has no "message" key.
     */
    @SerializedName("message")
    private String message;

    public String getMessage() {
        return message;
    }
}
