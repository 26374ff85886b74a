package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * Stand-in for the WeChat SDK and the WeChat app: WeChat counts as installed when the package
 * com.tencent.mm is; the registered id and the last request taken are kept for the host to read.
 * An answer without an errCode extra is unpaid (user canceled, -2).
 */
public class WXAPIFactory {
	public static final String ERR_CODE = "errCode";
	
	private static String mRegisteredAppId = null;
	private static PayReq mLastReq = null;
	
	public static IWXAPI createWXAPI(final Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				mRegisteredAppId = id;
				return true;
			}
			
			@Override
			public boolean isWXAppInstalled() {
				try {
					context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
					return true;
				} catch (PackageManager.NameNotFoundException e) {
					return false;
				}
			}
			
			@Override
			public boolean sendReq(PayReq req) {
				boolean taken = isWXAppInstalled();
				if (taken) {
					mLastReq = req;
				}
				return taken;
			}
			
			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				BaseResp resp = new BaseResp();
				resp.errCode = intent.getIntExtra(ERR_CODE, -2);
				handler.onResp(resp);
				return true;
			}
		};
	}
	
	public static String getRegisteredAppId() {
		return mRegisteredAppId;
	}
	
	public static PayReq getLastReq() {
		return mLastReq;
	}
}
