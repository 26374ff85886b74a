/*
 * Drives the library the way a host game would, inside Robolectric, and prints the answers. A
 * plain Activity plays the game and is passed to XnDevice.init, then each device, picker, payment
 * and launch call runs in turn. The pay lines print what ShadowXnNative recorded from
 * nativeSetPayResult.
 */
package org.cocos2dx.xn;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The host's part, not a test: the game's Activity starts the library, then its native code calls
 * each feature; prints the answers and what the native code received. Run: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void run() throws InterruptedException {
		// Set before init and before any call that reaches external storage, such as the lasting
		// id file and the picker's directory.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		XnDevice.init(game);
		System.out.println("getUDID: " + XnDevice.getUDID());
		// Called twice to show the lasting id is the same on the second call.
		System.out.println("getUUID: " + XnDevice.getUUID() + ", again: " + XnDevice.getUUID());
		System.out.println("getAppVersion: " + XnDevice.getAppVersion());
		System.out.println("getModel, getSDKVersion, getOSVersion: " + XnDevice.getModel() + ", "
				+ XnDevice.getSDKVersion() + ", " + XnDevice.getOSVersion());
		System.out.println("startVibrate(200): " + XnDevice.startVibrate(200));
		XnDevice.cancelVibrate();
		XnDevice.executePickerStart();
		// Only the picker's intent is printed; the activity isn't built, so no camera runs.
		System.out.println("executePickerStart started: " + shadowOf(game).getNextStartedActivity());
		XnDevice.startAliPay("Gold", "100 gold", "0.01", "http://localhost/notify");
		// Alipay answers on its own thread: polls up to 200 times 10 ms, about 2 s, until a pay
		// code arrives.
		for (int i = 0; i < 200 && ShadowXnNative.payCode == null; i++) {
			Thread.sleep(10);
		}
		System.out.println("startAliPay: nativeSetPayResult(" + ShadowXnNative.payCode + ", " + ShadowXnNative.payResult + ")");
		// No WeChat package is installed here, so this reports WEIXIN_ERROR_CODE_NOT_EXIST at once
		// and overwrites the Alipay values printed above.
		XnDevice.startWeiXinPay("app", "partner", "prepay", "nonce", "123", "sign");
		System.out.println("startWeiXinPay: nativeSetPayResult(" + ShadowXnNative.payCode + ", " + ShadowXnNative.payResult + ")");
		System.out.println("isApplicationInstalled(org.cocos2dx.xn): " + XnDevice.isApplicationInstalled("org.cocos2dx.xn"));
		System.out.println("launchApplication(com.other, p=1): " + XnDevice.launchApplication("com.other", "p=1"));
		game.sendBroadcast(new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
		// The broadcast is delivered only when the main looper runs; the app id printed next can
		// only come from its receiver, as the pay call above returned before registerApp.
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("AppRegister registered: " + WXAPIFactory.getRegisteredAppId());
	}
}
