/*
 * Shows the booking the user has just made. The coach and course come from the "triving" extra,
 * the chosen time slots from "list", the slot ids from "selectTime", the creation time in
 * milliseconds from "createDate", and the training date from the "calendarData" preference.
 * initView runs from onCreate and again from onResumeFragments, so every resume re-reads the
 * intent and the preferences and rebuilds the slot text. The call button opens PhoneDialog with
 * the coach's numbers. The cancel button opens PhoneDialog with the slot list, the slot ids, the
 * slot TextView and the date.
 */
package com.weldabex.drivingtraining.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldabex.drivingtraining.BaseFragmentActivity;
import com.weldabex.drivingtraining.R;
import com.weldabex.drivingtraining.bean.CoachTimeBucketBean;
import com.weldabex.drivingtraining.bean.TimingTrainCarBean;
import com.weldabex.drivingtraining.util.LogUtil;
import com.weldabex.drivingtraining.widget.PhoneDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 刚约完后的显示的预约详情页面
 * 
 */
public class MyTrivingSubDetailActivity extends BaseFragmentActivity implements View.OnClickListener {
	private ImageView ivBack;
	private TextView tvTitleName;
	private Button btnTell;
	private Button btnQuitSubscribe;
	private TextView tvschoolName;
	private TextView tvtrivingClass;
	private TextView tvsubjectType;
	private TextView tvtimeBucket;
	private TextView tvsubscribeTime;
	private TextView tvtrainerName;
	private TextView tvTell;
	private TextView tvAddress;
	private String schoolName;
	private String trivingClass;
	private String subjectType;
	private String trainerName;
	private String trainerTel;
	private SharedPreferences sp;

	private TimingTrainCarBean bean;
	private List<CoachTimeBucketBean> coachTimeList;
	// 时段
	private String timeBucket = "";
	// 选择的时段id
	private String timeBucketId;
	// 选择训练时间
	private String calendarData;
	/**
	 * Set to 2 before the call dialog and to 1 before the cancel dialog, and passed into
	 * setPhoneNum.
	 */
	private int flag = 1;

	// 生成时间(毫秒)
	private String createData = "";
	// 训练场地
	private String trainAddress = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_triving_sub_details);
		initView();
	}

	public void initView() {
		sp = getSharedPreferences("USER_INFO", MODE_PRIVATE);
		// Training date from "USER_INFO", or empty if the key is absent. It is prefixed to the
		// slots and also handed to the cancel dialog.
		calendarData = sp.getString("calendarData", "");

		bean = (TimingTrainCarBean) getIntent().getSerializableExtra("triving");
		coachTimeList = (List<CoachTimeBucketBean>) getIntent().getSerializableExtra("list");
		timeBucketId = getIntent().getStringExtra("selectTime");
		createData = getIntent().getStringExtra("createDate");
		trainAddress = getIntent().getStringExtra("trainAddress");

		tvTitleName = (TextView) findViewById(R.id.tv_title_name);
		tvTitleName.setText("预约详情");
		tvschoolName = (TextView) findViewById(R.id.tv_my_school_name_details);
		tvtrivingClass = (TextView) findViewById(R.id.tv_my_triving_class_details);
		tvTell = (TextView) findViewById(R.id.tv_my_trainer_tell_deatils);
		tvsubjectType = (TextView) findViewById(R.id.tv_my_triving_subject_deatils);
		tvtrainerName = (TextView) findViewById(R.id.tv_my_trainer_name_deatils);
		tvAddress = (TextView) findViewById(R.id.tv_my_train_address_details);
		tvsubscribeTime = (TextView) findViewById(R.id.tv_my_subject_time_details);
		tvtimeBucket = (TextView) findViewById(R.id.tv_my_triving_timebuct_deatils);
		btnTell = (Button) findViewById(R.id.btn_my_subscribe_tell);
		btnQuitSubscribe = (Button) findViewById(R.id.btn_my_quit_sub_details);
		btnQuitSubscribe.setOnClickListener(this);

		ivBack = (ImageView) findViewById(R.id.iv_back);
		ivBack.setOnClickListener(this);
		btnTell.setOnClickListener(this);

		schoolName = bean.getSchoolName();
		trivingClass = bean.getCourseName();
		subjectType = bean.getSubjectType();
		trainerName = bean.getName();
		trainerTel = bean.getTel();
		// subjectType is parsed from text, e.g. "3" becomes 3 and selects the second label below.
		int subject = Integer.valueOf(subjectType);

		// finish() only asks the activity to close, so the rest of initView still runs and fills
		// the views.
		if (coachTimeList.size() == 0) {
			finish();
		} else {
			// Reset before the loop because initView runs again on every resume. Without the
			// reset, the same slots would be appended again.
			timeBucket = "";
			for (int i = 0; i < coachTimeList.size(); i++) {
				CoachTimeBucketBean timeBean = coachTimeList.get(i);
				LogUtil.e("MyTrivingSubDetailsActivity", "timeBean = " + timeBean);
				String begin = timeBean.getBegin();
				String end = timeBean.getEnd();

				// Two slots, 08:00–09:00 and 10:00–11:00, give "08:00-09:00 10:00-11:00 ". split("
				// ") drops the trailing empty piece, leaving two entries.
				timeBucket += begin + "-" + end + " ";
			}
		}

		tvschoolName.setText("驾校名称 ：" + schoolName);
		tvtrivingClass.setText("培训课程：" + trivingClass);
		if (subject == 2) {
			tvsubjectType.setText("科目：科目二");
		} else if (subject == 3) {
			tvsubjectType.setText("科目：科目三");
		}
		tvtrainerName.setText("教练：" + trainerName);
		tvTell.setText("手机号码：" + trainerTel);
		tvAddress.setText("培训场地：" + trainAddress);

		// 生成时间
		Date date = new Date(Long.valueOf(createData));
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String createTime = sdf.format(date);
		// tvtimeBucket shows the creation time, while tvsubscribeTime shows the date and the
		// slots.
		tvtimeBucket.setText("订单生成时间：" + createTime);
		// 培训时段
		tvsubscribeTime.setText("培训时段：" + calendarData + " " + timeBucket);

	}

	@Override
	protected void onResumeFragments() {
		super.onResumeFragments();
		initView();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.btn_my_subscribe_tell:
			// 拨打电话
			flag = 2;
			// Numbers are split on commas, so one coach may list several phones.
			String[] phones = bean.getTel().split(",");

			String[] selectTime = new String[0];
			String[] selectTimeId = new String[0];
			PhoneDialog dialog = new PhoneDialog(this);
			dialog.show();
			dialog.setPhoneNum(flag, this, phones, selectTime, selectTimeId);
			break;
		case R.id.btn_my_quit_sub_details:

			flag = 1;
			String[] noPhones = new String[0];
			// The slot ranges and the ids go in as separate arrays. The dialog also gets the full
			// list, the slot TextView and the date.
			String[] timeBuckets = timeBucket.split(" ");
			String[] timeId = timeBucketId.substring(1, timeBucketId.length() - 1).split(",");

			PhoneDialog quitDialog = new PhoneDialog(this, coachTimeList, tvsubscribeTime, calendarData);
			quitDialog.show();
			quitDialog.setPhoneNum(flag, this, noPhones, timeBuckets, timeId);
			break;

		default:
			break;
		}
	}

}
