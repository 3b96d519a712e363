/*
 * Carries one AppPayReqData payment request, set in the constructor and exposed read-only through
 * getPayReq.
 */
package com.velreren.xiangyin.model.msg;

import com.velreren.xiangyin.model.base.AppPayReqData;

/**
 * 发出支付的通知
 *
 */

public class IssuePayMsg {

    private AppPayReqData payReq;

    public IssuePayMsg(AppPayReqData payReq) {
        this.payReq = payReq;
    }

    public AppPayReqData getPayReq() {
        return payReq;
    }
}
