/*
 * Carries a ShareDTO plus an isSession flag for WeChat sharing; unlike most holders in this
 * package, both fields have setters and may change after construction.
 */
package com.velreren.xiangyin.model.msg;

import com.velreren.xiangyin.model.base.ShareDTO;

/**
 * 需要微信分享
 *
 */

public class ShareWxMsg {
    private boolean isSession;
    private ShareDTO shareDTO;

    /**
     * This form leaves isSession at its default of false.
     */
    public ShareWxMsg(ShareDTO shareDTO) {
        this.shareDTO = shareDTO;
    }

    public ShareWxMsg(boolean isSession, ShareDTO shareDTO) {
        this.isSession = isSession;
        this.shareDTO = shareDTO;
    }

    public ShareDTO getShareDTO() {
        return shareDTO;
    }

    public boolean isSession() {
        return isSession;
    }

    public void setSession(boolean session) {
        isSession = session;
    }

    public void setShareDTO(ShareDTO shareDTO) {
        this.shareDTO = shareDTO;
    }
}
