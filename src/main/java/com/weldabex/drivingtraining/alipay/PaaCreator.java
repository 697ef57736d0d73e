/*
 * Builds the JSON payment request for an order. It holds the order number, product name, amount in
 * fen as text, a fixed currency code and the current time.
 */
package com.weldabex.drivingtraining.alipay;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 生成通联支付的支付请求
 */
public class PaaCreator {

	/**
	 * @param orderNo 订单号
	 * @param productName 商品名称
	 * @param amount 金额，单位分
	 * @return 支付请求，生成失败时为null
	 */
	public static JSONObject randomPaa(String orderNo, String productName, int amount) {
		try {
			JSONObject paa = new JSONObject();
			paa.put("orderNo", orderNo);
			paa.put("productName", productName);
			paa.put("orderAmount", String.valueOf(amount));
			paa.put("orderCurrency", "0");
			// The time is formatted as 14 digits, yyyyMMddHHmmss, in the device's time zone, with
			// no separators.
			paa.put("orderDatetime", new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date()));
			return paa;
		} catch (JSONException e) {
			return null;
		}
	}
}
