package com.velreren.xiangyin.model.base;

import com.google.gson.annotations.SerializedName;
import com.velreren.xiangyin.model.AreaInfo;

/**
 * Address split into county, town and village levels; any level may be null if the JSON omits it.
 */
public class FullAddress {

    @SerializedName("county")
    private AreaInfo county;

    @SerializedName("town")
    private AreaInfo town;

    @SerializedName("village")
    private AreaInfo village;

    public AreaInfo getCounty() {
        return county;
    }

    public AreaInfo getTown() {
        return town;
    }

    public AreaInfo getVillage() {
        return village;
    }

    public void setCounty(AreaInfo county) {
        this.county = county;
    }

    public void setTown(AreaInfo town) {
        this.town = town;
    }

    public void setVillage(AreaInfo village) {
        this.village = village;
    }
}
