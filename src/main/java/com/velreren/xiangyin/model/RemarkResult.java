/*
 * Carries one string, bound by Gson to the JSON key talkilalkRemarkId, which stays null when that
 * key is absent.
 */
package com.velreren.xiangyin.model;

import com.google.gson.annotations.SerializedName;

public class RemarkResult {

    @SerializedName("talkilalkRemarkId")
    private String talkilalkRemarkId;

    public String getTalkilalkRemarkId() {
        return talkilalkRemarkId;
    }

    public void setTalkilalkRemarkId(String talkilalkRemarkId) {
        this.talkilalkRemarkId = talkilalkRemarkId;
    }
}
