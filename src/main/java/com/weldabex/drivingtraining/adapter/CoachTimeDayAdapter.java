/*
 * Lists a coach's schedule days, one row per TimeTableBean, and reuses
 * TimingCoachDayAdapter.dayRow so both day lists look the same.
 */
package com.weldabex.drivingtraining.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.weldabex.drivingtraining.bean.TimeTableBean;

import java.util.List;

/**
 * 教练的排班日期
 */
public class CoachTimeDayAdapter extends BaseAdapter {
	private Context context;
	private List<TimeTableBean> list;

	public CoachTimeDayAdapter(Context context, List<TimeTableBean> list) {
		super();
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows go straight to dayRow, which inflates only when convertView is null.
		return TimingCoachDayAdapter.dayRow(context, convertView, parent, list.get(position).getCalendarDate());
	}
}
