package org.cocos2dx.weixin;

import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.cocos2dx.xn.XnDefine;
import org.cocos2dx.xn.XnDevice;
import org.cocos2dx.xn.XnNative;

/**
 * Sends WeChat a pay request. The pay-entry activity hands WeChat's answer to the SDK's
 * handleIntent with this class as the handler, and onResp reports it.
 */
public class XnWeiXinPay implements IWXAPIEventHandler {
	public void pay(String appID, String partnerID, String prepayID, String nonceStr, String timeStamp, String sign) {
		IWXAPI api = WXAPIFactory.createWXAPI(XnDevice.getContext(), appID);
		if (!api.isWXAppInstalled()) {
			XnNative.nativeSetPayResult(XnDefine.WEIXIN_ERROR_CODE_NOT_EXIST, XnDefine.WEIXIN_RESULT_FAILED);
			return;
		}
		
		api.registerApp(appID);
		PayReq req = new PayReq();
		req.appId = appID;
		req.partnerId = partnerID;
		req.prepayId = prepayID;
		req.packageValue = "Sign=WXPay";
		req.nonceStr = nonceStr;
		req.timeStamp = timeStamp;
		req.sign = sign;
		if (!api.sendReq(req)) {
			XnNative.nativeSetPayResult(XnDefine.WEIXIN_ERROR_CODE_FAILED, XnDefine.WEIXIN_RESULT_FAILED);
		}
	}
	
	@Override
	public void onResp(BaseResp resp) {
		// errCode 0, -1, -2 are the WEIXIN_RESULT_* strings.
		int resultCode = resp.errCode == 0 ? XnDefine.WEIXIN_ERROR_CODE_SUCCEED : XnDefine.WEIXIN_ERROR_CODE_FAILED;
		XnNative.nativeSetPayResult(resultCode, String.valueOf(resp.errCode));
	}
}
