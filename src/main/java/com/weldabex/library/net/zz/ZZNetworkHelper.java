/*
 * Reads replies of the form {resCode, resMsg, repBody}. resCode 0 is success, and a missing
 * resCode becomes -1 and so counts as a failure.
 */
package com.weldabex.library.net.zz;

import android.content.Context;

import com.weldabex.library.net.base.NetworkHelper;

import org.json.JSONObject;

public class ZZNetworkHelper extends NetworkHelper<ZZResponseBean> {

	public ZZNetworkHelper(Context context) {
		super(context);
	}

	@Override
	protected ZZResponseBean parse(JSONObject json, boolean isMore, Object tag) {
		// isMore is dropped, and only the tag goes into the result; a missing resMsg becomes an
		// empty string, which NetworkHelper replaces with its fallback.
		return new ZZResponseBean(json.optInt("resCode", -1), json.optString("resMsg"), raw(json, "repBody"), tag);
	}

	@Override
	protected boolean isSuccess(ZZResponseBean bean) {
		return bean.getResCode() == 0;
	}

	@Override
	protected String getMessage(ZZResponseBean bean) {
		return bean.getResMsg();
	}
}
