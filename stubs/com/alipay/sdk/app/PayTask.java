package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for Alipay's PayTask, a billing service that can't pay here: it answers unpaid
 * (resultStatus 6001) in Alipay's answer format unless a test sets another status.
 */
public class PayTask {
	private static String mResultStatus = "6001";
	private static String mLastOrder = null;
	
	public PayTask(Activity activity) {
	}
	
	public String pay(String orderInfo, boolean isShowPayLoading) {
		mLastOrder = orderInfo;
		return "resultStatus={" + mResultStatus + "};memo={};result={}";
	}
	
	public static String getLastOrder() {
		return mLastOrder;
	}
	
	/** For tests only. */
	public static void setResultStatus(String resultStatus) {
		mResultStatus = resultStatus;
	}
}
