/*
 * Shows the order confirmation screen. initView binds the title bar, the confirm button and text
 * views for the school, subject, car type, coach, appointment date and time slot, site and charge.
 * It routes clicks from the confirm button and the back arrow to onClick, which closes the screen
 * when the back arrow is tapped.
 */
package com.weldabex.drivingtraining.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldabex.drivingtraining.BaseActivity;
import com.weldabex.drivingtraining.R;

/**
 * 订单确认界面
 */
public class FormConfirm extends BaseActivity implements View.OnClickListener {
    private Button btnConfirm;
    private ImageView ivBack;
    private TextView tvTitleName,tvDrivingSchool,tvSubject,tvCarType,tvCoach,tvAppointmentTime,tvAppointmentBucket,tvSite,tvCharge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_form_confirm);
        initView();
    }

    public void initView(){
        btnConfirm = (Button)findViewById(R.id.btn_form_comfirm_submit);
        tvTitleName = (TextView) findViewById(R.id.tv_title_name);
        // The title text is set in code on the shared title-bar view, tv_title_name.
        tvTitleName.setText("订单确认");
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvDrivingSchool = (TextView) findViewById(R.id.tv_form_confirm_school_name);
        tvSubject = (TextView) findViewById(R.id.tv_form_confirm_subject);
        tvCarType = (TextView) findViewById(R.id.tv_form_confirm_car_type);
        tvCoach = (TextView) findViewById(R.id.tv_form_confirm_coach);
        tvAppointmentTime = (TextView) findViewById(R.id.tv_appointment_time);
        tvAppointmentBucket = (TextView) findViewById(R.id.tv_appointment_time_bucket);
        tvSite = (TextView) findViewById(R.id.tv_form_confirm_site);
        tvCharge = (TextView) findViewById(R.id.tv_form_confirm_time_charge);
        btnConfirm.setOnClickListener(this);
        ivBack.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
      // Clicks are dispatched by view id. finish() returns to whichever screen started this one.
      int id = v.getId();
        switch (id){
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
