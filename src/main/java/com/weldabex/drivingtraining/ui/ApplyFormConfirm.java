/*
 * Displays a read-only summary of an order before payment. initView reads an ApplyFormPayBean from
 * the "fromBean" extra and fills each label from it. The confirm button forwards the same bean to
 * ApplyFormPay under the "package" extra, which is the key that screen reads, and the back arrow
 * just finishes.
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
import com.weldabex.drivingtraining.bean.ApplyFormPayBean;

public class ApplyFormConfirm extends BaseActivity implements View.OnClickListener {

	private ApplyFormPayBean bean;
	private TextView tvTitleName;
	private ImageView ivBack;
	private TextView tvClass2, tvClass3, tvCourseTime, tvSchoolName,
			tvOrderId, tvPrice, tvArea, tvCreateTime, tvPeopleNum,
			tvPackageName, tvTrivingPhotoType;
	private Button btnConfirm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apply_form_confirm);
		initView();
	}

	public void initView() {
		// The bean must be present; every label below dereferences it without a null check.
		bean = (ApplyFormPayBean) getIntent().getSerializableExtra("fromBean");

		btnConfirm = (Button) findViewById(R.id.btn_apply_form_comfirm_submit);
		tvClass2 = (TextView) findViewById(R.id.tv_confirm_class_two);
		tvClass3 = (TextView) findViewById(R.id.tv_confirm_class_three);
		tvTitleName = (TextView) findViewById(R.id.tv_title_name);
		tvTitleName.setText("订单确认");
		ivBack = (ImageView) findViewById(R.id.iv_back);

		tvCourseTime = (TextView) findViewById(R.id.tv_course_time_subject_type);
		tvSchoolName = (TextView) findViewById(R.id.tv_confirm_school_name);
		tvOrderId = (TextView) findViewById(R.id.tv_confirm_orderId);
		tvArea = (TextView) findViewById(R.id.tv_confirm_area);
		tvCreateTime = (TextView) findViewById(R.id.tv_confirm_createtime);
		tvPeopleNum = (TextView) findViewById(R.id.tv_confirm_peoplenum);
		// Class hours arrive as strings and are parsed here, so a non-numeric value throws
		// NumberFormatException before any label is set.
		int classHour2 = Integer.valueOf(bean.getClassHour2());
		int classHour3 = Integer.valueOf(bean.getClassHour3());

		tvPackageName = (TextView) findViewById(R.id.tv_confirm_package_name);
		tvPrice = (TextView) findViewById(R.id.tv_confirm_package_price);
		tvTrivingPhotoType = (TextView) findViewById(R.id.tv_confirm_triving_photo_type);
		// Course type "1" labels the numbers as lesson hours (unit 个); any other type labels them
		// as session counts (unit 次).
		if (bean.getCourseType().equals("1")) {
			tvClass2.setText("科目二课时 : " + classHour2 + "个");
			tvClass3.setText("科目三课时 : " + classHour3 + "个");
		} else {
			tvClass2.setText("科目二次数 : " + classHour2 + "次");
			tvClass3.setText("科目三次数 : " + classHour3 + "次");
		}
		tvPeopleNum.setText("每车人数 : " + bean.getCoursePeople());
		tvCreateTime.setText("生成时间 : " + bean.getcTime());
		tvOrderId.setText("订单编号：" + bean.getOrderId());
		tvSchoolName.setText("驾校名称：" + bean.getSchoolName());
		tvArea.setText("培训场地：" + bean.getTrainAddress());
		tvPackageName.setText("课程名称：" + bean.getCourseName());
		tvPrice.setText("培训费用：" + bean.getTotalPrice());
		tvTrivingPhotoType.setText("培训车型 ：" + bean.getDrivingLicenceLevel());

		/******************拼接培训时段字段*********************/
		String courseTime = bean.getCourseTime();
		// The last character is dropped, then each comma becomes a newline plus full-width spaces
		// that indent later slots under the label. For example, "8:00-10:00,14:00-16:00," becomes
		// "8:00-10:00", a line break, and the indented "14:00-16:00". An empty string makes
		// substring(0, -1) throw.
		String courseTimeLines = courseTime.substring(0, courseTime.length() - 1)
				.replaceAll(",", "\n　　　　　");
		tvCourseTime.setText("培训时段：" + courseTimeLines);

		btnConfirm.setOnClickListener(this);
		ivBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.iv_back:
			this.finish();
			break;
		case R.id.btn_apply_form_comfirm_submit:
			Intent intent = new Intent(this, ApplyFormPay.class);
			intent.putExtra("package", bean);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

}
