package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for WeChat's answer: 0 paid, -1 failed, -2 canceled by the user.
 */
public class BaseResp {
	public int errCode;
}
