/*
 * A full-width date picker with year, month and day wheels. The year and month wheels report
 * changes back to this class, which rebuilds the day wheel's adapter so its range matches that
 * month's length. setTime moves the wheels to a date and must run that rebuild before it sets the
 * day. Submit builds a local-midnight Date from the three wheel positions and passes it to the
 * listener, and both buttons dismiss the popup.
 */
package com.weldabex.drivingtraining.widget.wheelview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.weldabex.drivingtraining.R;
import com.weldabex.drivingtraining.adapter.WheelAdapter;
import com.weldabex.drivingtraining.listener.OnWheelChangedListener;
import com.weldabex.drivingtraining.widget.WheelView;

import java.util.Calendar;
import java.util.Date;

/**
 * 从底部弹出的日期选择：年、月、日三个滚轮，确定后回调选中的日期
 */
public class TimePopupWindow extends PopupWindow implements View.OnClickListener, OnWheelChangedListener {

	public enum Type {
		YEAR_MONTH_DAY
	}

	public interface OnTimeSelectListener {
		void onTimeSelect(Date date);
	}

	/**
	 * Year index 0 is 2000, so a year maps to index year - START_YEAR; 2100 is index 100, giving
	 * 101 items.
	 */
	private static final int START_YEAR = 2000;
	private static final int END_YEAR = 2100;

	private final WheelView mYear;
	private final WheelView mMonth;
	private final WheelView mDay;
	private OnTimeSelectListener mListener;

	public TimePopupWindow(Context context, Type type) {
		super(context);
		View view = LayoutInflater.from(context).inflate(R.layout.pw_time, null);
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(0xffffffff));
		mYear = (WheelView) view.findViewById(R.id.wv_year);
		mMonth = (WheelView) view.findViewById(R.id.wv_month);
		mDay = (WheelView) view.findViewById(R.id.wv_day);
		mYear.setAdapter(new NumericWheelAdapter(START_YEAR, END_YEAR, "年"));
		mMonth.setAdapter(new NumericWheelAdapter(1, 12, "月"));
		mYear.addChangingListener(this);
		mMonth.addChangingListener(this);
		view.findViewById(R.id.btn_time_submit).setOnClickListener(this);
		view.findViewById(R.id.btn_time_cancel).setOnClickListener(this);
		// Starts on today's date; the showAtLocation overload that takes a date moves the wheels
		// again before showing.
		setTime(new Date());
	}

	public void setTime(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		mYear.setCurrentItem(calendar.get(Calendar.YEAR) - START_YEAR);
		// Calendar months are 0-based like the wheel indexes, so no offset is needed here.
		mMonth.setCurrentItem(calendar.get(Calendar.MONTH));
		// Rebuilds the day range for the new year and month before the day is set; index 30 (the
		// 31st) exists only in a 31-day month.
		onChanged(mMonth, 0, 0);
		// Day of month 1..31 maps to wheel index 0..30.
		mDay.setCurrentItem(calendar.get(Calendar.DAY_OF_MONTH) - 1);
	}

	public void setOnTimeSelectListener(OnTimeSelectListener listener) {
		mListener = listener;
	}

	/**
	 * 显示在parent所在窗口的底部，滚轮停在date
	 */
	public void showAtLocation(View parent, int gravity, int x, int y, Date date) {
		setTime(date);
		showAtLocation(parent, gravity, x, y);
	}

	/** 年或月变化时，日的范围随之变化 */
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		Calendar calendar = Calendar.getInstance();
		// Clearing first resets every other field, so only the year, the month and day 1 decide
		// the month's length.
		calendar.clear();
		calendar.set(START_YEAR + mYear.getCurrentItem(), mMonth.getCurrentItem(), 1);
		mDay.setAdapter(new NumericWheelAdapter(1, calendar.getActualMaximum(Calendar.DAY_OF_MONTH), "日"));
	}

	@Override
	public void onClick(View v) {
		// Only submit with a listener produces a date; cancel, or submit with no listener, just
		// dismisses.
		if (v.getId() == R.id.btn_time_submit && mListener != null) {
			Calendar calendar = Calendar.getInstance();
			calendar.clear();
			// After clear() the time fields stay at zero, so the Date is local midnight of the
			// picked day.
			calendar.set(START_YEAR + mYear.getCurrentItem(), mMonth.getCurrentItem(), mDay.getCurrentItem() + 1);
			mListener.onTimeSelect(calendar.getTime());
		}
		dismiss();
	}

	/** 从min到max的数字 */
	private static class NumericWheelAdapter implements WheelAdapter {
		private final int mMin;
		private final int mMax;
		private final String mUnit;

		NumericWheelAdapter(int min, int max, String unit) {
			mMin = min;
			mMax = max;
			mUnit = unit;
		}

		@Override
		public int getItemsCount() {
			// Both ends are inclusive, so 1..12 gives 12 items.
			return mMax - mMin + 1;
		}

		@Override
		public String getItem(int index) {
			// With min 2000, index 24 and unit 年, this gives 2024年.
			return (mMin + index) + mUnit;
		}

		@Override
		public int getMaximumLength() {
			// A width hint in characters: the digits of max plus the unit, so 2100年 gives 5.
			return String.valueOf(mMax).length() + mUnit.length();
		}
	}
}
