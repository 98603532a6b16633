// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app, not served by any registry; Alipay's
// payment can't be had). A payment answers resultStatus 6001 (cancelled: not paid) unless a test's own
// call (setAnswer) gives another status; one without order info answers 4000 (order failed).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	private static String sAnswer = "6001";

	/** For a test: the resultStatus that the next payments answer with. */
	public static void setAnswer(String resultStatus) {
		sAnswer = resultStatus;
	}

	public PayTask(Activity activity) {
	}

	public String pay(String orderInfo, boolean isShowPayLoading) {
		String status = orderInfo == null || orderInfo.isEmpty() ? "4000" : sAnswer;
		return "resultStatus={" + status + "};memo={};result={}";
	}
}
