/*
 * Stand-in for the allinpay payment assistant (a billing service, not served here): startPay opens
 * the stand-in pay screen for result under request code 1356, and the screen answers unpaid.
 * Only a test's own call to answerPaid makes it answer paid.
 */
package com.allinpay.appayassistex;

import android.app.Activity;
import android.content.Intent;

public class APPayAssistEx {

	public static final int REQUEST_CODE = 1356;
	static final String EXTRA_PAY_DATA = "payData";

	private static boolean paid;

	public static void startPay(Activity activity, String payData, String mode) {
		Intent intent = new Intent(activity, APPayActivity.class);
		intent.putExtra(EXTRA_PAY_DATA, payData);
		activity.startActivityForResult(intent, REQUEST_CODE);
	}

	/** For tests only: whether later payments are answered as paid. */
	public static void answerPaid(boolean isPaid) {
		paid = isPaid;
	}

	static boolean isPaid() {
		return paid;
	}
}
