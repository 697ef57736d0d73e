/*
 * Contract for supplying a list of CoachTimeBucketBean time data on demand.
 */
package com.weldabex.drivingtraining.listener;

import com.weldabex.drivingtraining.bean.CoachTimeBucketBean;

import java.util.List;

//用处：分发时间数据的接口
public interface ICoachTimeListener {

	public List<CoachTimeBucketBean> tranferData();

}
