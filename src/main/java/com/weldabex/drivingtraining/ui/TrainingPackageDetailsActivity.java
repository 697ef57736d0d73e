/*
 * Shows the details of one training course and lets the user order it. The course id comes in the
 * launching intent and the user data comes from the USER_INFO preferences. initView reads both and
 * binds the views, then requestData fetches the course by that id and fills the screen. A tap on
 * the order button checks the login flag and the ID card number in the preferences, then calls
 * createOrderRequest, which parses the order reply and opens ApplyFormConfirm. onResume reads
 * userId again, so a login made on another screen is used in the next order request.
 */
package com.weldabex.drivingtraining.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldabex.drivingtraining.BaseActivity;
import com.weldabex.drivingtraining.R;
import com.weldabex.drivingtraining.bean.ApplyFormPayBean;
import com.weldabex.drivingtraining.bean.TrainingPackageDetailsBean;
import com.weldabex.drivingtraining.bean.TrivingPackageBean;
import com.weldabex.drivingtraining.util.LoadingFragment;
import com.weldabex.drivingtraining.util.ToastUtil;
import com.weldabex.drivingtraining.widget.MessageDialog;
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

/**类名   :TrainingPackageDetailsActivity 
 * 描述   :陪练套餐详情
 */
public class TrainingPackageDetailsActivity extends BaseActivity implements View.OnClickListener {

	private TextView tvPackageName;
	private SharedPreferences mSharedpreference;
	/**
	 * Set from the intent extra "id", or 0 when it is missing; it is the path segment of the
	 * details request and the objectId of the order request.
	 */
	private int classId = 0;
	/**
	 * Stored "userId" from USER_INFO, or an empty string when none is stored; it goes as-is into
	 * the order query string.
	 */
	private String studentId;
	private Boolean isLogin;
	/**
	 * Sent as the orderType query parameter; nothing in this class changes it from 1.
	 */
	private int orderType = 1;
	/**
	 * After createOrderRequest this holds the bean for the last orderSubs entry, and that bean is
	 * what gets passed to the confirm screen.
	 */
	private ApplyFormPayBean formBean;
	/**
	 * Rebuilt as a new list on every successful order reply.
	 */
	private List<ApplyFormPayBean> formList;
	private List<TrivingPackageBean> list;
	private TrainingPackageDetailsBean bean;
	private TextView tvTitleName;
	private ImageView ivBack;
	private TextView tvPeopleNum;
	private TextView tvCourseHour2;
	private TextView tvCourseHour3;
	private TextView tvPrice;
	private TextView tvDrivingPhotoType;
	private TextView tvCarBrand;
	private TextView tvAddress;
	private TextView tvCourseDesc;
	private LinearLayout llCreateOrder;
	private TextView tvType;
	private TextView tvTimeLimit;
	private TextView tvCourseTime;
	private TextView tvCreateTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_triving_package_details);
		initView();
		// initView must run first, because it sets classId from the intent; before that classId is
		// still 0.
		requestData("http://203.0.113.10/DrivingTrainingReservation/api/v1/school/course/"+classId);
	}
	/**
	* 方法     :initView
	* 描述     :初始化控件
	 */
	public void initView() {
		classId = getIntent().getIntExtra("id", 0);
		//要获取SharedPreferences对象
		mSharedpreference = getSharedPreferences("USER_INFO", MODE_PRIVATE);
		studentId = mSharedpreference.getString("userId", "");
		tvPackageName = (TextView) findViewById(R.id.tv_packagename);
		tvCourseHour2 = (TextView) findViewById(R.id.tv_classhour2);
		tvCourseHour3 = (TextView) findViewById(R.id.tv_classhour3);
		tvTitleName = (TextView) findViewById(R.id.tv_title_name);
		tvCourseTime = (TextView) findViewById(R.id.tv_course_time);
		tvCreateTime = (TextView) findViewById(R.id.tv_confirm_createtime);
		tvTitleName.setText("培训课程详情");
		ivBack = (ImageView) findViewById(R.id.iv_back);
		ivBack.setOnClickListener(this);
		tvPrice = (TextView) findViewById(R.id.tv_price);
		tvPeopleNum = (TextView) findViewById(R.id.tv_triving_package_detail_peoplenum);
		tvDrivingPhotoType = (TextView) findViewById(R.id.tv_driving_phototype);
		tvCarBrand = (TextView) findViewById(R.id.tv_car_brand);
		tvAddress = (TextView) findViewById(R.id.tv_address);
		tvCourseDesc = (TextView) findViewById(R.id.tv_course_desc);
		llCreateOrder = (LinearLayout) findViewById(R.id.ll_triving_package_createorder);
		llCreateOrder.setOnClickListener(this);
	}
	
	/**
	* 方法     :requestData
	* 描述     :请求网络数据，并显示在界面上
	* 参数     :@param url  请求的链接
	* 返回     :void
	 */
	public void requestData(String url) {
		// The loading dialog is dismissed in onFailure, or at the end of the success parse once
		// the views are filled.
		LoadingFragment.showLodingDialog(getSupportFragmentManager(),getResources());
		HttpUtils http = new HttpUtils();
		// A cache expiry of 0 makes each GET reach the server instead of returning a cached body
		// for the same URL.
		http.configCurrentHttpCacheExpiry(0);
		
		http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

			//请求失败
			@Override
			public void onFailure(HttpException exception, String msg) {
				ToastUtil.showToast(TrainingPackageDetailsActivity.this, "网络错误");
				LoadingFragment.dismiss(getSupportFragmentManager());
			}
			
			//请求成功
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				
				try {
					// The reply must be an object whose "data" holds the course; getInt and
					// getString throw JSONException if a key is missing, and that ends the parse
					// at that point.
					JSONObject object = new JSONObject(responseInfo.result);
					JSONObject dataobj = object.getJSONObject("data");
					int id = dataobj.getInt("id");
					String schoolName = dataobj.getString("schoolName");
					String name = dataobj.getString("name");
					int classHour2 = dataobj.getInt("classHour2");
					int classHour3 = dataobj.getInt("classHour3");
					// Price is kept as a raw Object, so whatever JSON type the server sends is
					// shown through its string form.
					Object price = dataobj.get("price");
					String type = dataobj.getString("type");
					int people = dataobj.getInt("people");
					//进行判断是单人培训还是双人培训，然后控制“个”或“次”
					if (people==1) {
						tvCourseHour2.setText(classHour2+"个");
						tvCourseHour3.setText(classHour3+"个");
					}else{
						tvCourseHour2.setText(classHour2+"次");
						tvCourseHour3.setText(classHour3+"次");
					}
					String drivingLicenceLevelName = dataobj.getString("drivingLicenceLevelName");
					String timeLimit = dataobj.getString("timeLimit");
					String carBrandName = dataobj.getString("carBrandName");
					String schoolTrainSiteName = dataobj.getString("schoolTrainSiteName");
					String courseDesc = dataobj.getString("courseDesc");
					String courseTimesString = dataobj.getString("courseTimesString");
					bean = new TrainingPackageDetailsBean(id, name, classHour2, classHour3, price, type, people, courseDesc, timeLimit, schoolName, carBrandName, drivingLicenceLevelName, schoolTrainSiteName, courseTimesString);
					//设置
					tvPackageName.setText(name);
					tvPrice.setText(price+"");
					tvPeopleNum.setText(people+"");
					tvDrivingPhotoType.setText(drivingLicenceLevelName);
					tvCarBrand.setText(carBrandName);
					tvCourseDesc.setText(courseDesc);
					// The last character of courseTimesString is dropped, then commas become line
					// breaks. For example, "08:00-10:00,14:00-16:00," becomes
					// "08:00-10:00\n14:00-16:00". The empty check avoids substring(0, -1), which
					// would throw.
					String courseTime = courseTimesString.isEmpty() ? ""
							: courseTimesString.substring(0, courseTimesString.length()-1);
					
					if (courseTime.contains(",")) {
						courseTime = courseTime.replaceAll(",", "\n");
					}
					tvCourseTime.setText(courseTime);
					
					LoadingFragment.dismiss(getSupportFragmentManager());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_triving_package_createorder:
			//创建订单，未登录时跳转到登录页面
			isLogin = mSharedpreference.getBoolean("isLogin", false);
			if(isLogin){
				//进行判断，如果是登陆着的用户没有填写个人信息，提示并跳转到个人信息页面
				String idCard = mSharedpreference.getString("idCard", "");
				// An empty value or the literal text "null" both count as missing profile details,
				// and the user is sent to PersonInformationActivity with a tag of 2.
				if ("".equals(idCard) || "null".equals(idCard) || idCard == null) {
					ToastUtil.showToast(this, "请在个人中心中完善个人信息");
					Intent intent = new Intent(TrainingPackageDetailsActivity.this,PersonInformationActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt("tag", 2);
					intent.putExtras(bundle);
					TrainingPackageDetailsActivity.this.startActivity(intent);
					overridePendingTransition(R.anim.activity_open, 0);
				}else {
					// The order is created by a GET whose query string carries studentId, classId
					// and orderType; studentId is the value last read in initView or onResume.
					String createOrderUrl = "http://203.0.113.10/DrivingTrainingReservation/api/v1/order/create?"
							+ "studentId=" + studentId + "&objectId=" + classId
							+"&orderType=" +orderType  ;
					createOrderRequest(createOrderUrl);
				}
			}else {
				Intent intent = new Intent(TrainingPackageDetailsActivity.this,
						LoginActivity.class);
				// The isBack extra of true is handed to LoginActivity along with the login
				// request.
				intent.putExtra("isBack", true);
				startActivity(intent);
				overridePendingTransition(R.anim.activity_open, 0);
			}
			
			break;
		case R.id.iv_back:
			finish();
			break;

		default:
			break;
		}
	}
	/**
	 * 该方法的主要作用是提示用户点击提示未登录框中的登陆按钮，进行跳转到登陆页面
	 * 
	 * **/
	public void isLogin(final Context context) {
		final MessageDialog dialog = new MessageDialog(this);
		dialog.setTitle("登陆");
		dialog.setMessage("登陆之后才可以创建订单哦");
		dialog.setPositiveButtonText("登陆");
		dialog.setPositiveClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, LoginActivity.class);
				startActivity(intent);
			}
		});

		dialog.setCancleButtonText("再看看");
		dialog.setCancleClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.setCloseButtonClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();
	}
	
	/**
	* 方法     :createOrderRequest
	* 描述     :创建订单接口
	* 参数     :@param url
	* 返回     :void
	 */
	public void createOrderRequest(String url) {
		LoadingFragment.showLodingDialog(getSupportFragmentManager(),getResources());
		HttpUtils http = new HttpUtils();
		// As in requestData, a cache expiry of 0 keeps a repeated order URL from being answered
		// from cache.
		http.configCurrentHttpCacheExpiry(0);
		http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				LoadingFragment.dismiss(getSupportFragmentManager());
				ToastUtil.showToast(TrainingPackageDetailsActivity.this, "网络错误");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				
				String body = responseInfo.result;
					JSONObject object;
					try {
						object = new JSONObject(body);
						String code = object.getString("resCode");
						// A resCode of "0" means the order was created; any other code only shows
						// resMsg as a toast.
						if (code.equals("0")) {
							formList = new ArrayList<ApplyFormPayBean>();
							// 将数据封装到JAVABEAN类中
							JSONObject obj = object.getJSONObject("repBody");
							String schoolName = obj.optString("schoolName");
							// This local int shadows the studentId field, so the field is left
							// unchanged.
							int studentId = obj.getInt("studentId");
							String orderId = obj.optString("orderId");
							String totalPrice = obj.getString("totalPrice");
							JSONArray array = obj.getJSONArray("orderSubs");
							// Each orderSubs entry becomes a new bean that holds the order-level
							// fields (school, student, order id, total price) plus its own. If the
							// array is empty, formBean keeps whatever it held before.
							for (int i = 0; i < array.length(); i++) {
								JSONObject orderObj = (JSONObject) array.get(i);
								String classHour2 = orderObj.optString("classHour2");
								// classHour3 and trainAddress use getString, which throws if the
								// key is absent; the optString calls around them return an empty
								// string instead.
								String classHour3 = orderObj.getString("classHour3");
								String drivingLicenceLevel = orderObj.optString("drivingLicenceLevel");
								String trainAddress = orderObj.getString("trainAddress");
								String price = orderObj.optString("price");
								String status = orderObj.optString("status");
								String courseId = orderObj.optString("courseId");
								String orderSubId = orderObj.optString("orderSubId");
								String cTime = orderObj.optString("cTime");
								String courseName = orderObj.optString("courseName");
								String courseType = orderObj.optString("courseType");
								// This local String shadows the int orderType field; the bean
								// stores the server's value, not the field.
								String orderType = orderObj.optString("orderType");
								String courseTimes = orderObj.optString("courseTimes");
								int coursePeople = orderObj.optInt("coursePeople");
								formBean = new ApplyFormPayBean();
								formBean.setSchoolName(schoolName);
								formBean.setStudentId(studentId);
								formBean.setOrderId(orderId);
								formBean.setTotalPrice(totalPrice);
								formBean.setClassHour2(classHour2);
								formBean.setClassHour3(classHour3);
								formBean.setDrivingLicenceLevel(drivingLicenceLevel);
								formBean.setTrainAddress(trainAddress);
								formBean.setPrice(price);
								formBean.setOrderType(orderType);
								formBean.setStatus(status);
								formBean.setCourseId(courseId);
								formBean.setOrderSubId(orderSubId);
								formBean.setcTime(cTime);
								formBean.setCourseName(courseName);
								formBean.setCourseTime(courseTimes);
								formBean.setCourseType(courseType);
								formBean.setCoursePeople(coursePeople);
								formList.add(formBean);
							}
							String msg = object.getString("resMsg");
							ToastUtil.showToast(TrainingPackageDetailsActivity.this, msg);
							//将数据封装过去--填写确认单
							Intent intent = new Intent(TrainingPackageDetailsActivity.this,ApplyFormConfirm.class);
							// Only formBean, the last entry's bean, goes to the confirm screen
							// under the key "fromBean"; formList is not sent.
							intent.putExtra("fromBean", formBean);
							startActivity(intent);
						} else{
							String msg = object.getString("resMsg");
							ToastUtil.showToast(TrainingPackageDetailsActivity.this, msg);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Runs for both result codes and after a JSON error is caught, so the loading
					// dialog closes in each of those cases.
					LoadingFragment.dismiss(getSupportFragmentManager());
			}
		});
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// onCreate has already set mSharedpreference before any onResume, so this re-read is safe.
		// Returning from LoginActivity thus puts the new userId into the next order URL.
		studentId = mSharedpreference.getString("userId", "");
	}

}
