/*
 * Checks both payment paths against PayTask and WXAPIFactory, reading what reached the native side
 * from ShadowXnNative. Alipay answers on a worker thread, so aliPay() waits for a pay code; WeChat
 * reports at once only when it can't send, and otherwise only once handleIntent hands WeChat's
 * answer to an XnWeiXinPay.
 */
package org.cocos2dx.xn;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.openapi.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.cocos2dx.weixin.XnWeiXinPay;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class XnPayTest {
	private Activity activity;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		XnDevice.init(activity);
		// Cleared so aliPay's wait starts from a null pay code and no earlier result is read as
		// this one's.
		ShadowXnNative.reset();
	}

	@After
	public void tearDown() {
		// PayTask's status is static, so the default unpaid 6001 is restored for the next test.
		PayTask.setResultStatus("6001");
	}

	private void aliPay() throws InterruptedException {
		XnDevice.startAliPay("Gold", "100 gold", "0.01", "http://localhost/notify");
		// Up to 200 waits of 10 ms; if no answer arrives, the pay code stays null and the
		// assertions fail.
		for (int i = 0; i < 200 && ShadowXnNative.payCode == null; i++) {
			Thread.sleep(10);
		}
	}

	@Test
	public void aliPayUnpaidFailsWithItsStatus() throws InterruptedException {
		aliPay();
		assertEquals(Integer.valueOf(XnDefine.ALIPAY_ERROR_CODE_FAILED), ShadowXnNative.payCode);
		assertEquals("6001", ShadowXnNative.payResult);
		String order = PayTask.getLastOrder();
		assertTrue(order.contains("subject=\"Gold\"&body=\"100 gold\"&total_fee=\"0.01\""));
		assertTrue(order.contains("notify_url=\"http://localhost/notify\""));
		// sign and sign_type come last, after all the fields that are signed.
		assertTrue(order.endsWith("&sign=\"\"&sign_type=\"RSA\""));
	}

	@Test
	public void aliPayPaidSucceeds() throws InterruptedException {
		PayTask.setResultStatus("9000");
		aliPay();
		assertEquals(Integer.valueOf(XnDefine.ALIPAY_ERROR_CODE_SUCCEED), ShadowXnNative.payCode);
		assertEquals("9000", ShadowXnNative.payResult);
	}

	@Test
	public void weiXinPayNeedsWeiXin() {
		XnDevice.startWeiXinPay("app", "partner", "prepay", "nonce", "123", "sign");
		assertEquals(Integer.valueOf(XnDefine.WEIXIN_ERROR_CODE_NOT_EXIST), ShadowXnNative.payCode);
	}

	@Test
	public void weiXinPaySendsRequestAndReportsAnswer() {
		PackageInfo weixin = new PackageInfo();
		weixin.packageName = "com.tencent.mm";
		shadowOf(activity.getPackageManager()).installPackage(weixin);
		XnDevice.startWeiXinPay("app", "partner", "prepay", "nonce", "123", "sign");
		// A sent request reports nothing until WeChat answers.
		assertNull(ShadowXnNative.payCode);
		PayReq req = WXAPIFactory.getLastReq();
		assertEquals("app", WXAPIFactory.getRegisteredAppId());
		assertEquals("app partner prepay Sign=WXPay nonce 123 sign", req.appId + " " + req.partnerId + " "
				+ req.prepayId + " " + req.packageValue + " " + req.nonceStr + " " + req.timeStamp + " " + req.sign);

		// errCode 0 gives the succeed code; the next answer has no errCode extra, reads as -2, and
		// gives the failed code with the canceled string.
		WXAPIFactory.createWXAPI(activity, "app").handleIntent(new Intent().putExtra(WXAPIFactory.ERR_CODE, 0), new XnWeiXinPay());
		assertEquals(Integer.valueOf(XnDefine.WEIXIN_ERROR_CODE_SUCCEED), ShadowXnNative.payCode);
		assertEquals(XnDefine.WEIXIN_RESULT_SUCCEED, ShadowXnNative.payResult);
		WXAPIFactory.createWXAPI(activity, "app").handleIntent(new Intent(), new XnWeiXinPay());
		assertEquals(Integer.valueOf(XnDefine.WEIXIN_ERROR_CODE_FAILED), ShadowXnNative.payCode);
		assertEquals(XnDefine.WEIXIN_RESULT_CANCELED, ShadowXnNative.payResult);
	}
}
