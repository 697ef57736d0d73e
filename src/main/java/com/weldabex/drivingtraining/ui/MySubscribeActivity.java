/*
 * Lists the student's appointments in a pull-to-refresh list, ten per page, filtered by a status
 * chosen with two radio buttons. userId is read from the "USER_INFO" preferences, and getUrl
 * combines it with the current page, page size and status. Page 1 is requested on create, on every
 * resume and on each radio switch, and it replaces tempList; pulling from the list end raises page
 * and appends. Each success parses the "data" array into MySubscribeBean items in tempList. The
 * adapter displays them, and item clicks pass them with the current status to the detail screen.
 */
package com.weldabex.drivingtraining.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.weldabex.drivingtraining.BaseActivity;
import com.weldabex.drivingtraining.R;
import com.weldabex.drivingtraining.adapter.MyOrderAdapter;
import com.weldabex.drivingtraining.bean.MySubscribeBean;
import com.weldabex.drivingtraining.util.LoadingFragment;
import com.weldabex.drivingtraining.util.NetUtil;
import com.weldabex.drivingtraining.util.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MySubscribeActivity extends BaseActivity implements View.OnClickListener ,AdapterView.OnItemClickListener{

	private ImageView ivBack;
	private TextView tvTitleName;
	private TextView tvMsg;
	private PullToRefreshListView mPulltoRefer;
	private ListView listView;
	private MyOrderAdapter mAdapter;
	private SharedPreferences mSharedpreference;
	private String userId;
	private String url = "";
	/**
	 * Either "0" or "1", set by radio_one or radio_two; it is sent in the query and passed to the
	 * detail screen.
	 */
	private String status = "0";
	/**
	 * One-based page index. It is raised before each pull-up load and lowered again if that load
	 * fails.
	 */
	private int page = 1;
	private int pageSize = 10;
	/**
	 * Holds every page loaded since the last page-1 request; row n of the list shows tempList
	 * index n-1.
	 */
	private List<MySubscribeBean> tempList = new ArrayList<MySubscribeBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_subscribe);
		
		initView();
		
		requestData(getUrl(page));
	}
	
	public void initView(){
		RadioButton radioOne = (RadioButton) findViewById(R.id.radio_one);
		RadioButton radioTwo = (RadioButton) findViewById(R.id.radio_two);
		radioOne.setOnClickListener(this);
		radioTwo.setOnClickListener(this);
		
		mSharedpreference = getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
		userId = mSharedpreference.getString("userId", "");
		
		ivBack = (ImageView) findViewById(R.id.iv_back);
		tvMsg = (TextView) findViewById(R.id.tv_my_subscribe);
		tvTitleName = (TextView) findViewById(R.id.tv_title_name);
		mPulltoRefer = (PullToRefreshListView) findViewById(R.id.listview_my_order);
		// Only pull-up at the bottom is enabled, and it loads the next page rather than refreshing
		// the top.
		mPulltoRefer.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		mPulltoRefer.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				page++;
				requestData(getUrl(page));
			}
		});
		
		listView = mPulltoRefer.getRefreshableView();
		
		mAdapter = new MyOrderAdapter(this);
		
		listView.setAdapter(mAdapter);
		
		tvTitleName.setText("我的预约");
		ivBack.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		
	}
	
	/**
	 * With userId "u", page 2 and status "0", the query is
	 * studentId=u&page.size=10&status=0&page=2.
	 */
	private  String getUrl(int page){
		return "http://203.0.113.19/DrivingTrainingReservation/api/v1/appointment?studentId=" + userId
				+ "&page.size=" + pageSize + "&status=" + status + "&page="+page;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.radio_one:
			// Resetting to page 1 makes the success handler clear tempList, so the other status's
			// rows are dropped.
			page = 1;
			status = "0";
			requestData(getUrl(page));
			break;
		case R.id.radio_two:
			page = 1;
			status = "1";
			requestData(getUrl(page));
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions are offset by one from tempList, so position 0 is ignored and position n opens
		// tempList index n-1.
		if (position > 0) {
			Intent intent = new Intent(MySubscribeActivity.this,MySubscribeDetailActivity.class);
			intent.putExtra("bean", tempList.get(position-1));
			intent.putExtra("status", status);
			startActivity(intent);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// onResume also runs right after onCreate, so page 1 is requested there as well; returning
		// from the detail screen reloads from page 1.
		page = 1;
		requestData(getUrl(page));
	}

	public void requestData(String url) {

		LoadingFragment.showLodingDialog(getSupportFragmentManager(), getResources());

		HttpUtils http = new HttpUtils();

		http.configCurrentHttpCacheExpiry(0);

		http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				LoadingFragment.dismiss(getSupportFragmentManager());
				mPulltoRefer.onRefreshComplete();
				// 上拉加载失败时，下次仍加载这一页
				if (page > 1) {
					page--;
				}
				// The toast tells a missing connection apart from a server or request error.
				if (!NetUtil.isConn(MySubscribeActivity.this)) {
					ToastUtil.showToast(MySubscribeActivity.this, "当前无网络连接");
				} else {
					ToastUtil.showToast(MySubscribeActivity.this, "服务器繁忙");
				}
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

				String str = responseInfo.result;
				try {
					JSONObject object = new JSONObject(str);
					// optInt yields 0 when "code" is absent, which falls to the msg toast branch.
					int code = object.optInt("code");
					if (code == 200) {
						// Page 1 replaces the list, and later pages are appended after the rows
						// already loaded.
						if (page == 1) {
							tempList.clear();
						}
						JSONArray array = object.optJSONArray("data");
						// A missing "data" array adds nothing, so a page-1 response without it
						// leaves the list empty.
						for (int i = 0; array != null && i < array.length(); i++) {
							JSONObject obj = (JSONObject) array.opt(i);
							
							int id = obj.optInt("id");
							
							// 没有时段或课程时间的预约按空值显示
							JSONObject periodObj = obj.optJSONObject("period");
							if (periodObj == null) {
								periodObj = new JSONObject();
							}
							JSONObject courseTimeObj = periodObj.optJSONObject("courseTime");
							if (courseTimeObj == null) {
								courseTimeObj = new JSONObject();
							}
							
							int periodId = periodObj.optInt("id");
							
							String begin = courseTimeObj.optString("begin");
							
							String end = courseTimeObj.optString("end");
							
							String createDate = courseTimeObj.optString("createDate");
							
							String courseDate = obj.optString("courseDate");
							
							obj.optInt("status");
							
							String schoolName = obj.optString("schoolName");

							String licenceName = obj.optString("licenceName");

							String trainerName = obj.optString("trainerName");

							String trainAddress = obj.optString("trainAddress");

							int subjectType = obj.optInt("subjectType");
							
							Long trainerId = obj.optLong("trainerId");
							
							String trainerTell = obj.optString("trainerTell");
							
							String courseName = obj.optString("courseName");
							
							// The arguments follow the constructor's parameter order, not the
							// order in which the fields were read above.
							MySubscribeBean bean = new MySubscribeBean(schoolName, licenceName, trainerName,
									trainAddress, id, end, begin, courseDate, subjectType, createDate ,trainerTell,periodId,trainerId,courseName);
							
							tempList.add(bean);
						}
						// The whole accumulated list is handed to the adapter each time, not just
						// the new page.
						mAdapter.setData(tempList);
					} else {
						String msg = object.optString("msg");
						ToastUtil.showToast(MySubscribeActivity.this, msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// These run after the try/catch, so the dialog and the pull indicator are cleared
				// even on a non-200 code or bad JSON.
				LoadingFragment.dismiss(getSupportFragmentManager());
				mPulltoRefer.onRefreshComplete();
			}
		});
	}

	
}
