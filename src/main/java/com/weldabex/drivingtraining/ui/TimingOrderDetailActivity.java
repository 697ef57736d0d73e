/*
 * Shows one unpaid order taken from a JSON string in the "timingOrderDetail" extra. Header fields
 * fill three TextViews, and each element of "orderSubs" becomes a TimingOrderSubBean shown through
 * TimingOrderSubAdapter. The pay button packs the totals and the parsed sub-order list into an
 * ApplyFormPayBean and opens ApplyFormPay. initView must run before initData, because initData
 * writes to the views and to the list that initView creates.
 */
package com.weldabex.drivingtraining.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.weldabex.drivingtraining.BaseActivity;
import com.weldabex.drivingtraining.R;
import com.weldabex.drivingtraining.adapter.TimingOrderSubAdapter;
import com.weldabex.drivingtraining.bean.ApplyFormPayBean;
import com.weldabex.drivingtraining.bean.TimingOrderSubBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户定时单的未缴费的定时单的显示页面
 */

public class TimingOrderDetailActivity extends BaseActivity implements
		View.OnClickListener {

	private ImageView imgBack;
	private TextView tvTitle;
	private TextView tvSchoolName;
	private TextView tvOrderId;
	private TextView tvTotalPrice;
	private ListView listView;
	private Button btnPay;
	/**
	 * Created in initView and filled in initData. The same list goes to the adapter and to the pay
	 * bean.
	 */
	private List<TimingOrderSubBean> subOrderList;
	private String schoolName;
	private String totalPrice;
	private String orderId;
	/**
	 * courseName, orderType and courseTimeDate are overwritten for each sub-order, so they end
	 * with the last element's values, or null when "orderSubs" is empty. With three sub-orders,
	 * the pay bean gets the third one's course name.
	 */
	private String courseName;
	private String orderType;
	private String courseTimeDate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_timing_order_detail);
		initView();
		initData();
	}

	private void initData() {
		// 获取上个页面传过来的数据
		String info = getIntent().getStringExtra("timingOrderDetail");
		JSONObject object;
		try {
			object = new JSONObject(info);
			orderId = object.getString("orderId");
			schoolName = object.getString("schoolName");
			totalPrice = object.getString("totalPrice");

			tvOrderId.setText("订单流水号 : " + orderId);
			tvSchoolName.setText("驾校名称 : " + schoolName);
			tvTotalPrice.setText("课程总费用 : " + totalPrice);
			// 获取用户的每条定时单信息
			JSONArray subOrders = object.getJSONArray("orderSubs");
			for (int i = 0; i < subOrders.length(); i++) {
				TimingOrderSubBean bean = new TimingOrderSubBean();
				JSONObject data = (JSONObject) subOrders.get(i);
				courseName = data.getString("courseName");
				bean.setCourseName(courseName);
				bean.setCourseBegin(data.getString("courseBegin"));
				bean.setCouseEnd(data.getString("courseEnd"));
				courseTimeDate = data.getString("courseTimeDate");
				bean.setCourseTimeDate(courseTimeDate);
				bean.setCourseTimeId(data.getString("courseTimeId"));
				bean.setCourseUnit(data.getString("courseUnit"));
				bean.setcTime(data.getString("cTime"));
				bean.setIsPay(data.getString("isPay"));
				bean.setOrderId(data.getString("orderId"));
				bean.setOrderSubId(data.getString("orderSubId"));
				orderType = data.getString("orderType");
				bean.setOrderType(orderType);
				bean.setPrice(data.getString("price"));
				bean.setSchoolName(data.getString("schoolName"));
				bean.setStatus(data.getString("status"));
				bean.setSubjectType(data.getString("subjectType"));
				bean.setTrainAddress(data.getString("trainAddress"));
				bean.setTrainerName(data.getString("trainerName"));
				// Sub-orders keep the order of the JSON array, which is the order the list shows.
				subOrderList.add(bean);
			}
			// 将bean对象放到adapter中
			TimingOrderSubAdapter adapter = new TimingOrderSubAdapter(this,
					subOrderList);
			listView.setAdapter(adapter);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void initView() {
		tvTitle = (TextView) findViewById(R.id.tv_title_name);
		imgBack = (ImageView) findViewById(R.id.iv_back);
		listView = (ListView) findViewById(R.id.timing_od_listview);
		btnPay = (Button) findViewById(R.id.timing_od_pay_btn);
		btnPay.setOnClickListener(this);
		imgBack.setOnClickListener(this);
		tvSchoolName = (TextView) findViewById(R.id.timing_od_shcoolname_tv);
		tvOrderId = (TextView) findViewById(R.id.timing_od_orderid_tv);
		tvTotalPrice = (TextView) findViewById(R.id.timing_od_totalprice_tv);
		tvTitle.setText("订单详情");
		imgBack.setVisibility(View.VISIBLE);
		imgBack.setOnClickListener(this);

		// The list is created here so that initData can append to it.
		subOrderList = new ArrayList<TimingOrderSubBean>();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.timing_od_pay_btn:
			// 打开支付页
			Intent intent = new Intent(this, ApplyFormPay.class);
			// 构造ApplyFormPayBean
			ApplyFormPayBean applyFormPayBean = new ApplyFormPayBean();
			// If parsing failed before a header field was read, that field is still null here and
			// is passed on as null.
			applyFormPayBean.setPrice(totalPrice);
			applyFormPayBean.setSchoolName(schoolName);
			applyFormPayBean.setCourseName(courseName);
			applyFormPayBean.setOrderId(orderId);
			applyFormPayBean.setCourseTimeDate(courseTimeDate);
			applyFormPayBean.setOrderType(orderType);
			applyFormPayBean.setOrderSubList(subOrderList);
			intent.putExtra("package", applyFormPayBean);
			startActivity(intent);
			break;
		default:
			break;
		}

	}
}
