/*
 * Runs an Alipay payment for one order. It builds the quoted order string, calls PayTask on a new
 * thread, and posts a toast with the outcome back to the main thread.
 */
package com.weldabex.drivingtraining.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.weldabex.drivingtraining.util.ToastUtil;

/**
 * 支付宝支付：把订单交给支付宝，并提示支付结果
 */
public class PayDemoActivity {
	/** 支付宝返回的支付成功状态 */
	private static final String RESULT_SUCCESS = "resultStatus={9000}";

	private final Activity mActivity;

	public PayDemoActivity(Activity activity) {
		mActivity = activity;
	}

	/**
	 * @param subject 商品名称
	 * @param body 商品描述
	 * @param price 金额，单位元
	 * @param orderNo 订单号
	 */
	public void pay(String subject, String body, String price, String orderNo) {
		final String orderInfo = "out_trade_no=\"" + orderNo + "\"&subject=\"" + subject + "\"&body=\"" + body
				+ "\"&total_fee=\"" + price + "\"";
		// The handler is bound to the main looper, so the toast runs on the UI thread even though
		// pay runs elsewhere.
		final Handler handler = new Handler(Looper.getMainLooper());
		// 支付宝的支付不能在主线程中调用
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String result = new PayTask(mActivity).pay(orderInfo, true);
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Only a result that starts with the success status counts as paid; every
						// other result shows the failure text.
						ToastUtil.showToast(mActivity, result.startsWith(RESULT_SUCCESS) ? "支付成功" : "支付失败");
					}
				});
			}
		}).start();
	}
}
