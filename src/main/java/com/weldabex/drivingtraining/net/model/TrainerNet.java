/*
 * Requests one trainer's detail for a given student through a ZZNetworkHelper bound at
 * construction to the caller's UIDataListener; requests are tagged TRAINER_DETAIL.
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

public class TrainerNet {
	private NetworkHelper<ZZResponseBean> mNetworkHelper;

	public TrainerNet(Context context, UIDataListener<ZZResponseBean> uiDataListener) {
		// Each instance creates its own helper, so separate TrainerNet objects report to their own
		// listeners.
		mNetworkHelper = new ZZNetworkHelper(context);
		mNetworkHelper.setUiDataListener(uiDataListener);
	}

	/**
	 * 教练的详情
	 * 
	 * @param studentId
	 * @param trainerId
	 */
	public void trainerDetail(String studentId, String trainerId) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("studentId", studentId));
		// Both ids are sent as given, with no check for null or empty values.
		params.add(new BasicNameValuePair("trainerId", trainerId));
		mNetworkHelper.sendGETRequest("http://203.0.113.10/DrivingTrainingReservation/api/t/v1/trainer/trainerDetail",
				params, RequestCode.TRAINER_DETAIL);
	}
}
