/*
 * Reads replies of the form {code, msg, data}. Code 200 is success, and a missing code becomes -1
 * and so counts as a failure.
 */
package com.weldabex.library.net.xy;

import android.content.Context;

import com.weldabex.library.net.base.NetworkHelper;

import org.json.JSONObject;

public class XYNetworkHelper extends NetworkHelper<XYResponseBean> {

	public XYNetworkHelper(Context context) {
		super(context);
	}

	@Override
	protected XYResponseBean parse(JSONObject json, boolean isMore, Object tag) {
		// A missing msg becomes an empty string, which NetworkHelper replaces with its fallback
		// message; data is kept as raw text.
		return new XYResponseBean(json.optInt("code", -1), json.optString("msg"), raw(json, "data"), isMore, tag);
	}

	@Override
	protected boolean isSuccess(XYResponseBean bean) {
		return bean.getCode() == 200;
	}

	@Override
	protected String getMessage(XYResponseBean bean) {
		return bean.getMsg();
	}
}
