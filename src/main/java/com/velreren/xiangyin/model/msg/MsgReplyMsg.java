/*
 * Wraps a single Msg_RemarkDTO, assigned in the constructor and returned unchanged by the getter;
 * there is no setter.
 */
package com.velreren.xiangyin.model.msg;

import com.velreren.xiangyin.model.base.Msg_RemarkDTO;

public class MsgReplyMsg {

    private Msg_RemarkDTO mMsg_remarkDTO;

    public MsgReplyMsg(Msg_RemarkDTO msg_remarkDTO) {
        mMsg_remarkDTO = msg_remarkDTO;
    }

    public Msg_RemarkDTO getMsg_remarkDTO() {
        return mMsg_remarkDTO;
    }
}
