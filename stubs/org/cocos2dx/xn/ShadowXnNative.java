package org.cocos2dx.xn;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the game's native code behind XnNative, as a Robolectric shadow: records what each
 * native call received, so the start and the tests can read it; reset() forgets it.
 */
@Implements(XnNative.class)
public class ShadowXnNative {
	public static volatile Integer pictureCode;
	public static volatile String picturePath;
	public static volatile Integer payCode;
	public static volatile String payResult;
	
	@Implementation
	protected static void nativeSetPicture(int resultCode, String path) {
		picturePath = path;
		pictureCode = resultCode;
	}
	
	@Implementation
	protected static void nativeSetPayResult(int resultCode, String result) {
		payResult = result;
		payCode = resultCode;
	}
	
	public static void reset() {
		pictureCode = null;
		picturePath = null;
		payCode = null;
		payResult = null;
	}
}
