/*
 * Bundles a PictureInfo list with a starting index; both are fixed at construction, and the list
 * reference is kept without copying or any bounds check on the index.
 */
package com.velreren.xiangyin.model.msg;

import com.velreren.xiangyin.model.PictureInfo;

import java.util.List;

/**
 * 通知查看大图
 *
 */

public class BigPhotoMsg {

    private List<PictureInfo> pictureInfos;
    private int index;

    public BigPhotoMsg(int index, List<PictureInfo> pictureInfos) {
        this.index = index;
        this.pictureInfos = pictureInfos;
    }

    public int getIndex() {
        return index;
    }

    public List<PictureInfo> getPictureInfos() {
        return pictureInfos;
    }
}
