package org.cocos2dx.alipay;

/**
 * The merchant's settings that XnAliPay builds and signs the order with.
 */
public class Constants {
	//合作者身份ID
	public static final String PARTNER = "YOUR_PARTNER";
	
	//卖家支付宝账号
	public static final String SELLER = "YOUR_SELLER";
	
	//商户私钥，PKCS8格式，Base64编码
	public static final String RSA_PRIVATE = "YOUR_RSA_PRIVATE";
}
