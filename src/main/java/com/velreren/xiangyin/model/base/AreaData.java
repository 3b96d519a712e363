/*
 * Names one area by code and display name, decoded by Gson and nested in the address, bargain and
 * post catalog models.
 */
package com.velreren.xiangyin.model.base;

import com.google.gson.annotations.SerializedName;

public class AreaData {

    @SerializedName("areaCode")
    private String areaCode;

    @SerializedName("name")
    private String name;

    public String getAreaCode() {
        return areaCode;
    }

    public String getName() {
        return name;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setName(String name) {
        this.name = name;
    }



    /**
     * Null fields print as the text null inside the quotes; for example, code "1" and name "A"
     * give AreaData{areaCode='1', name='A'}.
     */
    @Override
    public String toString() {
        return "AreaData{" +
                "areaCode='" + areaCode + '\'' +
                ", name='" + name + '\'' +
                '}';
    }
}
