package com.tencent.mm.sdk.openapi;

import android.content.Intent;

/**
 * Stand-in for the WeChat SDK's API: only what the project calls. WXAPIFactory makes it.
 */
public interface IWXAPI {
	boolean registerApp(String appId);
	
	boolean isWXAppInstalled();
	
	boolean sendReq(PayReq req);
	
	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
