/*
 * Shows one trainer's details to the logged-in student and lets the student call that trainer.
 * After the activity is created, it reads trainerId from the activity intent and userId from the
 * "USER_INFO" preferences, shows a loading dialog and asks TrainerNet for the details. The result
 * arrives through the UIDataListener callbacks, keyed by RequestCode.TRAINER_DETAIL. onSuccess
 * parses the body into payBean and fills the labelled text views and the head image. The call
 * button reads payBean, so it does nothing until that response has arrived.
 */
package com.weldabex.drivingtraining.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldabex.drivingtraining.R;
import com.weldabex.drivingtraining.bean.TimingTrainCarBean;
import com.weldabex.drivingtraining.net.RequestCode;
import com.weldabex.drivingtraining.net.model.TrainerNet;
import com.weldabex.drivingtraining.util.BitmapUtil;
import com.weldabex.drivingtraining.util.LoadingFragment;
import com.weldabex.drivingtraining.util.ToastUtil;
import com.weldabex.drivingtraining.widget.PhoneDialog;
import com.weldabex.library.net.base.ResponseError;
import com.weldabex.library.net.base.UIDataListener;
import com.weldabex.library.net.zz.ZZResponseBean;
import com.weldabex.library.util.JsonUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class CoachBucketDetailFragment extends BaseFragment implements UIDataListener<ZZResponseBean> {


    @ViewInject(R.id.coach_detail_sex_tv)
    private TextView sexTv;
    @ViewInject(R.id.coach_detail_name_tv)
    private TextView nameTv;
    @ViewInject(R.id.coach_detail_age_tv)
    private TextView ageTv;
    @ViewInject(R.id.coach_detail_driveage_tv)
    private TextView driveAgeTv;
    @ViewInject(R.id.coach_detail_subject_tv)
    private TextView subjectTv;
    @ViewInject(R.id.coach_detail_popular_tv)
    private TextView popularTv;
    @ViewInject(R.id.coach_detail_car_tv)
    private TextView carTv;
    @ViewInject(R.id.coach_detail_course_tv)
    private TextView courseTv;
    @ViewInject(R.id.coach_detail_cattype_tv)
    private TextView carTypeTv;
    @ViewInject(R.id.coach_detail_city_tv)
    private TextView cityTv;
    @ViewInject(R.id.coach_detail_area_tv)
    private TextView areaTv;
    @ViewInject(R.id.coach_detail_school_tv)
    private TextView schoolTv;
    @ViewInject(R.id.coach_detail_tel_tv)
    private TextView telTv;
    @ViewInject(R.id.coach_detail_head_img)
    private ImageView headImg;

    @ViewInject(R.id.coach_detail_call_btn)
    private Button callBtn;

    /**
     * Falls back to an empty string when no userId is stored in preferences.
     */
    private String studentId;
    private String trainerId;

    /**
     * Created in onActivityCreated with this fragment as listener, so responses come back to
     * onSuccess and onError.
     */
    private TrainerNet net;
    /**
     * Stays null until a TRAINER_DETAIL response succeeds; onClick relies on this to ignore early
     * taps.
     */
    private TimingTrainCarBean payBean;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_coach_bucket_detail, container, false);
        // Must run before any view field is used; it also binds the @OnClick handler for the call
        // button.
        ViewUtils.inject(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        SharedPreferences sp = getActivity().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        trainerId = getActivity().getIntent().getStringExtra("trainerId");
        studentId = sp.getString("userId", "");
        net = new TrainerNet(getActivity(), this);
        // The request is sent on every onActivityCreated, so a recreated fragment loads the
        // details again.
        getTrainerDetail();
    }

    /**
     * A null bean leaves every view as it was laid out.
     */
    private void setInfo(TimingTrainCarBean payBean) {
        if (payBean != null) {
            // Sex codes "0", "1" and "2" map to male, female and an empty value; any other code
            // leaves sexTv unchanged.
            if (payBean.getSex().equals("0")) {
                sexTv.setText("性　　别 : 男");
            } else if (payBean.getSex().equals("1")) {
                sexTv.setText("性　　别 : 女");
            } else if (payBean.getSex().equals("2")) {
                sexTv.setText("性　　别 : ");
            }

            nameTv.setText("姓　　名 : " + payBean.getName());
            ageTv.setText("年　　龄 : " + payBean.getAge());
            driveAgeTv.setText("驾　　龄 : " + payBean.getCarAge());
            // The subject label comes from the bean's own mapping of its subject type code.
            subjectTv.setText("培训科目 : " + payBean.getSubjectTypeName(payBean.getSubjectType()));
            popularTv.setText("人　　气 : " + payBean.getPopularity());
            carTv.setText("所属车辆 ：" + payBean.getCarNum());
            courseTv.setText("所属课程 : " + payBean.getCourseName());
            carTypeTv.setText("培训车型 : " + payBean.getCarType());
            cityTv.setText("城　　市 : " + payBean.getCity());
            areaTv.setText("区　　域 : " + payBean.getDistrict());
            schoolTv.setText("驾　　校 : " + payBean.getSchoolName());
            telTv.setText("手机号码 : " + payBean.getTel());
            String headImgUrl = payBean.getPhotoUrl();
            // The head image is loaded only for a non-empty URL; otherwise the layout's image
            // stays.
            if (headImgUrl != null && !headImgUrl.equals("")) {
                BitmapUtil util = new BitmapUtil(getActivity());
                util.roundedCornerBitmap(headImgUrl, headImg);
            }

        }

    }

    private void getTrainerDetail() {
        // Shown on the child fragment manager, the same one both callbacks dismiss it from.
        LoadingFragment.showLodingDialog(getChildFragmentManager(), getResources());
        net.trainerDetail(studentId, trainerId);
    }

    @OnClick(R.id.coach_detail_call_btn)
    public void onClick(View v) {
        // Ignores taps before the details arrive, or when no phone number is present.
        if (payBean == null || payBean.getTel() == null) {
            return;
        }
        PhoneDialog dialog = new PhoneDialog(getActivity());
        dialog.show();
        // The phone field may hold several numbers separated by commas; for example, "a,b" gives
        // two entries to choose from.
        dialog.setPhoneNum(2, getActivity(),
                payBean.getTel().split(","), new String[] {},
                new String[] {});
    }

    @Override
    public void onSuccess(ZZResponseBean response, int requestCode) {
        switch (requestCode) {
            case RequestCode.TRAINER_DETAIL:
                String body = response.getRepBody();
                payBean = JsonUtils.resultData(body, TimingTrainCarBean.class);
                setInfo(payBean);
                break;
        }
        // The dialog is dismissed for every request code, not only TRAINER_DETAIL.
        LoadingFragment.dismiss(getChildFragmentManager());
    }

    @Override
    public void onError(ResponseError error, int requestCode) {
        switch (requestCode) {
            case RequestCode.TRAINER_DETAIL:
                // The response can arrive after the fragment is detached, when getActivity()
                // returns null and no toast can be shown.
                if (getActivity() != null) {
                    ToastUtil.showToast(getActivity(), error.getErrorMsg());
                }
                break;
        }
        // Dismissed on errors too, so a failed request does not leave the loading dialog open.
        LoadingFragment.dismiss(getChildFragmentManager());
    }
}
