/*
 * Shows the bookable hour slots of a coach for one training day and books the slots the user
 * ticks. The launching intent supplies parallel lists of dates and schedule ids plus a starting
 * index. The arrows step that index, refresh the date and weekday labels and call getHour, which
 * requests the slots for the current schedule id through net. Replies arrive in onSuccess, which
 * rebuilds the adapter and clears the selection. Ticked slots gather in selectedList, and the
 * confirm button checks login and ID-card data before orderSubmit sends them through
 * mZZSubscribeNet, whose replies go to ZZSubscribeNetListener.
 */
package com.weldabex.drivingtraining.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldabex.drivingtraining.BaseActivity;
import com.weldabex.drivingtraining.R;
import com.weldabex.drivingtraining.adapter.TimingCoachHourAdapter;
import com.weldabex.drivingtraining.bean.TimingCoachHourBean;
import com.weldabex.drivingtraining.bean.TimingTrainCarBean;
import com.weldabex.drivingtraining.net.RequestCode;
import com.weldabex.drivingtraining.net.model.SubscribeNet;
import com.weldabex.drivingtraining.util.LoadingFragment;
import com.weldabex.drivingtraining.util.ToastUtil;
import com.weldabex.drivingtraining.util.Utils;
import com.weldabex.library.net.base.ResponseError;
import com.weldabex.library.net.base.UIDataListener;
import com.weldabex.library.net.xy.XYResponseBean;
import com.weldabex.library.net.zz.ZZResponseBean;
import com.weldabex.library.util.JsonUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class TimingTimeHourActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, UIDataListener<XYResponseBean>,
        TimingCoachHourAdapter.TimingCoachTimeSelectListener {
    private ListView listView;
    /**
     * net carries the slot-list request and reports to this activity, while mZZSubscribeNet
     * carries the booking and reports to mListener, so each response type has its own callbacks.
     */
    private SubscribeNet net, mZZSubscribeNet;
    private TimingCoachHourAdapter hourAdapter;
    private List<TimingCoachHourBean> hourList;
    /**
     * Static, so the selection belongs to the class rather than to one screen. Reloading a day's
     * slots in onSuccess empties it.
     */
    private static List<TimingCoachHourBean> selectedList = new ArrayList<TimingCoachHourBean>();
    private TextView tvTitle, tvDate, tvWeek, tvTrainAddress;
    /**
     * scheduleId is always taken from idList at mPosition and is what getHour sends.
     */
    private String scheduleId = "", trainaddress = "";
    /**
     * Index into both dateList and idList for the day shown. The arrow handlers keep it between 0
     * and dateList.size() - 1.
     */
    private int mPosition;
    private ImageView ivBack, imgLeft, imgRight;
    private RelativeLayout rlDate;
    private Button btnConfirm;
    private ZZSubscribeNetListener mListener;
    private TimingTrainCarBean bean;
    private List<Integer> idList;
    private List<String> dateList;
    private String trainerId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timing_time_hour);
        // The first request object hands XYResponseBean replies to this activity, and the second
        // hands ZZResponseBean replies to the inner listener.
        net = new SubscribeNet(this, this);
        mListener = new ZZSubscribeNetListener();
        mZZSubscribeNet = new SubscribeNet(this, mListener, null);
        // initView must run before getHour, because it sets scheduleId from the intent extras.
        initView();
        getHour();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.timingtime_hour_left_img:

                // The left arrow does nothing on the first day. Leaving the last day re-enables
                // the right arrow before the index moves.
                if (mPosition != 0) {
                    if (mPosition == dateList.size() - 1) {
                        imgRight.setBackgroundResource(R.drawable.filter_right_btn_yes);
                    }
                    mPosition--;
                    tvDate.setText(dateList.get(mPosition));
                    try {
                        // The weekday is derived from the date text. If parsing fails, the error
                        // is only logged and the previous weekday text stays.
                        tvWeek.setText(Utils.dateToWeek(tvDate.getText().toString()));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // Reading idList at the same index as dateList keeps the requested schedule
                    // aligned with the date shown.
                    scheduleId = idList.get(mPosition).toString();
                    if (mPosition == 0) {
                        imgLeft.setBackgroundResource(R.drawable.filter_left_btn_no);
                        imgRight.setBackgroundResource(R.drawable.filter_right_btn_yes);
                    }
                    // Every move reloads the slots, and that reload also clears the current
                    // selection.
                    getHour();
                }

                break;
            case R.id.timingtime_hour_right_img: {
                // Mirrors the left arrow: nothing happens on the last day, and leaving day 0
                // re-enables the left arrow.
                if (mPosition != dateList.size() - 1) {
                    if (mPosition == 0) {
                        imgLeft.setBackgroundResource(R.drawable.filter_left_btn_yes);
                    }
                    mPosition++;
                    tvDate.setText(dateList.get(mPosition));
                    try {
                        tvWeek.setText(Utils.dateToWeek(tvDate.getText().toString()));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    scheduleId = idList.get(mPosition).toString();
                    if (mPosition == dateList.size() - 1) {
                        imgRight.setBackgroundResource(R.drawable.filter_right_btn_no);
                    }
                    getHour();
                }
            }
            break;
            case R.id.timingtime_hour_confirm_btn:

                // Login state and ID card are read from the USER_INFO preferences. An idCard that
                // is missing, empty or stored as the text "null" counts as not filled in.
                SharedPreferences preferences = getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
                String idCard = preferences.getString("idCard", "");
                boolean isLogin = preferences.getBoolean("isLogin", false);
                if (isLogin) {
                    if ("".equals(idCard) || "null".equals(idCard) || idCard == null) {
                        ToastUtil.showToast(this, "请在个人中心中完善个人信息");
                        // 如果未填写身份证信息
                        // 跳转至学员信息中心填写身份信息
                        Intent intentToPersonInformation = new Intent(TimingTimeHourActivity.this,
                                PersonInformationActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("tag", 2);
                        intentToPersonInformation.putExtras(bundle);
                        startActivity(intentToPersonInformation);
                        overridePendingTransition(R.anim.activity_open, 0);
                    } else {
                        orderSubmit();
                    }

                } else {
                    // A user who is not logged in is sent to the login screen, and nothing is
                    // submitted.
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                }

                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 列表有头部视图，位置减一
        position = position - 1;
        // The header row arrives here as -1 and is ignored.
        if (position >= 0) {
            TimingCoachHourBean bean = (TimingCoachHourBean) hourAdapter.getItem(position);
            // 如果是已经过期了的时间段，不能选择
            if (null == bean || bean.isOverdue()) {
                return;
            }
            // 如果时间段约满不可再约
            else if (bean != null && bean.getStudentCount() >= bean.getCoursePeople()) {
                return;
            } else {
                CheckBox cb = (CheckBox) view.findViewById(R.id.item_timing_coachhour_cb);
                cb.setClickable(true);
                // The row checkbox's current state decides the toggle. If it is checked, the slot
                // leaves selectedList and its flag is cleared; otherwise the slot is added and
                // flagged.
                if (cb.isChecked()) {
                    selectedList.remove(hourList.get(position));
                    hourList.get(position).setIsCheck(false);
                } else {
                    selectedList.add(hourList.get(position));
                    hourList.get(position).setIsCheck(true);
                }
                hourAdapter.notifyDataSetChanged();
            }

        }

    }

    private void initView() {
        // Starts empty so that onSuccess can clear it on the first load.
        hourList = new ArrayList<TimingCoachHourBean>();
        Bundle bundle = getIntent().getExtras();
        dateList = new ArrayList<String>();
        idList = new ArrayList<Integer>();
        // The empty lists created above are replaced by the intent's lists. These must be
        // index-aligned, and position must be a valid index into both.
        dateList = bundle.getStringArrayList("dateList");
        idList = bundle.getIntegerArrayList("idList");
        bean = (TimingTrainCarBean) bundle.getSerializable("timing");
        mPosition = bundle.getInt("position");
        scheduleId = String.valueOf(idList.get(mPosition));
        trainerId = bundle.getString("trainerId");
        tvTitle = (TextView) findViewById(R.id.tv_title_name);
        tvTitle.setText("培训时段");
        ivBack = (ImageView) findViewById(R.id.iv_back);
        listView = (ListView) findViewById(R.id.timingtime_hour_listview);
        tvDate = (TextView) findViewById(R.id.timingtime_hour_date_tv);
        tvWeek = (TextView) findViewById(R.id.timingtime_hour_week_tv);
        tvTrainAddress = (TextView) findViewById(R.id.timingtime_hour_trainaddress_tv);
        imgLeft = (ImageView) findViewById(R.id.timingtime_hour_left_img);
        imgRight = (ImageView) findViewById(R.id.timingtime_hour_right_img);
        rlDate = (RelativeLayout) findViewById(R.id.timingtime_hour_date_rl);
        btnConfirm = (Button) findViewById(R.id.timingtime_hour_confirm_btn);

        tvDate.setText(dateList.get(mPosition));
        try {
            tvWeek.setText(Utils.dateToWeek(dateList.get(mPosition)));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        ivBack.setOnClickListener(this);
        imgLeft.setOnClickListener(this);
        imgRight.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
        listView.setOnItemClickListener(this);

        // Sets the initial arrow states: index 0 disables left, index 6 disables right, and any
        // other index enables both.
        if (mPosition == 0) {
            imgLeft.setBackgroundResource(R.drawable.filter_left_btn_no);
            imgRight.setBackgroundResource(R.drawable.filter_right_btn_yes);
        } else if (mPosition == 6) {
            imgLeft.setBackgroundResource(R.drawable.filter_left_btn_yes);
            imgRight.setBackgroundResource(R.drawable.filter_right_btn_no);
        } else {
            imgLeft.setBackgroundResource(R.drawable.filter_left_btn_yes);
            imgRight.setBackgroundResource(R.drawable.filter_right_btn_yes);
        }

        // This header view is why onItemClick subtracts one from the row position.
        View view = LayoutInflater.from(this).inflate(R.layout.item_timing_coach_hour_headview, null);
        listView.addHeaderView(view);
    }

    private void getHour() {
        // The loading dialog shown here is dismissed in onSuccess or onError.
        LoadingFragment.showLodingDialog(this.getSupportFragmentManager(), getResources());
        net.getHourList(scheduleId);

    }

    private void orderSubmit() {
        // Builds a bracketed, comma-separated list of the selected slot ids. For ids 12 and 15,
        // the loop gives "[12,15," and the substring cuts the last comma, giving "[12,15]". That
        // list is sent with the user id, "2" and trainerId.
        String selectTime = "[";
        // With nothing selected, only a toast is shown: no loading dialog and no request.
        if (selectedList.size() != 0) {
            LoadingFragment.showLodingDialog(this.getSupportFragmentManager(), getResources());
            for (int i = 0; i < selectedList.size(); i++) {
                TimingCoachHourBean hour = selectedList.get(i);
                long timeId = hour.getId();
                selectTime = selectTime + timeId + ",";
            }
            selectTime = selectTime.substring(0, selectTime.length() - 1) + "]";
            mZZSubscribeNet.orderSubmit(selectTime, Utils.getUserId(this, "USER_INFO"), "2", trainerId);
        } else {
            ToastUtil.showToast(this, "请选择时间段");
            return;
        }
    }

    @Override
    public void onSuccess(XYResponseBean bean, int requestCode) {
        switch (requestCode) {
            case RequestCode.TRAINER_HOUR:
                // Both the slots and the selection are cleared before parsing, so the previous
                // day's rows and ticks do not carry over.
                hourList.clear();
                selectedList.clear();
                if (hourAdapter != null) {
                    hourAdapter.notifyDataSetChanged();
                }
                try {
                    // Any parse error is caught and logged, leaving hourList as the emptied list.
                    hourList = JsonUtils.getList(bean.getData(), TimingCoachHourBean.class);
                    // An adapter is built only when slots exist. The training address comes from
                    // the first slot and is shown only when it is non-empty.
                    if (hourList.size() > 0) {
                        hourAdapter = new TimingCoachHourAdapter(this, hourList);
                        hourAdapter.setTimingCoachTimeSelectListener(this);
                        listView.setAdapter(hourAdapter);
                        trainaddress = hourList.get(0).getTrainAddress();
                        if (trainaddress != null && !trainaddress.equals("")) {
                            tvTrainAddress.setText("培训场地 : " + trainaddress);
                            hourAdapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
        // The dialog is dismissed for every request code that reaches this method.
        LoadingFragment.dismiss(this.getSupportFragmentManager());
    }

    @Override
    public void onError(ResponseError error, int requestCode) {
        // Every error shows the server message and closes the loading dialog.
        ToastUtil.showToast(this, error.getErrorMsg());
        LoadingFragment.dismiss(this.getSupportFragmentManager());
    }

    @Override
    public void onSelect(TimingCoachHourBean bean, CheckBox cb) {
        if (cb.isChecked()) {
            selectedList.add(bean);
        } else {
            selectedList.remove(bean);
        }

    }

    /**
     * Handles replies to the booking submission. On success it shows a toast and opens the order
     * detail screen with the reply body; on failure it shows the error message.
     */
    class ZZSubscribeNetListener implements UIDataListener<ZZResponseBean> {

        @Override
        public void onSuccess(ZZResponseBean bean, int requestCode) {
            switch (requestCode) {
                case RequestCode.TIMING_TRAINER_ORDER:
                    ToastUtil.showToast(TimingTimeHourActivity.this, "预约成功");
                    Intent intent = new Intent(TimingTimeHourActivity.this, TimingOrderDetailActivity.class);
                    intent.putExtra("timingOrderDetail", bean.getRepBody());
                    startActivity(intent);
                    LoadingFragment.dismiss(TimingTimeHourActivity.this.getSupportFragmentManager());
                    break;

            }
        }

        @Override
        public void onError(ResponseError error, int requestCode) {
            switch (requestCode) {
                case RequestCode.TIMING_TRAINER_ORDER:
                    ToastUtil.showToast(TimingTimeHourActivity.this, error.getErrorMsg());
                    LoadingFragment.dismiss(TimingTimeHourActivity.this.getSupportFragmentManager());
                    break;

            }
        }

    }
}
