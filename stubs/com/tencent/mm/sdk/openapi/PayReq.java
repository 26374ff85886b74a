package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the WeChat SDK's pay request.
 */
public class PayReq {
	public String appId;
	public String partnerId;
	public String prepayId;
	public String packageValue;
	public String nonceStr;
	public String timeStamp;
	public String sign;
}
