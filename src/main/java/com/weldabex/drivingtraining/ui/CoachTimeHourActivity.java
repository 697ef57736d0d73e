/*
 * Lets a student pick one or more time periods from a coach's schedule for one day and book them.
 * The intent supplies parallel lists of dates and schedule ids plus a start index. The arrow
 * buttons move that index, and each move re-fetches the periods for the matching schedule id
 * through getHourList, which rebuilds hourList, the list header and the adapter. Row taps and the
 * adapter's select callback add or remove periods in the static selectedList. The confirm button
 * checks the login and ID-card preferences, shows a confirmation dialog, then sends the chosen
 * period ids to submitOrder, which shows a payment notice on success.
 */
package com.weldabex.drivingtraining.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.weldabex.drivingtraining.BaseActivity;
import com.weldabex.drivingtraining.R;
import com.weldabex.drivingtraining.adapter.CoachTimeHourAdapter;
import com.weldabex.drivingtraining.bean.CoachTimeBucketBean;
import com.weldabex.drivingtraining.bean.TimingTrainCarBean;
import com.weldabex.drivingtraining.util.LoadingFragment;
import com.weldabex.drivingtraining.util.MessageDialogManager;
import com.weldabex.drivingtraining.util.ToastUtil;
import com.weldabex.drivingtraining.util.Utils;
import com.weldabex.drivingtraining.widget.MessageDialog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CoachTimeHourActivity extends BaseActivity implements
		View.OnClickListener ,CoachTimeHourAdapter.TimeSelectListener,AdapterView.OnItemClickListener{
	private ListView listView;
	private TextView tvTitle;
	private RelativeLayout rlDate;
	/**
	 * Periods of the day on screen; the adapter is built on this same list object, so clearing or
	 * filling it changes what the adapter sees.
	 */
	private List<CoachTimeBucketBean>hourList;
	private CoachTimeHourAdapter hourAdapter;
	private ImageView imgLeft;
	private ImageView imgRight;
	private TextView tvDate;
	private TextView tvWeek;
	private Button btnConfirm;
	/**
	 * Periods the user has ticked. Being static, one list is shared by every instance of this
	 * activity; it is cleared on each successful fetch and rebuilt from the isCheck flags in
	 * onResume.
	 */
	private static List<CoachTimeBucketBean> selectedList = new ArrayList<CoachTimeBucketBean>();
	private ImageView ivBack;
	private List<String>timeList;
	/**
	 * Schedule id of the day shown, kept equal to idList.get(mPosition) after every index change
	 * and sent as the only query parameter of the period fetch.
	 */
	private String scheduleId ="";
	private List<Integer>idList;
	/**选择的星期position*/
	private int mPosition;
	private TimingTrainCarBean bean;
	/** 头布局 */
	private View headerView;
	private TextView tvTrainAddress;
	/**
	 * Overwritten by every period parsed and by every booking response, so it holds the value from
	 * the last element read ("" when that element has none).
	 */
	private String trainAddress = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coach_time_hour);
		initView();
		getHourList();
	}
	
	private void initView(){
		hourList = new ArrayList<CoachTimeBucketBean>();
		timeList = new ArrayList<String>();
		idList = new ArrayList<Integer>();
		
		// The extras must hold timeList and idList of equal length, the TimingTrainCarBean under
		// "triving" and a valid index; these replace the empty lists just created, and a missing
		// list makes the get calls below throw.
		Bundle bundle = getIntent().getExtras();
		timeList = bundle.getStringArrayList("timeList");
		idList = bundle.getIntegerArrayList("idList");
		bean = (TimingTrainCarBean) bundle.getSerializable("triving");
		mPosition = bundle.getInt("position");
		scheduleId = idList.get(mPosition).toString();
		
		listView = (ListView) findViewById(R.id.coachtime_hour_listview);
		tvTitle = (TextView)findViewById(R.id.tv_title_name);
		tvTitle.setText("培训时段");
		ivBack= (ImageView)findViewById(R.id.iv_back);
		rlDate = (RelativeLayout)findViewById(R.id.coachtime_hour_date_rl);
		imgLeft = (ImageView) findViewById(R.id.coachtime_hour_left_img);
		imgRight = (ImageView) findViewById(R.id.coachtime_hour_right_img);
		tvDate = (TextView)findViewById(R.id.coachtime_hour_date_tv);
		tvWeek = (TextView)findViewById(R.id.coachtime_hour_week_tv);
		tvDate.setText(timeList.get(mPosition));
		try {
			// A date that fails to parse only prints the trace and leaves the weekday label
			// unchanged.
			tvWeek.setText(Utils.dateToWeek(timeList.get(mPosition)));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		tvTrainAddress = (TextView)findViewById(R.id.coachtime_hour_trainaddress_tv);
		btnConfirm = (Button)findViewById(R.id.coachtime_hour_confirm_btn);
		
		imgLeft.setOnClickListener(this);
		imgRight.setOnClickListener(this);
		btnConfirm.setOnClickListener(this);
		ivBack.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		
		// Index 0 greys out the left arrow and index 6 the right one; onClick instead treats
		// timeList.size()-1 as the last index.
		if(mPosition ==0){
			imgLeft.setBackgroundResource(R.drawable.filter_left_btn_no);
			imgRight.setBackgroundResource(R.drawable.filter_right_btn_yes);
		}else if(mPosition == 6){
			imgLeft.setBackgroundResource(R.drawable.filter_left_btn_yes);
			imgRight.setBackgroundResource(R.drawable.filter_right_btn_no);
		}else{
			imgLeft.setBackgroundResource(R.drawable.filter_left_btn_yes);
			imgRight.setBackgroundResource(R.drawable.filter_right_btn_yes);
		}
		
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.coachtime_hour_confirm_btn:
			appointCoach();
			break;
		case R.id.coachtime_hour_left_img:
			// Ignored on the first day. Leaving the last day re-enables the right arrow before the
			// index moves; then the date, weekday and scheduleId follow the new index and the
			// periods are reloaded.
			if(mPosition != 0){
				if(mPosition == timeList.size()-1){
					imgRight.setBackgroundResource(R.drawable.filter_right_btn_yes);
				}
				mPosition--;
				tvDate.setText(timeList.get(mPosition));
				try {
					tvWeek.setText(Utils.dateToWeek(tvDate.getText().toString()));
				} catch (ParseException e) {
					e.printStackTrace();
				}
				scheduleId = idList.get(mPosition).toString();
				if(mPosition ==0){
					imgLeft.setBackgroundResource(R.drawable.filter_left_btn_no);
					imgRight.setBackgroundResource(R.drawable.filter_right_btn_yes);
				}
				getHourList();
			}
			break;
		case R.id.coachtime_hour_right_img:
			// Mirror of the left arrow: ignored on the last day, re-enables the left arrow when
			// leaving index 0, and greys out the right arrow on reaching the end.
			if(mPosition !=timeList.size()-1){
				if(mPosition ==0){
					imgLeft.setBackgroundResource(R.drawable.filter_left_btn_yes);
				}
				mPosition++;
				tvDate.setText(timeList.get(mPosition));
				
				try {
					tvWeek.setText(Utils.dateToWeek(tvDate.getText().toString()));
				} catch (ParseException e) {
					e.printStackTrace();
				}
				scheduleId = idList.get(mPosition).toString();
				if(mPosition == timeList.size()-1){
					imgRight.setBackgroundResource(R.drawable.filter_right_btn_no);
				}
				getHourList();
			}
			break;
		default:
			break;
		}
	}
	
	
	
	private void getHourList(){
		// The loading dialog opened here is dismissed by both callbacks; cache expiry 0 keeps the
		// GET from being answered from the response cache.
		LoadingFragment.showLodingDialog(getSupportFragmentManager(), getResources());
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(0);
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("scheduleId", scheduleId);
		http.send(HttpRequest.HttpMethod.GET, "http://203.0.113.10/DrivingTrainingReservation/api/v1/schedule/periods",params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				Toast.makeText(CoachTimeHourActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
				LoadingFragment.dismiss(getSupportFragmentManager());
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					// Old rows and selections are dropped before parsing, so a non-200 code or a
					// JSON error leaves the current adapter with an empty list instead of the
					// previous day's rows.
					hourList.clear();
					selectedList.clear();
					if (hourAdapter != null) {
						hourAdapter.notifyDataSetChanged();
					}
					
					JSONObject obj = new JSONObject(responseInfo.result);
					int code = obj.getInt("code");
					
					if(code ==200){
						JSONArray array = obj.getJSONArray("data");
						for(int i=0;i<array.length();i++){
							JSONObject object = (JSONObject)array.get(i);
							// opt getters never throw on a missing field: it becomes 0, "", false,
							// or NaN for the price.
							long id = object.optLong("id");
							String begin = object.optString("begin");
							String end = object.optString("end");
							long unit = object.optLong("unit");
							double price = object.optDouble("price");
							String timeStatus = object.optString("timeStatus");
							int studentCount = object.optInt("studentCount");
							String status = object.optString("status");
							long updateDate = object.optLong("updateDate");
							int coursePeople = object.optInt("coursePeople");
							trainAddress = object.optString("trainAddress");
							boolean isOverdue = object.optBoolean("isOverdue");
							// Every period starts unchecked (the false argument).
							CoachTimeBucketBean bean = new CoachTimeBucketBean(id, begin, end, unit, price, timeStatus, studentCount, status, updateDate, coursePeople, trainAddress,false,isOverdue);
							hourList.add(bean);
						}
						if(hourList.size()>0){
							// Removes the previous header first, so repeated day changes do not
							// stack headers; an empty day skips this block and keeps the old
							// header.
							if(listView.getHeaderViewsCount() !=0&&headerView !=null){
								listView.removeHeaderView(headerView);
							}
							// The first period's coursePeople chooses the layout: 1 gives the
							// single-student header, anything else the group header. onItemClick
							// applies the same test to find the row's checkbox id.
							if(hourList.get(0).getCoursePeople() ==1){
								headerView = LayoutInflater.from(CoachTimeHourActivity.this)
										.inflate(R.layout.item_time_bucket_header, null);
								listView.addHeaderView(headerView);
							}else{
								headerView = LayoutInflater.from(CoachTimeHourActivity.this)
										.inflate(R.layout.item_time_bucket_header_many, null);
								listView.addHeaderView(headerView);
							}
							// A fresh adapter per fetch, reporting checkbox changes back to
							// onSelect.
							hourAdapter = new CoachTimeHourAdapter(CoachTimeHourActivity.this, hourList);
							hourAdapter.setTimeSelectListener(CoachTimeHourActivity.this);
							listView.setAdapter(hourAdapter);
							// Shows the address of the last period parsed, and only when it is
							// non-empty.
							if(trainAddress !=null && !trainAddress.equals("")){
								tvTrainAddress.setText("培训场地 : "+trainAddress);
							}	
						}
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				LoadingFragment.dismiss(getSupportFragmentManager());
			}
		});
	}
	
	
	/**
	 * On code 200 it keeps the last trainAddress from data, then shows the pay dialog and a
	 * success toast; any other code toasts the server's msg. getString throws when msg is absent,
	 * so such a reply only prints the trace.
	 */
	public void submitOrder(String url,final String selectTime){
		LoadingFragment.showLodingDialog(getSupportFragmentManager(), getResources());
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(0);
		http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				LoadingFragment.dismiss(getSupportFragmentManager());
				ToastUtil.showToast(CoachTimeHourActivity.this, "网络错误");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
					String result = responseInfo.result;
					try {
						JSONObject object = new JSONObject(result);
						int code = object.getInt("code");
						String msg = object.getString("msg");
						if(code ==200){
							JSONArray array = object.getJSONArray("data");
							for(int i=0;i<array.length();i++){
								JSONObject obj = (JSONObject)array.get(i);
								trainAddress = obj.optString("trainAddress");
							}
							showPayInfoDialog();
							ToastUtil.showToast(CoachTimeHourActivity.this, "预约成功");
						}else{
							ToastUtil.showToast(CoachTimeHourActivity.this, msg);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					LoadingFragment.dismiss(getSupportFragmentManager());
			}
		});
	}
	
	@Override
	public void onSelect(CoachTimeBucketBean bean, CheckBox cb) {
		// Keeps selectedList in step with a checkbox state reported by the adapter.
		if (cb.isChecked()) {
			selectedList.add(bean);
		} else {
			selectedList.remove(bean);
		}
		
	}
	
	
	//预约教练
	private void appointCoach(){
		// Checks run in order: not logged in opens LoginActivity; an idCard that is empty or the
		// text "null" asks the user to complete the profile; otherwise at least one period must be
		// selected before the dialog appears.
		SharedPreferences sharedPreferences = getSharedPreferences("USER_INFO", MODE_PRIVATE);
		String idCard = sharedPreferences.getString("idCard", "");
		boolean isLogin = sharedPreferences.getBoolean("isLogin", false);
		if(isLogin){
			if(!"".equals(idCard)&&!"null".equals(idCard)&&idCard != null){
				if(selectedList.size()==0){
					ToastUtil.showToast(this, "请选择时间段");
				}else{	
					showCourseInfoDialog();
				}
			}else{
				ToastUtil.showToast(this, "请在个人中心中完善个人信息");
			}
		}else{
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.activity_open, 0);
		}
		
	
	}
	/*************************DIALOG************************/
	//提示教程信息
	private void showCourseInfoDialog(){
		// Builds "begin-end " per selected period; for example 08:00-09:00 and 09:00-10:00 give
		// "08:00-09:00 09:00-10:00 ".
		String time = "";
		for(CoachTimeBucketBean bean :selectedList){
			time += bean.getBegin()+"-"+bean.getEnd()+" ";
		}
		MessageDialogManager.getSingleton().showDialog(this, "提示",
				"您将预约"+this.bean.getName()+"教练"+tvDate.getText().toString()+" "+time+"的课程,如培训时段距离培训开始不足24小时,一旦预约无法退约。确定预约?",
				"确定", "取消", true,
				new MessageDialogManager.OnDiaLogClickListener() {

					@Override
					public void onPositiveClick(MessageDialog dialog) {
						// Joins the ids into a bracketed list: ids 12 and 15 give "[12,15," and
						// the substring swaps the final comma for "]", giving "[12,15]". This
						// relies on the non-empty selection that appointCoach checks.
						String selectTime = "[";
						for (int i = 0; i < selectedList.size(); i++) {
							CoachTimeBucketBean bean = selectedList.get(i);
							long timeId = bean.getId();
							selectTime += timeId+",";
						}
						selectTime = selectTime.substring(0, selectTime.length() - 1) + "]";
						// The student id comes from the USER_INFO preferences, the same file
						// appointCoach reads.
						submitOrder("http://203.0.113.10/DrivingTrainingReservation/api/v1/appointment/create?periodIds="+selectTime
											+"&studentId="+Utils.getUserId(CoachTimeHourActivity.this, "USER_INFO"),selectTime);
						dialog.dismiss();
					}

					@Override
					public void onCancleClick(MessageDialog dialog) {
						dialog.dismiss();
					}
				});
	}
	
	//支付信息提示
	private void showPayInfoDialog(){
		String subjectType = "";
		// A subjectType of "2" or "3" becomes the matching numeral; any other value leaves it
		// empty. The message counts each selected period as one hour.
		if(bean.getSubjectType().equals("2")){
			subjectType = "二";
		}else if(bean.getSubjectType().equals("3")){
			subjectType = "三";
		}
		MessageDialogManager.getSingleton().showDialog(this, "提示",
				"该课程已抵付,花费科目"+subjectType+" "+selectedList.size()+"个小时", "确定", false,
				new MessageDialogManager.OnDiaLogPositiveClickListener() {
					public void onPositiveClick(MessageDialog dialog) {
						dialog.dismiss();
					}
				});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 重新收集本页已勾选的时段，例如登录后返回时
		selectedList = new ArrayList<CoachTimeBucketBean>();
		// On the first resume the fetch started in onCreate has not filled hourList yet, so the
		// rebuilt list starts empty.
		for (CoachTimeBucketBean hour : hourList) {
			if (hour.getIsCheck()) {
				selectedList.add(hour);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position 0 is the header row, so list position p maps to hourList index p-1; a tap on
		// the header is ignored.
		if(position-1>=0){
			CoachTimeBucketBean tempBean = (CoachTimeBucketBean) hourAdapter.getItem(position - 1);
			if (tempBean == null || tempBean.isOverdue()) { // 是否过期
				return;
			}
			if (tempBean.getStudentCount() >= tempBean.getCoursePeople()) {// 该时间段已预约满
				return;
			}
			// The checkbox id depends on the row layout, chosen by the same coursePeople test as
			// the header.
			CheckBox cb = null;
			if(hourList.get(0).getCoursePeople() ==1){
				cb = (CheckBox)view.findViewById(R.id.cb_time_bucket);
			}else{
				cb = (CheckBox)view.findViewById(R.id.timebucket_many_cb);
			}
			cb.setClickable(true);
			// Toggles on the checkbox's current state and updates both selectedList and the bean's
			// isCheck flag, which onResume later reads back.
			if(cb.isChecked()){
				selectedList.remove(hourList.get(position -1));
				hourList.get(position -1).setIsCheck(false);
			}else{
				selectedList.add(hourList.get(position -1));
				hourList.get(position -1).setIsCheck(true);
			}
			hourAdapter.notifyDataSetChanged();
		}	
	}
	
}
