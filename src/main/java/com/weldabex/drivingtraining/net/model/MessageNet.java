/*
 * Builds GET requests for the student message endpoints and the appointment detail endpoint. The
 * constructor creates one XYNetworkHelper and attaches the caller's UIDataListener, so every
 * request an instance sends goes out through that helper with that listener. Each method fills a
 * NameValuePair list and hands it to the helper together with its own RequestCode constant. Only
 * message() forwards the isMore flag, and only the two-argument deleteMsg forwards a caller tag.
 */
package com.weldabex.drivingtraining.net.model;

import android.content.Context;

import com.weldabex.drivingtraining.net.RequestCode;
import com.weldabex.library.net.base.NetworkHelper;
import com.weldabex.library.net.base.UIDataListener;
import com.weldabex.library.net.xy.XYNetworkHelper;
import com.weldabex.library.net.xy.XYResponseBean;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MessageNet {
	/**
	 * Set once in the constructor and reused for every request this instance makes.
	 */
	private NetworkHelper<XYResponseBean> mNetworkHelper;

	public MessageNet(Context context,
			UIDataListener<XYResponseBean> uiDataListener) {
		mNetworkHelper = new XYNetworkHelper(context);
		mNetworkHelper.setUiDataListener(uiDataListener);
	}

	/**
	 * 消息列表
	 * 
	 * @param studentId
	 * @param status
	 * @param sinceId
	 * @param maxId
	 * @param pageSize
	 * @param isMore
	 */
	public void message(String studentId, String status, String sinceId,
			String maxId, int pageSize, Boolean isMore) {
		// Every parameter is added even when empty; pageSize is turned into text, e.g. 20 becomes
		// "20", while sinceId and maxId go out as given.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("studentId", studentId));
		params.add(new BasicNameValuePair("status", status));
		params.add(new BasicNameValuePair("sinceId", sinceId));
		params.add(new BasicNameValuePair("maxId", maxId));
		params.add(new BasicNameValuePair("pageSize", String.valueOf(pageSize)));
		mNetworkHelper.sendGETRequest("http://203.0.113.10/DrivingTrainingReservation/api/v1/message", params,
				isMore, RequestCode.MESSAGE);
	}

	/**
	 * 查看一条消息
	 * 
	 * @param id
	 */
	public void messageCheck(String id) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("id", id));
		mNetworkHelper.sendGETRequest("http://203.0.113.10/DrivingTrainingReservation/api/v1/message/check", params,
				RequestCode.MESSAGE_CHECK);
	}

	/**
	 * 删除所有消息
	 * 
	 * @param id
	 */
	public void deleteAllMsg(String id) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// The server key is studentId, even though this method's argument is named id.
		params.add(new BasicNameValuePair("studentId", id));
		mNetworkHelper.sendGETRequest("http://203.0.113.10/DrivingTrainingReservation/api/v1/message/deleteAll", params,
				RequestCode.MESSAGE_DELETE_ALL);
	}

	/**
	 * 删除一条消息
	 * 
	 * @param id
	 */
	public void deleteMsg(String id) {
		// Delegates with a null tag, so both overloads reach the same delete endpoint under
		// MESSAGE_DELETE.
		deleteMsg(id, null);
	}

	/**
	 * 删除一条消息
	 * 
	 * @param id
	 */
	public void deleteMsg(String id, Object tag) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("id", id));
		mNetworkHelper.sendGETRequest("http://203.0.113.10/DrivingTrainingReservation/api/v1/message/delete", params,
				RequestCode.MESSAGE_DELETE, tag);
	}

	// 预约的详情
	public void appointmentDetail(String id) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("id", id));
		mNetworkHelper.sendGETRequest("http://203.0.113.10/DrivingTrainingReservation/api/v1/appointment/detail",
				params, RequestCode.APPOINTMENT_DETAIL);
	}
}
