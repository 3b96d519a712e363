package com.velreren.xiangyin.utils.wechat;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.velreren.xiangyin.APP;
import com.velreren.xiangyin.model.base.AppPayReqData;

/**
 * 微信登录与支付请求
 */
public class WxAuthHelper
{
	/**
	 * Opens WeChat to authorise the login; the result comes back to wxapi/WXEntryActivity.
	 */
	public static void sendAuthRequest()
	{
		SendAuth.Req req = new SendAuth.Req();
		// snsapi_userinfo asks for the user's profile, not just the openid.
		req.scope = "snsapi_userinfo";
		// WeChat returns state unchanged in the auth response, where it can be compared.
		req.state = "sample_wx_asd_qw";
		APP.getInstance().getWxApi().sendReq(req);
	}

	/**
	 * Opens WeChat to pay the order; the result comes back to wxapi/WXPayEntryActivity.
	 */
	public static void sendPayReq(AppPayReqData data)
	{
		PayReq req = new PayReq();
		// Every field is passed as received, because sign was computed over these values and any
		// change here makes WeChat reject the payment.
		req.appId = data.getAppid();
		req.partnerId = data.getPartnerid();
		req.prepayId = data.getPrepayid();
		req.packageValue = data.getPackageValue();
		req.nonceStr = data.getNoncestr();
		req.timeStamp = data.getTimestamp();
		req.sign = data.getSign();
		APP.getInstance().getWxApi().sendReq(req);
	}
}
