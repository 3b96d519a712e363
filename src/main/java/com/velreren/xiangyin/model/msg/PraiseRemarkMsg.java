/*
 * Carries one TalkilalkRemarkDTO, stored as given by the constructor and only read back
 * afterwards; no setter can swap it for another DTO.
 */
package com.velreren.xiangyin.model.msg;

import com.velreren.xiangyin.model.base.TalkilalkRemarkDTO;

/**
 * 说说评论点赞 通知刷新
 *
 */

public class PraiseRemarkMsg {

    private TalkilalkRemarkDTO mTalkilalkRemarkDTO ;

    public PraiseRemarkMsg(TalkilalkRemarkDTO talkilalkRemarkDTO) {
        mTalkilalkRemarkDTO = talkilalkRemarkDTO;
    }


    public TalkilalkRemarkDTO getTalkilalkRemarkDTO() {
        return mTalkilalkRemarkDTO;
    }
}
