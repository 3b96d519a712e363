/*
 * Pairs a PostCatalogDTO with an int position, and the constructor takes the position first. Both
 * are fixed after construction, and the position is stored without range checking.
 */
package com.velreren.xiangyin.model.msg;

import com.velreren.xiangyin.model.base.PostCatalogDTO;

/**
 * 删除留言 通知刷新列表
 *
 */

public class PostDeleteMsg {

    private PostCatalogDTO mPostCatalogDTO;
    private int position;

    public PostDeleteMsg(int position,PostCatalogDTO postCatalogDTO) {
        this.position = position;
        mPostCatalogDTO = postCatalogDTO;
    }

    public int getPosition() {
        return position;
    }

    public PostCatalogDTO getPostCatalogDTO() {
        return mPostCatalogDTO;
    }
}
