/*
 * Same supplier contract as ICoachTimeListener, but it yields TimingCoachHourBean entries.
 */
package com.weldabex.drivingtraining.listener;

import com.weldabex.drivingtraining.bean.TimingCoachHourBean;

import java.util.List;

//用处：分发时间数据的接口
public interface ITimingCoachTimeListener {
	public List<TimingCoachHourBean> tranferData();

}
