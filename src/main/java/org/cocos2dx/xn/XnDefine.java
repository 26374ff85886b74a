/*
 * Shared result constants: picture-pick outcomes, plus the Alipay and WeChat status strings and
 * the small integer codes kept for each payment channel.
 */
package org.cocos2dx.xn;

public class XnDefine {
	//获取图片结果
	public static final int PICK_RESULT_SUCCEED 			= 0;
	/**
	 * These picker codes match the nativeSetPicture contract in XnNative, where 0 is success, 1 is
	 * a user cancel and any other value is a failure.
	 */
	public static final int PICK_RESULT_CANCELED 			= 1;
	public static final int PICK_RESULT_FAILED 			= 2;
	
	//阿里支付结果状态
	public  static final String ALIPAY_RESULT_SUCCEED 		= "9000";
	public  static final String ALIPAY_RESULT_PROCESSING 	= "8000";
	public static final String ALIPAY_RESULT_PAY_FAILED 	= "4000";
	public static final String ALIPAY_RESULT_USER_CANCELED = "6001";
	public static final String ALIPAY_RESULT_NETWORK_ERROR = "6002";
	
	//阿里支付错误码
	public static final int ALIPAY_ERROR_CODE_SUCCEED 	= 0;
	public static final int ALIPAY_ERROR_CODE_FAILED 	= 1;
	
	//微信支付结果状态
	public static final String WEIXIN_RESULT_SUCCEED 		= "0";
	/**
	 * WeChat statuses are numeric strings, so compare them with equals, not as integers.
	 */
	public static final String WEIXIN_RESULT_FAILED 		= "-1";
	public static final String WEIXIN_RESULT_CANCELED 	= "-2";
	
	//微信支付错误码
	public static final int WEIXIN_ERROR_CODE_SUCCEED 	= 0;
	public static final int WEIXIN_ERROR_CODE_FAILED 	= 1;
	public static final int WEIXIN_ERROR_CODE_NOT_EXIST	= 2;
}
