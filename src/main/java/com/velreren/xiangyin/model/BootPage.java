/*
 * Holds a cover picture string and a version code, each bound by Gson to the JSON key named in its
 * SerializedName, with plain accessors.
 */
package com.velreren.xiangyin.model;

import com.google.gson.annotations.SerializedName;

public class BootPage {


    @SerializedName("coverPic")
    private String coverPic;
    /**
     * An int, so a JSON body without versionCode leaves it at 0 rather than null.
     */
    @SerializedName("versionCode")
    private int versionCode;

    public String getCoverPic() {
        return coverPic;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setCoverPic(String coverPic) {
        this.coverPic = coverPic;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }
}
