/*
 * Wraps a list of AreaDataDTO fixed at construction; with no setter, the list reference cannot be
 * swapped later.
 */
package com.velreren.xiangyin.model;

import com.velreren.xiangyin.model.base.AreaDataDTO;

import java.util.List;

public class SubAreaSendEntry {

    private List<AreaDataDTO> subList;

    public SubAreaSendEntry(List<AreaDataDTO> subList) {
        this.subList = subList;
    }

    public List<AreaDataDTO> getSubList() {
        return subList;
    }

}
