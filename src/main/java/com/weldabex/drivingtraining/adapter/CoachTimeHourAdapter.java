/*
 * Binds a list of coaching time slots to rows. The first slot's course capacity picks one row
 * layout for the whole list: separate begin and end times when capacity is 1, otherwise a single
 * time range with a student count and a day-part label. Slots that are overdue or already full get
 * a grey background and a hidden checkbox. Tapping a checkbox writes the new state into the slot
 * bean, then passes the bean and the checkbox to the current TimeSelectListener, which
 * setTimeSelectListener can replace.
 */
package com.weldabex.drivingtraining.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.weldabex.drivingtraining.R;
import com.weldabex.drivingtraining.bean.CoachTimeBucketBean;
import com.weldabex.drivingtraining.ui.CoachTimeHourActivity;

import java.util.List;

/**
 * 
 * Description：学车时间几点到几点的Adapter
 * 
 */
public class CoachTimeHourAdapter extends BaseAdapter {
	private List<CoachTimeBucketBean> list;
	private Context context;
	private int mCoursePeople;
	/**
	 * Starts as a new CoachTimeHourActivity instance and is used by every click handler until
	 * setTimeSelectListener replaces it; if null is set, clicks only update the bean.
	 */
	private TimeSelectListener timeSelectListener = new CoachTimeHourActivity();

	public CoachTimeHourAdapter(Context context, List<CoachTimeBucketBean> list) {
		this.context = context;
		this.list = list;
		// The list must be non-empty, because its first slot decides the layout mode for every
		// row; an empty list throws here.
		this.mCoursePeople = list.get(0).getCoursePeople();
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
	public View getView(int position, View cv, ViewGroup parent) {
		View v;
		// Each branch casts a recycled view's tag to its own holder type, which works because
		// mCoursePeople is fixed after construction.
		if (mCoursePeople == 1) {
			v = setOnePeople(cv, position);
		} else {
			String timeStatus = list.get(position).getTimeStatus();
			v = setManyPeople(cv, position, timeStatus);
		}
		return v;
	}

	/**
	 * The timeStatus argument is the row's time status: "0" means whole day, "1" morning, "2"
	 * afternoon, and any other value leaves the previous recycled text.
	 */
	private View setManyPeople(View cv, final int position, String timeStatus) {
		ViewHolderMany vh;
		if (cv == null) {
			vh = new ViewHolderMany();
			cv = LayoutInflater.from(context).inflate(
					R.layout.item_time_bucket_many, null);
			vh.cbSelect = (CheckBox) cv.findViewById(R.id.timebucket_many_cb);
			vh.tvStudentCount = (TextView) cv
					.findViewById(R.id.timebuket_many_people_tv);
			vh.tvTime = (TextView) cv.findViewById(R.id.timebuket_many_time_tv);
			vh.tvIsDay = (TextView) cv
					.findViewById(R.id.timebuket_many_isDay_tv);
			cv.setTag(vh);
		} else {
			vh = (ViewHolderMany) cv.getTag();
		}
		final CoachTimeBucketBean bean = list.get(position);
		// Begin and end must each be at least five characters; for example "08:00:00" and
		// "09:30:00" show as "08:00-09:30".
		vh.tvTime
				.setText(new StringBuilder(bean.getBegin().substring(0, 5))
						.append("-").append(bean.getEnd().substring(0, 5))
						.toString());
		vh.tvStudentCount.setText(bean.getStudentCount() + "");
		if (timeStatus.equals("0")) {
			vh.tvIsDay.setText("全天");
		} else if (timeStatus.equals("1")) {
			vh.tvIsDay.setText("上午");
		} else if (timeStatus.equals("2")) {
			vh.tvIsDay.setText("下午");
		}
		if (bean.isOverdue()) {
			vh.cbSelect.setVisibility(View.INVISIBLE);
			cv.setBackgroundColor(Color.parseColor("#c9caca"));
		} else {
			// A slot is full when its student count equals its capacity; full and overdue slots
			// look the same and cannot be ticked.
			if (bean.getStudentCount() == bean.getCoursePeople()) {
				vh.cbSelect.setVisibility(View.INVISIBLE);
				cv.setBackgroundColor(Color.parseColor("#c9caca"));
			} else {
				vh.cbSelect.setVisibility(View.VISIBLE);
				cv.setBackgroundColor(context.getResources().getColor(
						R.color.bg_color));
			}
		}
		// Checked state and click handler are set on every bind, so a recycled row shows and
		// updates the bean for its current position, not the one it held before.
		vh.cbSelect.setChecked(bean.getIsCheck());
		vh.cbSelect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CheckBox cb = (CheckBox) v;
				bean.setIsCheck(cb.isChecked());
				if (null != timeSelectListener) {
					timeSelectListener.onSelect(bean, cb);
				}
			}
		});
		return cv;
	}

	private View setOnePeople(View cv, final int position) {
		ViewHolderOne vh;
		if (cv == null) {
			vh = new ViewHolderOne();
			cv = LayoutInflater.from(context).inflate(R.layout.item_time_bucket,
					null);
			vh.cbTimeBucket = (CheckBox) cv.findViewById(R.id.cb_time_bucket);
			vh.tvBeginTime = (TextView) cv
					.findViewById(R.id.tv_item_time_bucket_begin);
			vh.tvEndTime = (TextView) cv
					.findViewById(R.id.tv_item_time_bucket_end);
			cv.setTag(vh);
		} else {
			vh = (ViewHolderOne) cv.getTag();
		}
		final CoachTimeBucketBean bean = list.get(position);
		if (bean.isOverdue()) {
			// GONE here, unlike INVISIBLE in the many-people row, means the hidden checkbox takes
			// up no space in the layout.
			vh.cbTimeBucket.setVisibility(View.GONE);
			cv.setBackgroundColor(Color.parseColor("#c9caca"));
		} else {
			if (bean.getStudentCount() == bean.getCoursePeople()) {
				vh.cbTimeBucket.setVisibility(View.GONE);
				cv.setBackgroundColor(Color.parseColor("#c9caca"));
			} else {
				vh.cbTimeBucket.setVisibility(View.VISIBLE);
				cv.setBackgroundColor(context.getResources().getColor(
						R.color.bg_color));
			}
		}
		vh.tvBeginTime.setText(bean.getBegin().substring(0, 5));
		vh.tvEndTime.setText(bean.getEnd().substring(0, 5));
		vh.cbTimeBucket.setChecked(bean.getIsCheck());
		vh.cbTimeBucket.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CheckBox cb = (CheckBox) v;
				bean.setIsCheck(cb.isChecked());
				if (null != timeSelectListener) {
					timeSelectListener.onSelect(bean, cb);
				}
			}
		});
		return cv;
	}

	class ViewHolderOne {
		private TextView tvBeginTime;
		private TextView tvEndTime;

		private CheckBox cbTimeBucket;

	}

	class ViewHolderMany {
		TextView tvTime;
		TextView tvStudentCount;
		TextView tvIsDay;
		CheckBox cbSelect;
	}

	/**
	 * @category 时间时候被选中的回调
	 */
	public interface TimeSelectListener {
		/**
		 * Called after the bean's check flag has already been updated, with the checkbox that was
		 * tapped.
		 */
		public void onSelect(CoachTimeBucketBean bean, CheckBox checkBox);
	}

	/**
	 * 
	 * @category 设置时间sbuket被选中时的监听
	 */
	public void setTimeSelectListener(TimeSelectListener listener) {
		timeSelectListener = listener;
	}

}
