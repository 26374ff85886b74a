package org.cocos2dx.xn;

/**
 * Implemented in native code; the native library must be loaded before these are called.
 */
public class XnNative {
	/**
	 * 启动相机拾取图片的结果
	 * @param resultCode 错误码： 0 - 成功，1 - 用户取消，其它 - 失败
	 * @param path 图片路径
	 */
	public static native void  nativeSetPicture(int resultCode,String path);
	
	/**
	 * 启动第三方支付后的结果设置
	 * @param resultCode 错误码
	 * @param result 支付结果
	 */
	public static native void  nativeSetPayResult(int resultCode,String result);
}
