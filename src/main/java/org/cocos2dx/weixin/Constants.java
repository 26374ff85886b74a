/*
 * Holds the WeChat key, merchant number and application ID strings; AppRegister reads APP_ID.
 */
package org.cocos2dx.weixin;

public class Constants {
	//微信开放平台和商户约定的支付密钥
	public static final String API_KEY = "YOUR_API_KEY";
	
	//商户号
	public static final String MCH_ID = "YOUR_MCH_ID";
	
	//微信开放平台审核通过的应用APPID
	public static final String APP_ID = "YOUR_APP_ID";
}
