/*
 * Stand-in for the Alipay SDK's PayTask (a billing service, not served here): it takes no payment
 * and answers unpaid (resultStatus 6001) unless a test set answerPaid(true) (resultStatus 9000).
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	private static boolean paid;

	public PayTask(Activity activity) {
	}

	/** Pays the order described by orderInfo; call it off the main thread. */
	public String pay(String orderInfo, boolean showLoading) {
		return paid ? "resultStatus={9000};memo={};result={" + orderInfo + "}"
				: "resultStatus={6001};memo={支付未完成};result={}";
	}

	/** For tests only: whether later payments are answered as paid. */
	public static void answerPaid(boolean isPaid) {
		paid = isPaid;
	}
}
