/*
 * Stand-in for the WeChat SDK's PayReq: a payment request (type 5) with the order fields the
 * app's server signs. The stand-in WeChat does not check them.
 */
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {

	/** 支付请求的类型 */
	public static final int TYPE = 5;

	public String appId;
	public String partnerId;
	public String prepayId;
	public String packageValue;
	public String nonceStr;
	public String timeStamp;
	public String sign;

	@Override
	public int getType() {
		return TYPE;
	}
}
