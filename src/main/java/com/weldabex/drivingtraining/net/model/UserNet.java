/*
 * Sends login and version-check POST requests through a ZZNetworkHelper tied to the caller's
 * listener, tagged LOGIN and CHECK_VERSION.
 */
package com.weldabex.drivingtraining.net.model;

import android.content.Context;

import com.weldabex.drivingtraining.net.RequestCode;
import com.weldabex.library.net.base.NetworkHelper;
import com.weldabex.library.net.base.UIDataListener;
import com.weldabex.library.net.zz.ZZNetworkHelper;
import com.weldabex.library.net.zz.ZZResponseBean;

import java.util.HashMap;
import java.util.Map;

public class UserNet {
	private NetworkHelper<ZZResponseBean> mNetworkHelper;

	public UserNet(Context context, UIDataListener<ZZResponseBean> uiDataListener) {
		mNetworkHelper = new ZZNetworkHelper(context);
		mNetworkHelper.setUiDataListener(uiDataListener);
	}

	/**
	 * 登录
	 * 
	 * @param tel
	 * @param pwd
	 */
	public void login(String tel, String pwd) {
		// POST parameters go in a key-value map instead of the NameValuePair lists used for GET
		// calls; a HashMap keeps no key order.
		Map<String, String> params = new HashMap<String, String>();
		params.put("tel", tel);
		params.put("pwd", pwd);
		mNetworkHelper.sendPostRequest("http://203.0.113.10/DrivingTrainingReservation/api/v1/studentLogin", params,
				RequestCode.LOGIN);
	}

	/**
	 * 版本检查
	 */
	public void checkVersion() {
		// Passes a null map; the only parameter is carried in the URL's query string.
		mNetworkHelper.sendPostRequest(
				"http://203.0.113.10/DrivingTrainingReservation/api/v1/version/lastVersion?mobileType=2", null,
				RequestCode.CHECK_VERSION);
	}
}
