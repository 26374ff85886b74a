/*
 * Broadcast receiver that, whenever it receives any broadcast, creates a WeChat API handle and
 * registers Constants.APP_ID with it.
 */
package org.cocos2dx.weixin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {
	@Override
	public void onReceive(Context ctx, Intent intent) {
		IWXAPI api = WXAPIFactory.createWXAPI(ctx, null);
	    api.registerApp(Constants.APP_ID);
	}
}
