/*
 * Checks the device helpers XnDevice and XnUtils give the game, each test on a fresh Activity
 * passed to XnDevice.init with external storage mounted. The assertions pin what callers rely on:
 * the order of fallbacks, which store wins when the stored key and the file disagree, and what
 * comes back when a service, a package or the storage is missing. Pictures are written with
 * XnPicturePickerTest.writePicture and stored strings go through Cocos2dxHelper.
 */
package org.cocos2dx.xn;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.weixin.Constants;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class XnDeviceTest {
	private Activity activity;

	@Before
	public void setUp() {
		// Mounted before init, as the lasting id file and the custom directory live on external
		// storage.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		XnDevice.init(activity);
	}

	@Test
	public void startKeepsScreenSizeAndFolderName() throws Exception {
		// The folder is the package name with a leading dot.
		assertEquals(".org.cocos2dx.xn", XnUtils.getCustomDirectory());
		assertSame(activity, XnDevice.getContext());
		// A 640x940 picture is halved on both sides to 320x470, the screen size this test expects.
		String path = XnPicturePickerTest.writePicture(new File(activity.getCacheDir(), "p.jpg"), 640, 940);
		byte[] data = XnUtils.compressPictureSize(path);
		Bitmap scaled = BitmapFactory.decodeByteArray(data, 0, data.length);
		assertEquals(320, scaled.getWidth());
		assertEquals(470, scaled.getHeight());
		// A picture no larger than that gives null, which the picker takes as keeping the file
		// unchanged.
		assertNull(XnUtils.compressPictureSize(XnPicturePickerTest.writePicture(new File(path), 320, 470)));
	}

	@Test
	public void deviceIdFallsBackFromPhoneToMacToAndroidId() {
		shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("imei");
		assertEquals("imei", XnDevice.getUDID());
		shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(null);
		WifiManager wifi = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
		android.net.wifi.WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setMacAddress("00:11:22:33:44:55");
		shadowOf(wifi).setConnectionInfo(info);
		assertEquals("00:11:22:33:44:55", XnDevice.getUDID());
		shadowOf(info).setMacAddress(null);
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "aid");
		assertEquals("aid", XnDevice.getUDID());
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, null);
		assertEquals("", XnDevice.getUDID());
	}

	@Test
	public void lastingIdIsKeptInKeyAndFile() {
		File file = new File(Environment.getExternalStorageDirectory(), ".org.cocos2dx.xn/.uuid");
		// An empty stored key counts as unset: a new 36-character UUID with dashes is made and
		// written to both the key and the file.
		Cocos2dxHelper.setStringForKey("__uuid__", "");
		String uuid = XnDevice.getUUID();
		assertEquals(36, uuid.length());
		assertEquals(uuid, Cocos2dxHelper.getStringForKey("__uuid__", null));
		assertEquals(uuid, new String(XnUtils.readFile(file.getPath())));

		// A stored key wins over the file, and the file is rewritten with it.
		Cocos2dxHelper.setStringForKey("__uuid__", "key");
		assertEquals("key", XnDevice.getUUID());
		assertEquals("key", new String(XnUtils.readFile(file.getPath())));

		// With the key emptied, the file's value is returned and copied back into the key.
		Cocos2dxHelper.setStringForKey("__uuid__", "");
		assertEquals("key", XnDevice.getUUID());
		assertEquals("key", Cocos2dxHelper.getStringForKey("__uuid__", null));
	}

	@Test
	public void appVersionAndDeviceFacts() {
		assertEquals("1.0", XnDevice.getAppVersion());
		assertEquals(android.os.Build.MODEL, XnDevice.getModel());
		// The SDK level this Robolectric run uses.
		assertEquals("35", XnDevice.getSDKVersion());
		assertEquals(android.os.Build.VERSION.RELEASE, XnDevice.getOSVersion());
	}

	@Test
	public void vibratesOnlyWithAVibrator() {
		Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
		// Returns true and vibrates only where the device has a vibrator; without one it returns
		// false.
		assertTrue(XnDevice.startVibrate(100));
		assertTrue(shadowOf(vibrator).isVibrating());
		XnDevice.cancelVibrate();
		assertFalse(shadowOf(vibrator).isVibrating());
		shadowOf(vibrator).setHasVibrator(false);
		assertFalse(XnDevice.startVibrate(100));
	}

	@Test
	public void findsAndLaunchesOtherApps() {
		PackageInfo info = new PackageInfo();
		info.packageName = "com.other";
		shadowOf(activity.getPackageManager()).installPackage(info);
		assertTrue(XnDevice.isApplicationInstalled("com.other"));
		assertFalse(XnDevice.isApplicationInstalled("com.none"));
		// Installed but with no launcher activity, launching fails.
		assertFalse(XnDevice.launchApplication("com.other", "p=1"));

		ComponentName main = new ComponentName("com.other", "com.other.Main");
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(activity.getPackageManager()).addActivityIfNotPresent(main);
		shadowOf(activity.getPackageManager()).addIntentFilterForActivity(main, filter);
		// The launch carries this app's package name under SOURCE_APPLICATION_KEY and the
		// parameters as given under PARAMETERS_KEY.
		assertTrue(XnDevice.launchApplication("com.other", "p=1"));
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(main, started.getComponent());
		assertEquals("org.cocos2dx.xn", started.getStringExtra(XnDevice.SOURCE_APPLICATION_KEY));
		assertEquals("p=1", started.getStringExtra(XnDevice.PARAMETERS_KEY));
	}

	@Test
	public void weiXinRefreshBroadcastRegistersAppId() {
		activity.sendBroadcast(new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
		// Runs the main looper so the broadcast reaches its receiver, which registers the WeChat
		// app id from Constants.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Constants.APP_ID, WXAPIFactory.getRegisteredAppId());
	}

	@Test
	public void storageHelpersFail() {
		// Relative paths fail, a missing file reads as null, read-only storage reports
		// STORAGE_STATE_READ, and removed storage reports STORAGE_STATE_NULL with no directory.
		assertFalse(XnUtils.createDirectory("relative"));
		assertFalse(XnUtils.writeFile("relative", "f", new byte[1]));
		assertNull(XnUtils.readFile("/none/file"));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED_READ_ONLY);
		assertEquals(XnUtils.STORAGE_STATE_READ, XnUtils.getExternalStorageState());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		assertEquals(XnUtils.STORAGE_STATE_NULL, XnUtils.getExternalStorageState());
		assertNull(XnUtils.getExternalStorageDirectory());
	}
}
