/*
 * Shows one coach's details for timed practice and lets the user call them. onCreateView binds the
 * annotated views with xUtils injection. onActivityCreated reads "trainerId" from the host
 * activity's intent and asks TrainerNet for the details with the stored user id, with this
 * fragment as listener. The TRAINER_DETAIL reply is parsed into payBean, which setInfo renders and
 * from which the call button reads its phone numbers.
 */
package com.weldabex.drivingtraining.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldabex.drivingtraining.R;
import com.weldabex.drivingtraining.bean.TimingTrainCarBean;
import com.weldabex.drivingtraining.net.RequestCode;
import com.weldabex.drivingtraining.net.model.TrainerNet;
import com.weldabex.drivingtraining.util.BitmapUtil;
import com.weldabex.drivingtraining.util.LoadingFragment;
import com.weldabex.drivingtraining.util.ToastUtil;
import com.weldabex.drivingtraining.util.Utils;
import com.weldabex.drivingtraining.widget.PhoneDialog;
import com.weldabex.library.net.base.ResponseError;
import com.weldabex.library.net.base.UIDataListener;
import com.weldabex.library.net.zz.ZZResponseBean;
import com.weldabex.library.util.JsonUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 定时练车教练信息
 */
public class TimingCoachDetailFragment extends BaseFragment implements View.OnClickListener, UIDataListener<ZZResponseBean> {

	/**
	 * These view fields are null until ViewUtils.inject runs in onCreateView.
	 */
	@ViewInject(R.id.timing_coach_name_tv)
	private TextView nameTv;

	@ViewInject(R.id.timing_coach_school_tv)
	private TextView schoolTv;

	@ViewInject(R.id.timing_coach_area_tv)
	private TextView areaTv;

	@ViewInject(R.id.timing_coach_tel_tv)
	private TextView telTv;

	@ViewInject(R.id.timing_coach_age_tv)
	private TextView ageTv;

	@ViewInject(R.id.timing_coach_driveage_tv)
	private TextView driveAgeTv;

	@ViewInject(R.id.timing_coach_popular_tv)
	private TextView popularTv;

	@ViewInject(R.id.timing_coach_subject_type_tv)
	private TextView subjectTv;

	@ViewInject(R.id.timing_coach_car_name_tv)
	private TextView carNameTv;

	@ViewInject(R.id.timing_coach_sex_tv)
	private TextView sexTv;

	@ViewInject(R.id.timing_coach_course_tv)
	private TextView courseTv;

	@ViewInject(R.id.timing_coach_car_type_tv)
	private TextView carTypeTv;

	@ViewInject(R.id.timing_coach_city_tv)
	private TextView cityTv;

	@ViewInject(R.id.timing_coach_head_img)
	private ImageView headImg;

	@ViewInject(R.id.btn_timing_coach_call)
	private Button telBtn;

	private String trainerId;
	private TrainerNet net;
	/**
	 * Null until the detail reply arrives; both setInfo and the call button check it before use.
	 */
	private TimingTrainCarBean payBean;
	/**
	 * Passed unchanged to PhoneDialog.setPhoneNum.
	 */
	private int flag = 2;
	private CheckBox mBox;

	public TimingCoachDetailFragment() {
	}

	public TimingCoachDetailFragment(CheckBox box) {
		mBox = box;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_timing_coach_detail, container, false);
		// Injection must come before telBtn is used, or the listener call hits a null field.
		ViewUtils.inject(this, view);
		telBtn.setOnClickListener(this);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Built here because it needs the attached activity as context and this fragment as the
		// reply listener.
		net = new TrainerNet(getActivity(), this);
		trainerId = getActivity().getIntent().getStringExtra("trainerId");
		net.trainerDetail(Utils.getUserId(getActivity(), "USER_INFO"), trainerId);

	}

	private void setInfo() {
		// A null payBean, such as from an unparseable body, leaves every view at its layout text.
		if (payBean != null) {
			ageTv.setText("年　　龄 : " + payBean.getAge());
			cityTv.setText("城　　市 : " + payBean.getCity());
			driveAgeTv.setText("驾　　龄 : " + payBean.getCarAge());
			nameTv.setText("姓　　名：" + payBean.getName());
			popularTv.setText("人　　气 : " + payBean.getPopularity());
			schoolTv.setText("驾　　校 : " + payBean.getSchoolName());
			subjectTv.setText("培训科目 : " + payBean.getSubjectTypeName(payBean.getSubjectType()));
			carNameTv.setText("所属车辆 : " + payBean.getCarNum());
			areaTv.setText("区域：" + payBean.getDistrict());

			String sex = payBean.getSex();

			// Sex code: "0" shows 男, "1" shows 女, anything else including null shows 保密.
			if ("0".equals(sex)) {
				sexTv.setText("性　　别 : 男");
			} else if ("1".equals(sex)) {
				sexTv.setText("性　　别 : 女");
			} else {
				sexTv.setText("性　　别 : 保密");
			}

			courseTv.setText("所属课程 : " + payBean.getCourseName());
			carTypeTv.setText("培训车型 : " + payBean.getCarType());
			telTv.setText("手机号码 : " + payBean.getTel());
			String headImgUrl = payBean.getPhotoUrl();
			// A null or empty photo URL skips loading, keeping the layout image.
			if (headImgUrl != null && !headImgUrl.equals("")) {
				BitmapUtil util = new BitmapUtil(getActivity());
				util.roundedCornerBitmap(headImgUrl, headImg);
			}
		}

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.btn_timing_coach_call:
			// 拨打电话
			if (payBean == null || payBean.getTel() == null) {
				break;
			}
			// Tel may hold several numbers joined by commas; "111,222" gives two entries for the
			// dialog.
			String[] phoneNum = payBean.getTel().split(",");
			// Empty time arrays: this screen passes phone numbers only, with no time slots.
			String[] selectTime = new String[] {};
			String[] selectTimeId = new String[] {};
			PhoneDialog dialog = new PhoneDialog(getActivity());
			dialog.show();
			dialog.setPhoneNum(flag, getActivity(), phoneNum, selectTime, selectTimeId);
			break;
		default:
			break;
		}

	}

	@Override
	public void onSuccess(ZZResponseBean bean, int requestCode) {
		switch (requestCode) {
		case RequestCode.TRAINER_DETAIL:
			String body = bean.getRepBody();
			// JsonUtils maps the reply body to the bean; setInfo then fills the views from it.
			payBean = JsonUtils.resultData(body, TimingTrainCarBean.class);
			setInfo();
			break;

		default:
			break;
		}
		// The loading dialog is dismissed on the child manager after every reply, whatever the
		// request code.
		LoadingFragment.dismiss(getChildFragmentManager());
	}

	@Override
	public void onError(ResponseError error, int requestCode) {
		switch (requestCode) {
		case RequestCode.TRAINER_DETAIL:
			// The error can arrive after detach, and the toast needs a live activity.
			if (getActivity() != null) {
				ToastUtil.showToast(getActivity(), error.getErrorMsg());
			}
			break;

		default:
			break;
		}
		LoadingFragment.dismiss(getChildFragmentManager());
	}

}
