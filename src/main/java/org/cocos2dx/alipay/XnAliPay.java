/*
 * Builds an Alipay order from the merchant settings in Constants and the caller's item, signs it,
 * and pays it on a worker thread, so the caller returns before Alipay answers. getOrderInfo makes
 * the quoted key="value" pairs joined by &, sign signs exactly that string, and pay then appends
 * sign and sign_type, so those two are the only fields the signature doesn't cover.
 * getResultStatus reads the status out of Alipay's answer, and only a status equal to
 * XnDefine.ALIPAY_RESULT_SUCCEED is reported with the succeed code.
 */
package org.cocos2dx.alipay;

import android.util.Base64;
import android.util.Log;

import com.alipay.sdk.app.PayTask;

import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.UUID;

import org.cocos2dx.xn.XnDefine;
import org.cocos2dx.xn.XnDevice;
import org.cocos2dx.xn.XnNative;

public class XnAliPay {
	private static final String TAG = "XnAliPay";
	
	/**
	 * The opening brace is part of the key, so cutting at its length (14) starts right at the
	 * status digits.
	 */
	private static final String RESULT_STATUS_KEY = "resultStatus={";
	
	/**
	 * Builds and signs the order, then pays it on a worker thread, since Alipay's pay blocks.
	 * The resultStatus of Alipay's answer goes to XnNative.nativeSetPayResult.
	 */
	public void pay(String subject, String body, String price, String notifyURL) {
		String orderInfo = getOrderInfo(subject, body, price, notifyURL);
		// Final because the Runnable below captures it.
		final String payInfo = orderInfo + "&sign=\"" + sign(orderInfo) + "\"&sign_type=\"RSA\"";
		
		new Thread(new Runnable() {
			@Override
			public void run() {
				PayTask payTask = new PayTask(XnDevice.getContext());
				String resultStatus = getResultStatus(payTask.pay(payInfo, true));
				// getResultStatus never returns null, so equals can be called on it; an answer
				// without a status gives an empty one, reported as failed.
				if (resultStatus.equals(XnDefine.ALIPAY_RESULT_SUCCEED)) {
					XnNative.nativeSetPayResult(XnDefine.ALIPAY_ERROR_CODE_SUCCEED, resultStatus);
				} else {
					XnNative.nativeSetPayResult(XnDefine.ALIPAY_ERROR_CODE_FAILED, resultStatus);
				}
			}
		}).start();
	}
	
	private String getOrderInfo(String subject, String body, String price, String notifyURL) {
		String orderInfo = "partner=\"" + Constants.PARTNER + "\"";
		orderInfo += "&seller_id=\"" + Constants.SELLER + "\"";
		// A random UUID without its dashes, 32 hex digits, so each call sends a new trade number.
		orderInfo += "&out_trade_no=\"" + UUID.randomUUID().toString().replace("-", "") + "\"";
		orderInfo += "&subject=\"" + subject + "\"";
		orderInfo += "&body=\"" + body + "\"";
		orderInfo += "&total_fee=\"" + price + "\"";
		orderInfo += "&notify_url=\"" + notifyURL + "\"";
		orderInfo += "&service=\"mobile.securitypay.pay\"";
		orderInfo += "&payment_type=\"1\"";
		orderInfo += "&_input_charset=\"utf-8\"";
		return orderInfo;
	}
	
	/**
	 * RSA with SHA1, Base64- then URL-encoded. Empty when the merchant key can't sign, so that
	 * Alipay's own answer decides.
	 */
	private String sign(String content) {
		String ret = "";
		try {
			PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(Base64.decode(Constants.RSA_PRIVATE, Base64.DEFAULT));
			Signature signature = Signature.getInstance("SHA1WithRSA");
			signature.initSign(KeyFactory.getInstance("RSA").generatePrivate(keySpec));
			signature.update(content.getBytes("UTF-8"));
			// NO_WRAP keeps line breaks out of the signature, and URL encoding protects its + / =
			// inside the &-joined string.
			ret = URLEncoder.encode(Base64.encodeToString(signature.sign(), Base64.NO_WRAP), "UTF-8");
		} catch (Exception e) {
			// On any failure ret stays empty.
			Log.e(TAG, e.toString());
		}
		return ret;
	}
	
	//从 resultStatus={9000};memo={...};result={...} 中取出 resultStatus
	private static String getResultStatus(String result) {
		String ret = "";
		// For "resultStatus={9000};memo={};result={}" the first item matches and substring(14, 18)
		// gives "9000"; if several items matched, the last would win.
		for (String item : result.split(";")) {
			if (item.startsWith(RESULT_STATUS_KEY)) {
				ret = item.substring(RESULT_STATUS_KEY.length(), item.lastIndexOf("}"));
			}
		}
		return ret;
	}
}
