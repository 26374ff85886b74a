/*
 * Static bridge that gives its callers device facts, a persistent UUID, vibration, picture
 * picking, payment launches and the launching of other apps. init must run first with the hosting
 * activity. It initializes XnUtils, caches the activity and telephony service, and builds the
 * picture picker and the hidden folder name; many other methods dereference these fields. The UUID
 * is kept both in Cocos2dx key-value storage and in a dot-file on external storage, and getUUID
 * reconciles the two on each call. Each payment method creates a new XnAliPay or XnWeiXinPay
 * object and delegates to it.
 */
package org.cocos2dx.xn;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.File;
import java.util.List;
import java.util.UUID;

import org.cocos2dx.alipay.XnAliPay;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.weixin.XnWeiXinPay;

public class XnDevice {
	private static final String TAG = "XnDevice";
	
	//提供给第三方的参数
	public static final String SOURCE_APPLICATION_KEY 	= "__SourceApplication__";
	public static final String PARAMETERS_KEY 			= "__Parameters__";
	
	/**
	 * Set only by init; methods that dereference it throw NullPointerException until then.
	 */
	private static Activity mContext = null;
	private static TelephonyManager mTelephonyManager = null;
	
	private static XnPicturePicker mPicturePicker = null;
	
	//uuid相关
	private static final String mUUIDKey = "__uuid__";
	private static final String mUUIDFileName = ".uuid";
	/**
	 * Null until init; while it is null, readFile returns null and writeFile returns false.
	 */
	private static String mCustomDirectory = null;
	
	public static void init(Activity ctx) {
		XnUtils.init(ctx);
		mContext = ctx;
		
		mTelephonyManager = (TelephonyManager)ctx.getSystemService(Context.TELEPHONY_SERVICE);
		
		mPicturePicker = new XnPicturePicker(ctx);
		
		// A dot followed by the package name, e.g. package com.example.game gives
		// .com.example.game.
		mCustomDirectory = XnUtils.getCustomDirectory();
	}
	
	public static Activity getContext() {
		return mContext;
	}
	
	///////////////////////////////////////////////////////////////////////////////////////////
	//设备相关
	///////////////////////////////////////////////////////////////////////////////////////////
	public static String getUDID() {
		// Tries three sources in turn, moving on whenever the previous one is null or empty: the
		// telephony device ID, the Wi-Fi MAC address, then Settings.Secure.ANDROID_ID. If all
		// fail, the result is an empty string, never null.
		String udid = null;
		
		if (mTelephonyManager != null) {
			udid = mTelephonyManager.getDeviceId();
		}
		
		if (udid == null || udid.equals("")) {
			WifiManager wifi = (WifiManager)mContext.getSystemService(Context.WIFI_SERVICE);  
			if (wifi != null) {
				WifiInfo info = wifi.getConnectionInfo();
				if (info != null) {
					udid = info.getMacAddress();
				}
			}
			
			if (udid == null || udid.equals("")) {
				udid = Settings.Secure.getString(mContext.getContentResolver(),Settings.Secure.ANDROID_ID);
			}
		}
		
		udid = udid == null ? "" : udid;
		
		return udid;
	}
	
	public static String getUUID() {
		// The preference value wins: when it is set, the file is rewritten if it is missing or
		// differs. When the preference is empty, the file value is adopted, or a new random UUID
		// is generated and written, and the result is saved to preferences. Example: preferences
		// empty and file holding X returns X and stores it, so later calls return X even if the
		// file is deleted.
		String uuid = Cocos2dxHelper.getStringForKey(mUUIDKey, "");
		String uuidConfirm = readFile(mUUIDFileName);
		
		if (uuid.equals("")) {
			if (uuidConfirm == null || uuidConfirm.equals("")) {
				uuid = UUID.randomUUID().toString();
				// The boolean from writeFile is ignored, so on unwritable storage the UUID lives
				// only in preferences.
				writeFile(mUUIDFileName, uuid.getBytes());
			} else {
				uuid = uuidConfirm;
			}
			Cocos2dxHelper.setStringForKey(mUUIDKey, uuid);
		} else {
			if (uuidConfirm == null || !uuidConfirm.equals(uuid)) {
				writeFile(mUUIDFileName, uuid.getBytes());
			}
		}
		
		return uuid;
	}
	
	private static String readFile(String name) {
		// Builds external root, then custom directory, then name, and decodes the bytes with the
		// platform default charset; null if any piece is unavailable.
		String key = null;

		if (mCustomDirectory != null) {
			String dir = XnUtils.getExternalStorageDirectory();
			if (dir != null) {
				dir += File.separator + mCustomDirectory;
				String path = dir + File.separator + name;
				byte[] data = XnUtils.readFile(path);
				if (data != null) {
					key = new String(data);
				}
			}
		}
		return key;
	
	}
	
	private static boolean writeFile(String name, byte[] data) {
		// Returns false without writing when data or the custom directory is null or external
		// storage is absent; otherwise XnUtils creates the folder and file first.
		boolean result = false;
		if (data != null && mCustomDirectory != null) {
			String dir = XnUtils.getExternalStorageDirectory();
			if (dir != null) {
				dir += File.separator + mCustomDirectory;
				result = XnUtils.writeFile(dir, name, data);
			}
		}
		return result;
	}
	
	public static String getAppVersion() {
		String ret = null;
		// Reads this package's versionName; a lookup failure is logged and, like a null name,
		// gives an empty string.
		try {
			PackageInfo info = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
			if (info != null) {
				ret = info.versionName;
			}
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, e.toString());
		}
		ret = ret == null ? "" : ret;
		return ret;
	} 
	
	public static String getModel() {
		return Build.MODEL;
	}
	
	public static String getSDKVersion() {
		return String.valueOf(Build.VERSION.SDK_INT);
	}
	
	public static String getOSVersion() {
		return Build.VERSION.RELEASE;
	}
	
	
	/**
	 * hasVibrator appeared in Honeycomb, so earlier devices vibrate unconditionally and report
	 * true. Later ones return false when there is no vibrator. The SDK_INT test, not the
	 * annotation, guards the call.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static boolean startVibrate(long milliseconds) {
		boolean result = false;
		Vibrator vibrator = (Vibrator)mContext.getSystemService(Context.VIBRATOR_SERVICE);
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB || vibrator.hasVibrator()) {
			vibrator.vibrate(milliseconds);
			result = true;
		}
		return result;
	}
	
	public static void cancelVibrate() {
		Vibrator vibrator = (Vibrator)mContext.getSystemService(Context.VIBRATOR_SERVICE);
		vibrator.cancel();
	}
	
	
	///////////////////////////////////////////////////////////////////////////////////////////
	//拾取图片相关
	///////////////////////////////////////////////////////////////////////////////////////////
	public static void executePickerStart() {
		mPicturePicker.startPickerActivity();
	}
	
	
	///////////////////////////////////////////////////////////////////////////////////////////
	//支付相关
	///////////////////////////////////////////////////////////////////////////////////////////
	public static void startAliPay(String subject, String body, String price, String notifyURL) {
		// A fresh helper is built on every payment call, so this class keeps no payment state
		// between calls.
		XnAliPay aliPay = new XnAliPay();
		aliPay.pay(subject, body, price, notifyURL);
	}
	
	public static void startWeiXinPay(String appID, String partnerID, String prepayID, String nonceStr,String timeStamp, String sign) {
		XnWeiXinPay weixinPay = new XnWeiXinPay();
		weixinPay.pay(appID, partnerID, prepayID, nonceStr, timeStamp, sign);
	}
	
	
	///////////////////////////////////////////////////////////////////////////////////////////
	//应用相关
	///////////////////////////////////////////////////////////////////////////////////////////
	public static boolean isApplicationInstalled(String packageName) {
		// True only when the package manager knows the package.
		boolean result = false;
		
		PackageManager pm = mContext.getPackageManager();
		try {
			// An unknown package surfaces as NameNotFoundException, which the catch turns into
			// false.
			PackageInfo info = pm.getPackageInfo(packageName, 0);
		    if (info != null) {
		    	result = true;
		    }
	    } catch (PackageManager.NameNotFoundException e) {
	    	result = false;
	    }
	    
	    return result;
	}
	
	public static boolean launchApplication(String packageName, String parameters) {
		boolean result = false;
		// Lists every activity that answers MAIN with LAUNCHER and picks one from the requested
		// package. The loop does not break, so if a package has several launcher activities the
		// last one listed wins.
		Intent mainIntent = new Intent(Intent.ACTION_MAIN,null); 
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER); 
		PackageManager pManager = mContext.getPackageManager(); 
		List<ResolveInfo> appList = pManager.queryIntentActivities(mainIntent,0); 
		
		String className = null;
		for(ResolveInfo pInfo : appList) {
			if(pInfo.activityInfo.applicationInfo.packageName.equals(packageName)) {
				className = pInfo.activityInfo.name;
			}
		}
		
		// No launcher activity for the package means false, and nothing is started.
		if (className != null) {
			try {
				ComponentName com = new ComponentName(packageName, className);
				Intent intent = new Intent();
				intent.setComponent(com);
				intent.putExtra(SOURCE_APPLICATION_KEY, mContext.getPackageName());
				intent.putExtra(PARAMETERS_KEY, parameters);
				mContext.startActivity(intent);
				result = true;
			} catch (ActivityNotFoundException e) {
				// A failed startActivity also reports false.
				result = false;
			}
		}
		
		return result;
	}
}
