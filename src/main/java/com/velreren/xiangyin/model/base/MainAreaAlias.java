/*
 * Pairs an area code and name with an alternative name and a level, decoded from JSON by Gson.
 */
package com.velreren.xiangyin.model.base;

import com.google.gson.annotations.SerializedName;

public class MainAreaAlias {

    @SerializedName("alias")
    private String alias;

    @SerializedName("areaCode")
    private String areaCode;

    /**
     * Primitive int here, unlike the boxed level in AreaDataDTO, so a missing key reads as 0
     * instead of null.
     */
    @SerializedName("level")
    private int level;

    @SerializedName("name")
    private String name;

    public String getAlias() {
        return alias;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public int getLevel() {
        return level;
    }

    public String getName() {
        return name;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setName(String name) {
        this.name = name;
    }
}
