package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the WeChat SDK's handler of WeChat's answers.
 */
public interface IWXAPIEventHandler {
	void onResp(BaseResp resp);
}
