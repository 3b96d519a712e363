/*
 * Groups three AreaData levels of one address, county, town and village, decoded together by Gson;
 * a level is null when its key is missing, so callers check before reading its name or code.
 */
package com.velreren.xiangyin.model.base;

import com.google.gson.annotations.SerializedName;

public class FullAddress {

    @SerializedName("county")
    private AreaData county;

    @SerializedName("town")
    private AreaData town;

    @SerializedName("village")
    private AreaData village;

    public AreaData getCounty() {
        return county;
    }

    public AreaData getTown() {
        return town;
    }

    public AreaData getVillage() {
        return village;
    }

    public void setCounty(AreaData county) {
        this.county = county;
    }

    public void setTown(AreaData town) {
        this.town = town;
    }

    public void setVillage(AreaData village) {
        this.village = village;
    }
}
