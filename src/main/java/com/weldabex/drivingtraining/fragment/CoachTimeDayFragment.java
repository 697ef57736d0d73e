/*
 * Lists the days on which a trainer has a schedule and opens the hour view for a tapped day.
 * onActivityCreated reads the "triving" bean and trainerId from the activity intent, then
 * getDayList sends a GET request with trainerId. The response's data array is parsed into
 * TimeTableBean entries in days, and a CoachTimeDayAdapter is set over them. A tap passes every
 * day's date and id, in list order, plus the tapped position and the bean, to
 * CoachTimeHourActivity. The loading dialog lives on the activity's support fragment manager.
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
import com.weldabex.drivingtraining.adapter.CoachTimeDayAdapter;
import com.weldabex.drivingtraining.bean.TimeTableBean;
import com.weldabex.drivingtraining.bean.TimingTrainCarBean;
import com.weldabex.drivingtraining.ui.CoachTimeHourActivity;
import com.weldabex.drivingtraining.util.LoadingFragment;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通过时间(天)获取约教练 fragment
 * 
 */
public class CoachTimeDayFragment extends BaseFragment {
	private ListView dayListView;
	private CoachTimeDayAdapter dayAdapter;
	/**
	 * Shared by the response parser and the click listener; the adapter is built on this same
	 * list, so list positions match its indices.
	 */
	private List<TimeTableBean> days;
	private TimingTrainCarBean bean;
	private TimingTrainCarBean collBean;
	private String trainerId;
	private boolean isCollect;


	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		return inflater
				.inflate(R.layout.fragment_coach_time_day, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Looked up through the activity rather than the fragment's own view; this works because
		// the fragment's view is attached by onActivityCreated.
		dayListView = (ListView) getActivity().findViewById(
				R.id.coach_day_listview);
		// Must exist before getDayList, which clears it.
		days = new ArrayList<TimeTableBean>();
		bean = (TimingTrainCarBean) getActivity().getIntent()
				.getSerializableExtra("triving");
		trainerId = getActivity().getIntent().getStringExtra("trainerId");
		getDayList();
		dayListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getActivity(),
						CoachTimeHourActivity.class);
				Bundle bundle = new Bundle();
				ArrayList<String> timeList = new ArrayList<String>();
				ArrayList<Integer> idList = new ArrayList<Integer>();
				// Builds parallel lists where index i of each describes the same day; with three
				// days both lists have size 3, and position 1 selects the second day.
				for (TimeTableBean day : days) {
					timeList.add(day.getCalendarDate());
					idList.add(day.getId());
				}
				bundle.putSerializable("triving", bean);
				bundle.putStringArrayList("timeList", timeList);
				bundle.putIntegerArrayList("idList", idList);
				bundle.putInt("position", position);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}

	private void getDayList() {
		LoadingFragment.showLodingDialog(
				getActivity().getSupportFragmentManager(), getActivity()
						.getResources());
		days.clear();
		HttpUtils http = new HttpUtils();
		// An expiry of 0 stops xUtils from serving a cached GET response, so each call fetches the
		// current schedule.
		http.configCurrentHttpCacheExpiry(0);
		RequestParams params = new RequestParams();
		String httpUrl = "http://203.0.113.19/DrivingTrainingReservation/api/v1/schedule";
		params.addQueryStringParameter("trainerId", String.valueOf(trainerId));
		http.send(HttpRequest.HttpMethod.GET, httpUrl, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						// 页面已关闭
						if (getActivity() == null) {
							return;
						}
						Toast.makeText(getActivity(), "网络错误",
								Toast.LENGTH_SHORT).show();
						LoadingFragment.dismiss(getActivity()
								.getSupportFragmentManager());
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// Returns before dismissing the dialog, because there is no activity left
						// whose fragment manager could be used.
						if (getActivity() == null) {
							return;
						}
						LoadingFragment.dismiss(getActivity()
								.getSupportFragmentManager());
						try {
							JSONObject obj = new JSONObject(responseInfo.result);
							// optInt yields 0 when "code" is missing, so such a response, like any
							// code other than 200, shows nothing.
							int code = obj.optInt("code");

							String msg = obj.optString("msg");
							if (code == 200) {
								// getJSONArray throws when "data" is absent or not an array; the
								// catch below handles it.
								JSONArray array = obj.getJSONArray("data");
								for (int i = 0; i < array.length(); i++) {
									JSONObject object = (JSONObject) array
											.get(i);
									int id = object.getInt("id");
									String data = object
											.getString("calendarDate");
									TimeTableBean bean = new TimeTableBean(id,
											data);
									days.add(bean);
								}
								// An empty data array shows a no-schedule toast, and no adapter is
								// set.
								if (days.size() > 0) {
									dayAdapter = new CoachTimeDayAdapter(
											getActivity(), days);
									dayListView.setAdapter(dayAdapter);
								} else {
									Toast.makeText(getActivity(), "无排班信息",
											Toast.LENGTH_SHORT).show();
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
}
