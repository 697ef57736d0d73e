/*
 * Issues trainer search, schedule and order-creation requests. It holds two helpers, but each
 * constructor fills only one of them. The two-argument form sets the XY helper used by trainer,
 * trainerTiming, getDayTiming and getHourList, and the three-argument form sets the ZZ helper used
 * by orderSubmit. An instance must therefore be built with the constructor that matches the calls
 * it will make. The parameters chain: getDayTiming takes a trainerId, getHourList takes a
 * scheduleId, and orderSubmit takes period ids.
 */
package com.weldabex.drivingtraining.net.model;

import android.content.Context;

import com.weldabex.drivingtraining.net.RequestCode;
import com.weldabex.library.net.base.NetworkHelper;
import com.weldabex.library.net.base.UIDataListener;
import com.weldabex.library.net.xy.XYNetworkHelper;
import com.weldabex.library.net.xy.XYResponseBean;
import com.weldabex.library.net.zz.ZZNetworkHelper;
import com.weldabex.library.net.zz.ZZResponseBean;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SubscribeNet {
	/**
	 * Set only by the two-argument constructor; stays null on instances built with the tag-taking
	 * one.
	 */
	private NetworkHelper<XYResponseBean> mNetworkHelper;
	/**
	 * Set only by the three-argument constructor; orderSubmit is the only method that uses it.
	 */
	private NetworkHelper<ZZResponseBean> mZZNetworkHelper;

	public SubscribeNet(Context context, UIDataListener<XYResponseBean> uiDataListener) {
		mNetworkHelper = new XYNetworkHelper(context);
		mNetworkHelper.setUiDataListener(uiDataListener);
	}

	public SubscribeNet(Context context, UIDataListener<ZZResponseBean> uiDataListener, Object tag) {
		mZZNetworkHelper = new ZZNetworkHelper(context);
		mZZNetworkHelper.setUiDataListener(uiDataListener);
	}

	/**
	 * 
	 * @param studentId
	 * @param carType
	 * @param subjectType
	 * @param workStartTime
	 * @param workEndTime
	 * @param sortType
	 *            排序方式 0=近期可预约，1=最近距离，2＝评分高低，3＝价格高低，4＝推荐
	 * @param search
	 *            搜索关键字，模糊匹配教练姓名、学校名称和驾校名称
	 * @param page
	 *            第几页
	 * @param pagesize
	 *            每页条数
	 */
	public void trainer(String studentId, String carType, String subjectType, String workStartTime, String workEndTime,
			String sortType, String search, int page, int pagesize, boolean isMore) {
		// Plain search: fills the extra trainerTiming fields with defaults, so courseType,
		// schoolId and filter go out as empty text and cid and did as "0", under the same TRAINER
		// code.
		trainerTiming(studentId, carType, subjectType, workStartTime, workEndTime, sortType, search, page, pagesize,
				isMore, "", 0, 0, "", "");

	}

	/**
	 * 定时教练的查询(schoolId存在的话不要传其他的courseType，cid，did)
	 * 
	 * 
	 * @param studentId
	 * @param carType
	 * @param subjectType
	 * @param workStartTime
	 * @param workEndTime
	 * @param sortType
	 * @param search
	 * @param page
	 * @param pagesize
	 * @param isMore
	 * @param courseType
	 *            驾校课程类型 1=普通课程 2=专业课程
	 * @param cid
	 *            驾校课程分类
	 * @param did
	 *            驾照类型 (c1,c2,)
	 * @param schoolId
	 *            驾校ID
	 * @param filter
	 *            如果要筛选多项信息，比如清晨和下午，传1,2 筛选的时候这个字段存在，其他的searchName，sortType，
	 *            schoolId要传空字符串，其他的cid，did要传0
	 */
	public void trainerTiming(String studentId, String carType, String subjectType, String workStartTime,
			String workEndTime, String sortType, String search, int page, int pagesize, boolean isMore,
			String courseType, int cid, int did, String schoolId, String filter) {
		// All fourteen parameters are sent on every call; unused ones go out as empty text or "0"
		// rather than being left out.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("studentId", studentId));
		params.add(new BasicNameValuePair("carType", carType));
		params.add(new BasicNameValuePair("subjectType", subjectType));
		params.add(new BasicNameValuePair("workStartTime", workStartTime));
		params.add(new BasicNameValuePair("workEndTime", workEndTime));
		params.add(new BasicNameValuePair("sortType", sortType));
		params.add(new BasicNameValuePair("search", search));
		// The page size uses the key page.size, not pageSize as in the message list; e.g. page 2
		// with pagesize 10 sends page=2 and page.size=10.
		params.add(new BasicNameValuePair("page.size", String.valueOf(pagesize)));
		params.add(new BasicNameValuePair("page", String.valueOf(page)));
		params.add(new BasicNameValuePair("courseType", courseType));
		params.add(new BasicNameValuePair("cid", String.valueOf(cid)));
		params.add(new BasicNameValuePair("did", String.valueOf(did)));
		// String.valueOf returns a String argument unchanged, except that a null schoolId becomes
		// the text "null", whereas the other text fields are added as given.
		params.add(new BasicNameValuePair("schoolId", String.valueOf(schoolId)));
		params.add(new BasicNameValuePair("filter", filter));
		mNetworkHelper.sendGETRequest("http://203.0.113.10/DrivingTrainingReservation/api/v1/trainer", params, isMore,
				RequestCode.TRAINER);
	}

	public void getDaySubscribe() {

	}

	/**
	 * 
	 * @param trainerId
	 */
	public void getDayTiming(String trainerId) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("trainerId", trainerId));
		// A single trainerId parameter tagged TRAINER_DAY; unlike the trainer search, no isMore
		// flag is passed.
		mNetworkHelper.sendGETRequest("http://203.0.113.10/DrivingTrainingReservation/api/v1/schedule", params,
				RequestCode.TRAINER_DAY);
	}

	public void getHourList(String scheduleId) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("scheduleId", scheduleId));
		// Takes the scheduleId of one day and requests its hour periods under TRAINER_HOUR.
		mNetworkHelper.sendGETRequest("http://203.0.113.10/DrivingTrainingReservation/api/v1/schedule/periods", params,
				RequestCode.TRAINER_HOUR);
	}

	/**
	 * 
	 * @param periodIds
	 * @param studentId
	 * @param orderType
	 *            1 学员预约,2 教练预约
	 * @param trainerId
	 */
	public void orderSubmit(String periodIds, String studentId, String orderType, String trainerId) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("periodIds", periodIds));
		params.add(new BasicNameValuePair("studentId", studentId));
		params.add(new BasicNameValuePair("orderType", orderType));
		params.add(new BasicNameValuePair("trainerId", trainerId));
		// periodIds arrives as one string and is sent unchanged; this call needs an instance built
		// with the three-argument constructor.
		mZZNetworkHelper.sendGETRequest("http://203.0.113.10/DrivingTrainingReservation/api/v1/order/create", params,
				RequestCode.TIMING_TRAINER_ORDER);
	}

}
