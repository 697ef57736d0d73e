/*
 * Shows one trainer, chosen by the "trainerId" intent extra, as two tabs (time and detail) that
 * share one frame, plus a checkbox that saves or cancels the trainer as a favourite. onCreate
 * first asks the server whether the trainer is already saved, and the reply sets the checkbox
 * before its listener is attached. Each tab click hides both fragments, then adds or shows the
 * chosen one, reusing fragments found by the tags "time" and "detail". Each toggle sends
 * saveTrainer or cancelTrainer, and a failed request puts the box back through restoreCollect.
 */
package com.weldabex.drivingtraining.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldabex.drivingtraining.BaseFragmentActivity;
import com.weldabex.drivingtraining.R;
import com.weldabex.drivingtraining.bean.TimingTrainCarBean;
import com.weldabex.drivingtraining.fragment.CoachBucketDetailFragment;
import com.weldabex.drivingtraining.fragment.CoachTimeDayFragment;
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
 * 教练详情
 */
public class CoachDetailActivity extends BaseFragmentActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private TextView titleTv, coachTimeTv, coachDetailTv;
    private ImageView backImg, coachTimeImg, coachDetailImg;
    /**
     * Created lazily and kept for reuse; null means that tab's fragment has not been added yet.
     */
    private Fragment coachTimeFragment, coachDetailFragment;
    private TimingTrainCarBean bean;
    private boolean isCollect;
    private CheckBox mcollect;
    /**
     * Read from the intent and sent in both the detail request and the save/cancel requests.
     */
    private String trainerId;
    private int flag;
    private TimingTrainCarBean collBean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coach_bucket);
        trainerId = getIntent().getStringExtra("trainerId");
        getTrainerDetail(trainerId);
        initView();
        // After a recreation the fragment manager has already restored the fragments, so adding
        // them again would stack duplicates in the frame; the fields are re-linked by tag instead.
        if (savedInstanceState == null) {
            setDefaultFragment();
        } else {
            // 系统重建时找回已恢复的碎片，回到默认的标签页
            coachTimeFragment = getSupportFragmentManager().findFragmentByTag("time");
            coachDetailFragment = getSupportFragmentManager().findFragmentByTag("detail");
            // Selects the time tab as a fresh start would; if no "time" fragment was restored,
            // onClick creates one.
            onClick(coachTimeTv);
        }
    }

    /**
     * 初始化控件
     */
    private void initView() {
        titleTv = (TextView) findViewById(R.id.tv_title_name);
        backImg = (ImageView) findViewById(R.id.iv_back);
        titleTv.setText("教练详情");
        backImg.setOnClickListener(this);
        mcollect = (CheckBox) findViewById(R.id.collect);

        coachTimeTv = (TextView) findViewById(R.id.coach_bucket_time_tv);
        coachTimeTv.setOnClickListener(this);
        coachDetailTv = (TextView) findViewById(R.id.coach_bucket_detail_tv);
        coachDetailTv.setOnClickListener(this);
        coachTimeImg = (ImageView) findViewById(R.id.coach_bucket_time_img);
        coachDetailImg = (ImageView) findViewById(R.id.coach_bucket_detail_img);
        // Both tab indicators start hidden; setDefaultFragment or onClick makes the active one
        // visible.
        coachTimeImg.setVisibility(View.INVISIBLE);
        coachDetailImg.setVisibility(View.INVISIBLE);
    }

    /**
     * 设置默认显示的碎片
     */
    private void setDefaultFragment() {
        // Applies the same styling as the time case in onClick, but leaves the checkbox visibility
        // as the layout sets it.
        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();
        //默认显示教练时间
        coachTimeFragment = new CoachTimeDayFragment();
        transaction.add(R.id.coach_bucket_frame, coachTimeFragment, "time");
        coachTimeTv.setTextColor(Color.parseColor("#00abec"));
        coachDetailTv.setTextColor(Color.parseColor("#000000"));
        coachTimeImg.setVisibility(View.VISIBLE);
        transaction.commit();
    }

    /**
     * 点击事件监听
     */
    @Override
    public void onClick(View v) {
        // A new transaction is begun on every click; the back case finishes the activity without
        // committing it.
        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();
        // 暂时隐藏所有碎片
        if (null != coachDetailFragment)
            transaction.hide(coachDetailFragment);
        if (null != coachTimeFragment)
            transaction.hide(coachTimeFragment);

        switch (v.getId()) {
            //	退出按钮被点击
            case R.id.iv_back:
                finish();
                break;
            //教练时间按钮被点击
            case R.id.coach_bucket_time_tv:
                if (coachTimeFragment == null) {
                    coachTimeFragment = new CoachTimeDayFragment();
                    transaction.add(R.id.coach_bucket_frame, coachTimeFragment, "time");
                } else {
                    transaction.show(coachTimeFragment);
                }
                coachTimeTv.setTextColor(Color.parseColor("#00abec"));
                coachDetailTv.setTextColor(Color.parseColor("#000000"));
                coachTimeImg.setVisibility(View.VISIBLE);
                coachDetailImg.setVisibility(View.INVISIBLE);
                // The favourite checkbox is shown only while the detail tab is active.
                mcollect.setVisibility(View.GONE);
                transaction.commit();
                break;
            //教练详情按钮被点击
            case R.id.coach_bucket_detail_tv:
                if (coachDetailFragment == null) {
                    coachDetailFragment = new CoachBucketDetailFragment();
                    transaction.add(R.id.coach_bucket_frame, coachDetailFragment, "detail");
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
            default:
                break;
        }
    }

    public void getTrainerDetail(String trainerid) {
        // The student id comes from the stored "USER_INFO" data; both ids are joined into the
        // query string as they are.
        String url = "http://203.0.113.10/DrivingTrainingReservation/api/t/v1/trainer/trainerDetail?trainerId=" + trainerid + "&studentId=" + Utils.getUserId(CoachDetailActivity.this, "USER_INFO");
        HttpUtils http = new HttpUtils();
        // A cache expiry of 0 makes each visit fetch the current saved state instead of a cached
        // reply.
        http.configCurrentHttpCacheExpiry(0);
        http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String msg) {
                // On failure no listener is attached to the checkbox, so toggling it sends no
                // request.
                ToastUtil.showToast(CoachDetailActivity.this, "网络错误");
                LoadingFragment.dismiss(getSupportFragmentManager());
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject jsonO = new JSONObject(responseInfo.result);
                    // The reply is applied only when resCode is 0; isSavedTrainer 1 checks the
                    // box, and any other value, or a missing one (optInt gives 0), leaves it
                    // unchecked.
                    if (jsonO.optInt("resCode") == 0) {
                        JSONObject jsonObject = jsonO.optJSONObject("repBody");
                        int isSaved = jsonObject.optInt("isSavedTrainer");
                        if (1 == isSaved) {
                            mcollect.setChecked(true);
                        } else {
                            mcollect.setChecked(false);
                        }
                        // Attached only after setChecked, so setting the initial state does not
                        // fire a save or cancel request.
                        mcollect.setOnCheckedChangeListener(CoachDetailActivity.this);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // isChecked is the box's new state: checking sends saveTrainer and unchecking sends
        // cancelTrainer.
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
        // Without detaching the listener, setChecked would call onCheckedChanged and send the
        // opposite request.
        mcollect.setOnCheckedChangeListener(null);
        mcollect.setChecked(checked);
        mcollect.setOnCheckedChangeListener(CoachDetailActivity.this);
    }

    public void isCollect(String path, final boolean ischeck) {
        // The loading dialog is dismissed in both callbacks, whatever the outcome.
        LoadingFragment.showLodingDialog(getSupportFragmentManager(), getResources());
        HttpUtils http = new HttpUtils();
        http.configCurrentHttpCacheExpiry(0);
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("studentId", Utils.getUserId(CoachDetailActivity.this, "USER_INFO"));
        // String.valueOf turns a missing extra into the text "null".
        params.addQueryStringParameter("trainerId", String.valueOf(trainerId));
        http.send(HttpRequest.HttpMethod.GET, "http://203.0.113.10/DrivingTrainingReservation/api/v1/studentTrainer/" + path,
                params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        //请求成功后调用的方法
                        String result = responseInfo.result;
                        try {
                            JSONObject object = new JSONObject(result);
                            int code = object.getInt("resCode");
                            // Only resCode 0 keeps the new state. For example, checking the box
                            // sends saveTrainer; if the reply has resCode 1, the server message is
                            // shown and restoreCollect(false) unchecks the box without sending
                            // cancelTrainer.
                            if (code == 0) {
                                ToastUtil.showToast(CoachDetailActivity.this, object.optString("resMsg"));
                            } else {
                                ToastUtil.showToast(CoachDetailActivity.this, object.optString("resMsg"));
                                restoreCollect(!ischeck);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // An unparsable body, or one without resCode (getInt throws), also
                            // puts the box back to its previous state.
                            restoreCollect(!ischeck);
                        }
                        LoadingFragment.dismiss(getSupportFragmentManager());
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        //请求失败后调用的方法
                        LoadingFragment.dismiss(getSupportFragmentManager());
                        // A network failure reverts the checkbox without showing any message.
                        restoreCollect(!ischeck);
                    }
                });
    }


}
