/*
 * Lists a coach's schedule days as rows of "date  weekday". The static dayRow builds each row and
 * is shared with CoachTimeDayAdapter, so both bean types render the same way.
 */
package com.weldabex.drivingtraining.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weldabex.drivingtraining.R;
import com.weldabex.drivingtraining.bean.TimingCoachDayBean;
import com.weldabex.drivingtraining.util.Utils;

import java.text.ParseException;
import java.util.List;

/**
 * 教练的排班日期：日期和星期
 */
public class TimingCoachDayAdapter extends BaseAdapter {
	private Context context;
	private List<TimingCoachDayBean> list;

	public TimingCoachDayAdapter(Context context, List<TimingCoachDayBean> list) {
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
		return dayRow(context, convertView, parent, list.get(position).getCalendarDate());
	}

	/** 一行排班日期：日期和星期 */
	static View dayRow(Context context, View convertView, ViewGroup parent, String date) {
		// Inflates only when no recycled row is supplied; otherwise only the given row's text is
		// replaced.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_day, parent, false);
		}
		try {
			// Appends two spaces and the weekday name. If the text is not in yyyy-MM-dd form, the
			// parse throws before date is reassigned, and the row shows the date unchanged.
			date = date + "  " + Utils.dateToWeek(date);
		} catch (ParseException e) {
			// 日期格式不对时只显示日期
		}
		((TextView) convertView).setText(date);
		return convertView;
	}
}
