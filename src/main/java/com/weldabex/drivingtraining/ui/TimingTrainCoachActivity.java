/*
 * Shows a coach page with two tabs sharing one frame: a day-picker fragment and a coach-detail
 * fragment. A checkbox marks the coach as a favourite. onCreate fetches the coach detail, sets the
 * checkbox from it and only then attaches the change listener, so setting the initial state sends
 * no request. onClick hides both fragments, then adds or shows the chosen one, keeping each
 * instance once created. Checkbox changes call isCollect, which sends a save or cancel request and
 * uses restoreCollect to put the box back when that request fails.
 */
package com.weldabex.drivingtraining.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldabex.drivingtraining.BaseFragmentActivity;
import com.weldabex.drivingtraining.R;
import com.weldabex.drivingtraining.bean.TimingTrainCarBean;
import com.weldabex.drivingtraining.fragment.TimingCoachDetailFragment;
import com.weldabex.drivingtraining.fragment.TimingTimeDayFragment;
import com.weldabex.drivingtraining.listener.ITimingCoachTimeListener;
import com.weldabex.drivingtraining.util.LoadingFragment;
import com.weldabex.drivingtraining.util.ToastUtil;
import com.weldabex.drivingtraining.util.Utils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 教练详情页面
 *
 */
public class TimingTrainCoachActivity extends BaseFragmentActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {
    private TextView titleTv, coachTimeTv, coachDetailTv;
    private ImageView backImg, coachTimeImg, coachDetailImg;
    private ITimingCoachTimeListener coachTimeListener;
    private CheckBox mcollect;// 收藏
    /**
     * 两个fragment
     **/
    private Fragment coachDetailFragment, coachTimeFragment;

    /**
     * 教练id
     **/
    private String trainerId;
    private TimingTrainCarBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timing_traincoach);
        initView();
        // getTrainerDetail needs trainerId, so it is read here before the request is sent.
        trainerId = getIntent().getExtras().getString("trainerId");
        getTrainerDetail(trainerId);
        // On first creation the time tab is added. After recreation the fragment manager has
        // already restored the fragments, so they are looked up by tag, and a simulated click on
        // the time tab hides both and shows the time one.
        if (savedInstanceState == null) {
            setDefaultFragment();
        } else {
            // 系统重建时找回已恢复的碎片，回到默认的标签页
            coachTimeFragment = getSupportFragmentManager().findFragmentByTag("time");
            coachDetailFragment = getSupportFragmentManager().findFragmentByTag("detail");
            onClick(coachTimeTv);
        }

    }

    private void initView() {
        titleTv = (TextView) findViewById(R.id.tv_title_name);
        backImg = (ImageView) findViewById(R.id.iv_back);

        titleTv.setText("教练详情");
        backImg.setOnClickListener(this);
        mcollect = (CheckBox) findViewById(R.id.collect);
        // 选择教练时间部分
        coachTimeTv = (TextView) findViewById(R.id.timing_coach_time_tv);
        coachTimeTv.setOnClickListener(this);

        // 教练个人介绍部分
        coachDetailTv = (TextView) findViewById(R.id.timing_coach_detail_tv);
        coachDetailTv.setOnClickListener(this);
        // 选择教练时间部分
        coachTimeImg = (ImageView) findViewById(R.id.timing_coach_time_img);
        // 教练个人介绍部分
        coachDetailImg = (ImageView) findViewById(R.id.timing_coach_detail_img);
        // Both tab indicators start hidden until setDefaultFragment or onClick makes one visible.
        coachTimeImg.setVisibility(View.INVISIBLE);
        coachDetailImg.setVisibility(View.INVISIBLE);
        trainerId = getIntent().getStringExtra("trainerId");
    }

    private void setDefaultFragment() {
        FragmentManager fm = getSupportFragmentManager();
        // 开启事务
        FragmentTransaction transaction = fm.beginTransaction();

        // 用ft.replace 和ft.add 的区别，首先add方法就是像容器里面添加一个Fragment，
        // 而replace 方法相当于里面包含了remove和add两个方法，就是先移除容器里面所有的
        // Fragment然后在添加一个fragment；
        coachTimeFragment = new TimingTimeDayFragment();
        /** A.添加到Activity **/
        transaction.add(R.id.timing_coach_frame, coachTimeFragment, "time");
        coachTimeImg.setVisibility(View.VISIBLE);
        transaction.commit();
    }

    @Override
    public void onClick(View v) {
        // Each click opens a transaction that first hides every fragment already created. A tab
        // case then shows or adds one and commits, while the back case finishes without
        // committing.
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // 先隐藏所有Fragment 在分别做显示
        if (coachDetailFragment != null) {
            transaction.hide(coachDetailFragment);

        }

        if (coachTimeFragment != null) {
            transaction.hide(coachTimeFragment);

        }
        switch (v.getId()) {

            case R.id.iv_back: {
                finish();
                break;
            }

            case R.id.timing_coach_time_tv: {
                // The first visit creates and adds the fragment; later visits only show it, so its
                // state survives tab switches.
                if (coachTimeFragment == null) {
                    coachTimeFragment = new TimingTimeDayFragment();
                    transaction.add(R.id.timing_coach_frame, coachTimeFragment, "time");
                } else {
                    transaction.show(coachTimeFragment);
                }
                coachTimeTv.setTextColor(Color.parseColor("#00abec"));
                coachDetailTv.setTextColor(Color.parseColor("#000000"));

                coachTimeImg.setVisibility(View.VISIBLE);
                coachDetailImg.setVisibility(View.INVISIBLE);
                transaction.commit();
                // The favourite checkbox is visible only on the detail tab.
                mcollect.setVisibility(View.GONE);
                break;
            }
            case R.id.timing_coach_detail_tv: {

                if (coachDetailFragment == null) {
                    // The detail fragment is given the favourite checkbox itself.
                    coachDetailFragment = new TimingCoachDetailFragment(mcollect);
                    transaction.add(R.id.timing_coach_frame, coachDetailFragment, "detail");
                } else {
                    transaction.show(coachDetailFragment);
                }
                coachDetailTv.setTextColor(Color.parseColor("#00abec"));
                coachTimeTv.setTextColor(Color.parseColor("#000000"));

                coachDetailImg.setVisibility(View.VISIBLE);
                coachTimeImg.setVisibility(View.INVISIBLE);
                transaction.commit();
                mcollect.setVisibility(View.VISIBLE);
                break;
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // A checked box sends the saveTrainer request, and an unchecked box sends cancelTrainer.
        if (isChecked) {
            isCollect("saveTrainer", isChecked);
        } else {
            isCollect("cancelTrainer", isChecked);
        }
    }

    /**
     * 恢复checkbox的状态，不再触发收藏请求
     */
    private void restoreCollect(boolean checked) {
        // The listener must be detached before setChecked and reattached afterwards. Otherwise
        // onCheckedChanged would fire and send another request.
        mcollect.setOnCheckedChangeListener(null);
        mcollect.setChecked(checked);
        mcollect.setOnCheckedChangeListener(TimingTrainCoachActivity.this);
    }

    /**
     * 收藏或取消收藏教练，失败时恢复checkbox的状态
     */
    public void isCollect(String path, final boolean ischeck) {
        LoadingFragment.showLodingDialog(this.getSupportFragmentManager(), this.getResources());
        HttpUtils http = new HttpUtils();
        // A cache expiry of 0 keeps the GET from being answered from the HTTP cache.
        http.configCurrentHttpCacheExpiry(0L);
        RequestParams params = new RequestParams();
        // The student id from USER_INFO and trainerId go in the query string, and path selects the
        // endpoint.
        params.addQueryStringParameter("studentId", Utils.getUserId(this, "USER_INFO"));
        params.addQueryStringParameter("trainerId", trainerId);
        http.send(HttpRequest.HttpMethod.GET,
                "http://203.0.113.10/DrivingTrainingReservation/api/v1/studentTrainer/" + path, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException exception, String msg) {
                        LoadingFragment.dismiss(TimingTrainCoachActivity.this.getSupportFragmentManager());
                        // On network failure the box is set to the opposite of the requested
                        // state. For example, a failed save leaves it unchecked.
                        restoreCollect(!ischeck);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;
                        try {
                            JSONObject object = new JSONObject(result);
                            // A resCode of 0 means success. Both branches show resMsg, but only a
                            // non-zero code or a body that fails to parse reverts the checkbox.
                            int code = object.getInt("resCode");
                            if (code == 0) {
                                ToastUtil.showToast(TimingTrainCoachActivity.this, object.optString("resMsg"));
                            } else {
                                ToastUtil.showToast(TimingTrainCoachActivity.this, object.optString("resMsg"));
                                restoreCollect(!ischeck);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            restoreCollect(!ischeck);
                        }
                        // Reached after both the success path and the parse-error path, so the
                        // dialog always closes once a response arrives.
                        LoadingFragment.dismiss(TimingTrainCoachActivity.this.getSupportFragmentManager());
                    }
                });
    }

    /**
     * 获取教练详情，根据是否已收藏设置checkbox的状态并注册监听
     */
    public void getTrainerDetail(String trainerid) {

        // Both ids are appended directly to the query string of the GET URL.
        String url = "http://203.0.113.10/DrivingTrainingReservation/api/t/v1/trainer/trainerDetail" + "?trainerId="
                + trainerid + "&studentId=" + Utils.getUserId(this, "USER_INFO");
        HttpUtils http = new HttpUtils();
        http.configCurrentHttpCacheExpiry(0L);
        http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

            // A failed detail request does nothing, so the change listener is never attached and
            // toggling the box sends no request.
            @Override
            public void onFailure(HttpException error, String msg) {

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject jsonO = new JSONObject(responseInfo.result);
                    if (jsonO.optInt("resCode") == 0) {
                        // An isSavedTrainer value of 1 marks the coach as already saved.
                        if (1 == jsonO.optJSONObject("repBody").optInt("isSavedTrainer")) {
                            mcollect.setChecked(true);
                        } else {
                            mcollect.setChecked(false);
                        }
                        // The listener is attached only after the initial state is set, and only
                        // when resCode is 0.
                        mcollect.setOnCheckedChangeListener(TimingTrainCoachActivity.this);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }

            }
        });
    }
}
