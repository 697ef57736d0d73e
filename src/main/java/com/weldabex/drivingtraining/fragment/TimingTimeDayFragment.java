/*
 * Lists the days on which a coach has timed-practice schedules and opens the hourly view for a
 * chosen day. onActivityCreated finds the list, reads "trainerId" from the host intent and
 * requests the days through SubscribeNet with a loading dialog shown. The reply replaces dayList
 * and sets a fresh adapter. Tapping a day sends every day's id and date, the tapped position and
 * the trainer id to TimingTimeHourActivity.
 */
package com.weldabex.drivingtraining.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.weldabex.drivingtraining.R;
import com.weldabex.drivingtraining.adapter.TimingCoachDayAdapter;
import com.weldabex.drivingtraining.bean.TimingCoachDayBean;
import com.weldabex.drivingtraining.bean.TimingTrainCarBean;
import com.weldabex.drivingtraining.net.model.SubscribeNet;
import com.weldabex.drivingtraining.ui.TimingTimeHourActivity;
import com.weldabex.drivingtraining.util.LoadingFragment;
import com.weldabex.drivingtraining.util.ToastUtil;
import com.weldabex.library.net.base.ResponseError;
import com.weldabex.library.net.base.UIDataListener;
import com.weldabex.library.net.xy.XYResponseBean;
import com.weldabex.library.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 定时练车教练日期列表
 */
public class TimingTimeDayFragment extends BaseFragment implements UIDataListener<XYResponseBean> {
	private List<TimingCoachDayBean> dayList;
	private TimingCoachDayAdapter dayAdapter;
	private ListView dayListView;
	/**
	 * Empty until onActivityCreated reads the intent extra.
	 */
	private String trainerId = "";
	private TimingTrainCarBean bean;
	private SubscribeNet net;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_timing_coach_time, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		trainerId = getActivity().getIntent().getStringExtra("trainerId");
		getDayList();
	}

	private void initView() {
		net = new SubscribeNet(getActivity(), this);
		// Looked up through the activity, so this works only once the fragment's view is attached,
		// which holds by onActivityCreated.
		dayListView = (ListView) getActivity().findViewById(R.id.timing_coach_day_listview);
		dayList = new ArrayList<TimingCoachDayBean>();
		dayListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				Bundle bundle = new Bundle();
				ArrayList<Integer> idList = new ArrayList<>();
				ArrayList<String> dateList = new ArrayList<>();

				// The whole list is sent as two parallel lists, so index i of idList and dateList
				// describe the same day and position selects one of them.
				for (TimingCoachDayBean timingCoachDayBean : dayList) {
					idList.add(timingCoachDayBean.getId());
					dateList.add(timingCoachDayBean.getCalendarDate());
				}

				bundle.putIntegerArrayList("idList", idList);

				bundle.putStringArrayList("dateList", dateList);

				// This list has no header, so position indexes dayList directly.
				bundle.putInt("position", position);
				bundle.putString("trainerId", trainerId);
				Intent intent = new Intent(getActivity(), TimingTimeHourActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}

	private void getDayList() {
		// Shown and dismissed on the same getFragmentManager, so the dismiss calls find this
		// dialog.
		LoadingFragment.showLodingDialog(getFragmentManager(), getResources());
		net.getDayTiming(trainerId);
	}

	@Override
	public void onSuccess(XYResponseBean bean, int requestCode) {
		// requestCode is not checked: every successful reply is read as the day list.
		String msg = bean.getData();
		if (null != msg && !msg.isEmpty()) {
			try {
				// dayList is reassigned here and the click listener reads the field on each tap,
				// so taps use the newest list.
				dayList = JsonUtils.getList(msg, TimingCoachDayBean.class);
				if (dayList.size() > 0) {
					dayAdapter = new TimingCoachDayAdapter(getActivity(), dayList);
					dayListView.setAdapter(dayAdapter);
				} else {
					// An empty list keeps whatever adapter was set before, none on first load, and
					// only shows a notice.
					Toast.makeText(getActivity(), "无排班信息", Toast.LENGTH_SHORT).show();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Dismissed on every success path, including empty data and a parse failure.
		LoadingFragment.dismiss(getFragmentManager());
	}

	@Override
	public void onError(ResponseError error, int requestCode) {
		ToastUtil.showToast(getActivity(), error.getErrorMsg());
		LoadingFragment.dismiss(getFragmentManager());
	}

}
