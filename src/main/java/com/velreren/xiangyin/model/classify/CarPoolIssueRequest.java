/*
 * Request body built on the client: callers set the fields one by one, then the object is
 * serialized to JSON. It has setters only and no getters, so nothing in this class reads the
 * values back. Each field is written under the JSON key named in its SerializedName.
 */
package com.velreren.xiangyin.model.classify;

import com.google.gson.annotations.SerializedName;

/**
 * Request body for a carpool post.
 */
public class CarPoolIssueRequest {

    /**
     * Strings that are never set stay null.
     */
    @SerializedName("areaCode")
    private String areaCode;

    /**
     * Plain string; this class does not check it against any list of allowed values.
     */
    @SerializedName("chargeStatus")
    private String chargeStatus;

    @SerializedName("contactWay")
    private String contactWay;

    @SerializedName("departure")
    private String departure;

    /**
     * Kept as a String, so the date format is up to the caller.
     */
    @SerializedName("departureTime")
    private String departureTime;

    @SerializedName("description")
    private String description;

    @SerializedName("destination")
    private String destination;

    /**
     * Both ints stay 0 when their setter is never called.
     */
    @SerializedName("number")
    private int number;

    @SerializedName("price")
    private int price;

    @SerializedName("type")
    private String type;

    @SerializedName("userId")
    private String userId;

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setChargeStatus(String chargeStatus) {
        this.chargeStatus = chargeStatus;
    }

    public void setContactWay(String contactWay) {
        this.contactWay = contactWay;
    }

    public void setDeparture(String departure) {
        this.departure = departure;
    }

    public void setDepartureTime(String departureTime) {
        this.departureTime = departureTime;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
