/*
 * Shows the details of one order. It reads the order passed in the launching Intent under "order",
 * builds an orderDetail GET URL from its orderSubId, and fetches it while a loading dialog is
 * shown. When "resCode" is "0", the callback fills the text views from "repBody". It also reveals
 * either the class-hour rows (orderType "1") or the schedule rows (orderType "2"), and copies the
 * same fields into payBean. The status code picks the status label and decides whether the pay
 * button is shown; tapping that button hands payBean to ApplyFormPay. initView must run before
 * requestUrl, because it sets url and every view the callback writes to.
 */
package com.weldabex.drivingtraining.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldabex.drivingtraining.BaseActivity;
import com.weldabex.drivingtraining.R;
import com.weldabex.drivingtraining.bean.ApplyFormPayBean;
import com.weldabex.drivingtraining.util.LoadingFragment;
import com.weldabex.drivingtraining.util.ToastUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class MyOrderDetailsActivity extends BaseActivity implements View.OnClickListener {
	private ImageView ivBack;
	private TextView tvTitleName;
	private String orderSubId;
	private String url;
	/**
	 * Order received from the caller; only its orderSubId is read, to build the request URL.
	 */
	private ApplyFormPayBean bean;
	/**
	 * Session date and time range, set only by an orderType "2" response; it stays null otherwise.
	 */
	private String mCourseTimeDate;
	/**
	 * Rebuilt from each successful response and passed to the payment screen under "package".
	 */
	private ApplyFormPayBean payBean;
	private TextView schoolNameTv;
	private TextView statusTv;
	private TextView tvGoPay;
	private TextView courseNameTv;
	private TextView cTimeTv;
	private TextView priceTv;
	private TextView trainAddressTv;
	private TextView orderSubIdTv;
	private TextView courseBeginTv;
	private TextView telTv;
	private TextView trainerNameTv;
	private TextView subjectTypeTv;
	private TextView courseTimeDateTv;
	private TextView tvtotalPrice;
	private TextView classHour2Tv;
	private TextView classHour3Tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_order_details);

		// Must come first: it assigns url and looks up the views that requestUrl's callback fills.
		initView();

		requestUrl(url);
	}

	public void initView() {
		// The caller must put an ApplyFormPayBean under "order"; the cast and the getOrderSubId
		// call below depend on it.
		bean = (ApplyFormPayBean) getIntent().getSerializableExtra("order");
		orderSubId = bean.getOrderSubId();
		// The URL is built once here and passed to requestUrl from onCreate.
		url = "http://203.0.113.19/DrivingTrainingReservation/api/v1/order/orderDetail?orderSubId=" + orderSubId;

		tvTitleName = (TextView) findViewById(R.id.tv_title_name);
		tvTitleName.setText("订单详情");

		ivBack = (ImageView) findViewById(R.id.iv_back);
		ivBack.setOnClickListener(this);

		schoolNameTv = (TextView) findViewById(R.id.orderdetail_schoolname_item_tv);
		statusTv = (TextView) findViewById(R.id.orderdetail_status_item_tv);
		courseNameTv = (TextView) findViewById(R.id.orderdetail_coursename_item_tv);
		cTimeTv = (TextView) findViewById(R.id.orderdetail_ctime_item_tv);
		priceTv = (TextView) findViewById(R.id.orderdetail_price_item_tv);
		trainAddressTv = (TextView) findViewById(R.id.orderdetail_trainaddress_item_tv);
		orderSubIdTv = (TextView) findViewById(R.id.orderdetail_subid_item_tv);
		courseBeginTv = (TextView) findViewById(R.id.orderdetail_coursebegin_item_tv);
		telTv = (TextView) findViewById(R.id.orderdetail_trainertel_item_tv);
		subjectTypeTv = (TextView) findViewById(R.id.orderdetail_subjectType_item_tv);
		courseTimeDateTv = (TextView) findViewById(R.id.orderdetail_coursetimedate_item_tv);
		trainerNameTv = (TextView) findViewById(R.id.orderdetail_trainername_item_tv);
		classHour2Tv = (TextView) findViewById(R.id.orderdetail_classhour2_item_tv);
		classHour3Tv = (TextView) findViewById(R.id.orderdetail_classhour3_item_tv);

		tvGoPay = (TextView) findViewById(R.id.tv_order_go_pay_details);
		tvGoPay.setOnClickListener(this);

		tvtotalPrice = (TextView) findViewById(R.id.tv_order_price_details);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_order_go_pay_details:
			// Sends the order rebuilt from the latest response, not the bean that started this
			// screen, together with payFlag 0.
			Intent intent = new Intent(MyOrderDetailsActivity.this, ApplyFormPay.class);
			intent.putExtra("package", payBean);
			intent.putExtra("payFlag", 0);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	public void requestUrl(String url) {

		LoadingFragment.showLodingDialog(getSupportFragmentManager(), getResources());

		HttpUtils http = new HttpUtils();

		// A cache expiry of 0 makes this GET go to the server instead of reusing an xUtils cached
		// response.
		http.configCurrentHttpCacheExpiry(0);

		http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				ToastUtil.showToast(MyOrderDetailsActivity.this, "网络错误");
				// On failure only the toast is shown; the detail views keep their layout defaults.
				LoadingFragment.dismiss(getSupportFragmentManager());
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String str = responseInfo.result;
				// The dialog is dismissed before parsing, so a JSONException below cannot leave it
				// on screen.
				LoadingFragment.dismiss(getSupportFragmentManager());
				try {
					JSONObject object = new JSONObject(str);
					// getString throws when a key is missing; the catch below then stops filling
					// views partway through.
					String code = object.getString("resCode");

					if (code.equals("0")) {

						JSONObject orderObj = object.optJSONObject("repBody");
						payBean = new ApplyFormPayBean();
						String courseType = orderObj.getString("courseType");
						String orderType = orderObj.getString("orderType");
						String status = orderObj.getString("status");

						// Order type "1" carries class hours and a course id, and type "2" carries
						// a booked session. Other types fill only the common fields below.
						if (orderType.equals("1")) {
							String classHour2 = orderObj.getString("classHour2");
							String classHour3 = orderObj.getString("classHour3");
							String courseId = orderObj.getString("courseId");

							payBean.setClassHour2(classHour2);
							payBean.setClassHour3(classHour3);
							payBean.setCourseId(courseId);

							classHour2Tv.setVisibility(View.VISIBLE);
							classHour2Tv.setText("科目二学时 : " + classHour2);
							classHour3Tv.setVisibility(View.VISIBLE);
							classHour3Tv.setText("科目三学时 : " + classHour3);
						} else if (orderType.equals("2")) {
							String courseBegin = orderObj.getString("courseBegin");
							String courseEnd = orderObj.getString("courseEnd");
							String tel = orderObj.getString("tel");
							String courseTimeId = orderObj.getString("courseTimeId");
							String courseTimeDate = orderObj.getString("courseTimeDate");
							String subjectType = orderObj.getString("subjectType");
							String courseUnit = orderObj.getString("courseUnit");
							String trainerName = orderObj.getString("trainerName");

							// For example, courseTimeDate "D", courseBegin "08:00" and courseEnd
							// "10:00" give "D 08:00-10:00". The same text is shown in
							// courseBeginTv.
							mCourseTimeDate = courseTimeDate + " " + courseBegin + "-" + courseEnd;

							payBean.setCourseBegin(courseBegin);
							payBean.setCourseEnd(courseEnd);
							payBean.setTel(tel);
							payBean.setCourseTimeId(courseTimeId);
							payBean.setCourseTimeDate(mCourseTimeDate);
							payBean.setSubjectType(subjectType);
							payBean.setCourseUnit(courseUnit);
							payBean.setTrainerName(trainerName);

							courseBeginTv.setVisibility(View.VISIBLE);
							courseTimeDateTv.setVisibility(View.VISIBLE);
							telTv.setVisibility(View.VISIBLE);
							trainerNameTv.setVisibility(View.VISIBLE);
							subjectTypeTv.setVisibility(View.VISIBLE);

							courseBeginTv.setText("培训时段 : " + courseTimeDate + " " + courseBegin + "-" + courseEnd);
							telTv.setText("手机号码 : " + tel);
							trainerNameTv.setText("教练姓名 : " + trainerName);
							subjectTypeTv.setText("科目 ： " + subjectType);
						}

						schoolNameTv.setText("驾校名称：" + orderObj.getString("schoolName"));
						// This raw status code is replaced below for the codes that have a label;
						// any other code stays shown as-is.
						statusTv.setText("订单状态 : " + orderObj.getString("status"));
						courseNameTv.setText("培训课程：" + orderObj.getString("courseName"));
						cTimeTv.setText("生成时间：" + orderObj.getString("cTime"));
						priceTv.setText("总费用：￥" + orderObj.getString("price"));
						trainAddressTv.setText("培训场地：" + orderObj.getString("trainAddress"));
						orderSubIdTv.setText("订单编号 ：" + orderObj.getString("orderSubId"));
						// The bare price, with no label or currency sign, goes in the summary
						// field beside the pay button.
						tvtotalPrice.setText(orderObj.getString("price"));

						payBean.setSchoolName(orderObj.getString("schoolName"));
						payBean.setStatus(status);
						payBean.setIsPay(orderObj.getString("isPay"));
						payBean.setOrderType(orderType);
						payBean.setCourseType(courseType);
						payBean.setDrivingLicenceLevel(orderObj.getString("drivingLicenceLevel"));
						payBean.setCourseName(orderObj.getString("courseName"));
						payBean.setcTime(orderObj.getString("cTime"));
						payBean.setPrice(orderObj.getString("price"));
						payBean.setTrainAddress(orderObj.getString("trainAddress"));
						payBean.setOrderSubId(orderObj.getString("orderSubId"));
						payBean.setOrderId(orderObj.getString("orderId"));
						// For orderType "1" this stores null, because mCourseTimeDate is only
						// assigned in the type "2" branch.
						payBean.setCourseTimeDate(mCourseTimeDate);

						// Only status "1" (unpaid) shows the pay button. Every listed code other
						// than "1" hides it, and an unlisted code leaves its visibility unchanged.
						if (status.equals("1")) {
							statusTv.setText("订单状态：未支付");
							tvGoPay.setVisibility(View.VISIBLE);
							tvGoPay.setText("去支付");
						} else if (status.equals("0")) {
							statusTv.setText("订单状态：已取消 ");
							tvGoPay.setVisibility(View.GONE);
						} else if (status.equals("2")) {
							statusTv.setText("订单状态：已支付 ");
							tvGoPay.setVisibility(View.GONE);
						} else if (status.equals("4")) {
							statusTv.setText("订单状态：待退款");
							tvGoPay.setVisibility(View.GONE);
						} else if (status.equals("5")) {
							statusTv.setText("订单状态：已完成");
							tvGoPay.setVisibility(View.GONE);
						} else if (status.equals("6")) {
							statusTv.setText("订单状态：退款成功");
							tvGoPay.setVisibility(View.GONE);
						} else if (status.equals("7")) {
							statusTv.setText("订单状态：待审核");
							tvGoPay.setVisibility(View.GONE);
						} else if (status.equals("8")) {
							statusTv.setText("订单状态：审核通过");
							tvGoPay.setVisibility(View.GONE);
						}

					} else {
						// A non-zero resCode shows the server's resMsg and closes the screen.
						String resMsg = object.getString("resMsg");
						tvGoPay.setVisibility(View.GONE);
						ToastUtil.showToast(MyOrderDetailsActivity.this, resMsg);
						finish();
					}
				} catch (JSONException e) {
					// Parse errors are only printed; the dialog is already dismissed, so the
					// screen stays with whatever was filled.
					e.printStackTrace();
				}
			}
		});
	}
}
