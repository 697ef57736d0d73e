/*
 * Shows the details of one existing booking, passed in through the intent extra "bean", and lets
 * the user call the coach or act on the booking. The "status" extra decides what the bottom button
 * does. With "1" it becomes a re-book button that opens TrivingSubscribe. With "0" it becomes a
 * cancel button: MessageDialog asks for confirmation, then requestData sends a GET cancel request
 * with the period id and the stored user id, and the page closes when the server answers code 200.
 * The call button splits the coach's phone field on commas and hands the numbers to PhoneDialog.
 */
package com.weldabex.drivingtraining.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldabex.drivingtraining.BaseActivity;
import com.weldabex.drivingtraining.R;
import com.weldabex.drivingtraining.bean.MySubscribeBean;
import com.weldabex.drivingtraining.util.LoadingFragment;
import com.weldabex.drivingtraining.util.NetUtil;
import com.weldabex.drivingtraining.util.ToastUtil;
import com.weldabex.drivingtraining.util.Utils;
import com.weldabex.drivingtraining.widget.MessageDialog;
import com.weldabex.drivingtraining.widget.PhoneDialog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的预约详情页
 * 
 */
public class MySubscribeDetailActivity extends BaseActivity implements View.OnClickListener {
	private ImageView ivBack;
	private TextView tvTitleName;
	/**
	 * Booking read from the "bean" extra at the start of initView. Every text field, the period id
	 * and the phone list come from it.
	 */
	private MySubscribeBean myOrderBean;
	/**
	 * Only "0" and "1" are acted on. Any other value keeps the layout's button text, and a click
	 * on the button then does nothing.
	 */
	private String status;
	private Button btnQuit;
	private Button btnTell;
	private TextView schoolName;
	private TextView trainerName;
	private TextView trainAddress;
	private TextView trainTime;
	private TextView trainClass;
	private TextView trainSubject;
	private TextView trainerTell;
	private TextView subscribeTime;
	/**
	 * Period id of the booking. periodIdText holds it as a decimal string for the cancel query,
	 * e.g. 57 becomes "57".
	 */
	private int periodId;
	private Long trainerId;
	private String periodIdText;

	private String userId;

	/**
	 * First argument to PhoneDialog.setPhoneNum. It stays 2 here, the same value the other detail
	 * page sets just before its call dialog.
	 */
	private int flag = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_subscribe_details);
		initView();
	}

	@SuppressWarnings("deprecation")
	public void initView() {
		// The extras are read before any view is filled, because every later line of initView
		// dereferences myOrderBean.
		myOrderBean = (MySubscribeBean) getIntent().getSerializableExtra("bean");
		status = getIntent().getStringExtra("status");
		periodId = myOrderBean.getPeriodId();
		trainerId = myOrderBean.getTrainerId();
		periodIdText = periodId + "";

		ivBack = (ImageView) findViewById(R.id.iv_back);
		ivBack.setOnClickListener(this);
		tvTitleName = (TextView) findViewById(R.id.tv_title_name);
		tvTitleName.setText("预约详情");

		btnQuit = (Button) findViewById(R.id.btn_my_quit_subscribe_details);
		btnQuit.setOnClickListener(this);
		// The button label is chosen from status, and onClick repeats the same check so the label
		// and the action always match.
		if ("1".equals(status)) {
			btnQuit.setText("再次预约");
		} else if ("0".equals(status)) {
			btnQuit.setText("退约");
		}

		schoolName = (TextView) findViewById(R.id.tv_school_name_details);
		trainerName = (TextView) findViewById(R.id.tv_trainer_name_deatils);
		trainAddress = (TextView) findViewById(R.id.tv_train_address_details);
		btnTell = (Button) findViewById(R.id.btn_my_subscribe_call);
		btnTell.setOnClickListener(this);
		trainTime = (TextView) findViewById(R.id.tv_triving_timebuct_deatils);
		trainClass = (TextView) findViewById(R.id.tv_triving_class_details);
		trainSubject = (TextView) findViewById(R.id.tv_triving_subject_deatils);
		trainerTell = (TextView) findViewById(R.id.tv_trainer_tell_deatils);
		subscribeTime = (TextView) findViewById(R.id.tv_subject_time_details);

		schoolName.setText("驾校：" + myOrderBean.getSchoolName());
		trainerName.setText("教练：" + myOrderBean.getCoachName());
		trainAddress.setText("训练场地：" + myOrderBean.getAddress());
		// Joins date, begin and end, e.g. getBegin() "08:00" and getEnd() "10:00" give "<date>
		// 08:00-10:00".
		trainTime.setText("培训时间：" + myOrderBean.getData() + " " + myOrderBean.getBegin() + "-" + myOrderBean.getEnd());
		// Subject types other than 2 and 3 leave the layout's default text in place.
		if (myOrderBean.getSubjectType() == 2) {
			trainSubject.setText("科目：科目二");
		} else if (myOrderBean.getSubjectType() == 3) {
			trainSubject.setText("科目：科目三");
		}
		trainerTell.setText("手机号码：" + myOrderBean.getTell());
		trainClass.setText("培训课程：" + myOrderBean.getCourseName());
		subscribeTime.setText("生成时间：" + myOrderBean.getCreateDate());

		// User id from the "USER_INFO" store. It is sent as studentId in the cancel URL.
		userId = Utils.getUserId(this, "USER_INFO");

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.btn_my_subscribe_call:
			// The tell field may hold several numbers separated by commas. "a,b" gives two
			// entries, and a single number gives a one-element array.
			String[] phones = myOrderBean.getTell().split(",");

			// Empty time arrays are passed because the call dialog here lists phone numbers only.
			String[] selectTime = new String[0];
			String[] selectTimeId = new String[0];
			PhoneDialog dialog = new PhoneDialog(this);
			dialog.show();
			dialog.setPhoneNum(flag, this, phones, selectTime, selectTimeId);
			break;
		case R.id.btn_my_quit_subscribe_details:
			if ("1".equals(status)) {
				Intent intent1 = new Intent(this, TrivingSubscribe.class);
				startActivity(intent1);
			} else if ("0".equals(status)) {
				final MessageDialog quitDialog = new MessageDialog(this);
				quitDialog.setTitle("退约");
				quitDialog.setMessage("是否确定退约?");
				quitDialog.setPositiveButtonText("确定");
				quitDialog.setCancleButtonText("取消");
				quitDialog.setCancleClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						quitDialog.dismiss();
					}
				});
				quitDialog.setPositiveClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The dialog is dismissed before requestData shows its loading dialog, so
						// the two never overlap.
						quitDialog.dismiss();
						requestData("http://203.0.113.10/DrivingTrainingReservation/api/v1/appointment/cancel?periodId="
								+ periodIdText + "&studentId=" + userId);
					}
				});
				quitDialog.setCloseButtonClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						quitDialog.dismiss();
					}
				});
				quitDialog.show();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 退约
	 * 
	 * @param url
	 */
	public void requestData(String url) {
		// A new HttpUtils is made for each call. A cache expiry of 0 keeps a repeated GET to the
		// same URL from being answered from the cache.
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(0);
		// The loading dialog is shown before sending, and each callback dismisses it before doing
		// anything else.
		LoadingFragment.showLodingDialog(getSupportFragmentManager(), getResources());
		http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				LoadingFragment.dismiss(getSupportFragmentManager());
				// Failures are split by NetUtil.isConn into a no-network message and a server-busy
				// message.
				if (!NetUtil.isConn(MySubscribeDetailActivity.this)) {
					ToastUtil.showToast(MySubscribeDetailActivity.this, "当前无网络连接");
				} else {
					ToastUtil.showToast(MySubscribeDetailActivity.this, "服务器繁忙");
				}
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LoadingFragment.dismiss(getSupportFragmentManager());

				try {
					// Expects JSON with "msg" and "code". msg is always toasted, but the page
					// closes only on 200. A parse error leaves the page open.
					JSONObject object = new JSONObject(responseInfo.result);
					String msg = object.getString("msg");
					int code = object.getInt("code");
					ToastUtil.showToast(MySubscribeDetailActivity.this, msg);
					if (code == 200) {
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

}
