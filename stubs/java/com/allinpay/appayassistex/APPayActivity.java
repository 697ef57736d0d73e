/*
 * Stand-in for the allinpay payment screen (a billing service, not served here): it takes no
 * payment and at once returns the result JSON under the "result" extra, unpaid unless a test set
 * APPayAssistEx.answerPaid(true).
 */
package com.allinpay.appayassistex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class APPayActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		JSONObject result = new JSONObject();
		try {
			String amount = new JSONObject(getIntent().getStringExtra(APPayAssistEx.EXTRA_PAY_DATA))
					.optString("orderAmount");
			result.put("allinpay_pay_res", APPayAssistEx.isPaid() ? "allinpay_pay_success" : "allinpay_pay_fail");
			result.put("payAmount", amount);
			result.put("payTime", new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date()));
		} catch (JSONException e) {
			// an unreadable request is answered with an empty, unpaid result
		}
		setResult(RESULT_OK, new Intent().putExtra("result", result.toString()));
		finish();
	}
}
