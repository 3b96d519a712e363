/*
 * Wraps a list of AreaDataDTO under the JSON key "mList"; the accessors drop the m prefix, so
 * getList and setList reach this field.
 */
package com.velreren.xiangyin.model;

import com.google.gson.annotations.SerializedName;
import com.velreren.xiangyin.model.base.AreaDataDTO;

import java.util.List;

public class HotAreaSendEntry {

    @SerializedName("mList")
    private List<AreaDataDTO> mList;

    /**
     * @return mList
     */
    public List<AreaDataDTO> getList() {
        return mList;
    }

    /**
     * Stores the given list reference as is, and null is accepted.
     */
    public void setList(List<AreaDataDTO> mList) {
        this.mList = mList;
    }
}
