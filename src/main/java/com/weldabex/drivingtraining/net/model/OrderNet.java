/*
 * Sends the order-deletion GET request through a ZZNetworkHelper that reports to the listener
 * supplied at construction; the request carries the DELETE_ORDER code and the caller's tag.
 */
package com.weldabex.drivingtraining.net.model;

import android.content.Context;

import com.weldabex.drivingtraining.net.RequestCode;
import com.weldabex.library.net.base.NetworkHelper;
import com.weldabex.library.net.base.UIDataListener;
import com.weldabex.library.net.zz.ZZNetworkHelper;
import com.weldabex.library.net.zz.ZZResponseBean;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class OrderNet {
	private NetworkHelper<ZZResponseBean> mNetworkHelper;

	public OrderNet(Context context, UIDataListener<ZZResponseBean> uiDataListener) {
		mNetworkHelper = new ZZNetworkHelper(context);
		mNetworkHelper.setUiDataListener(uiDataListener);
	}

	/**
	 * 
	 * @param orderSubId
	 * @param tag
	 */
	public void deleteOrder(String orderSubId, Object tag) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// The sub-order id is the only parameter; the tag is handed to the helper alongside the
		// request rather than added to params.
		params.add(new BasicNameValuePair("orderSubId", orderSubId));
		mNetworkHelper.sendGETRequest("http://203.0.113.10/DrivingTrainingReservation/api/v1/order/deleteOrder",
				params, RequestCode.DELETE_ORDER, tag);
	}
}
