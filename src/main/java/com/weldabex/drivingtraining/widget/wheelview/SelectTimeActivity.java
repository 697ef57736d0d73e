/*
 * Lets the user pick a start day and an end day, both no earlier than today and with the start not
 * after the end, and returns them as yyyy-MM-dd strings. Optional start and end extras preset the
 * two days. Each field opens its own TimePopupWindow, whose callback checks the pick against today
 * and the other field before storing it in dateStart or dateEnd and showing it. The title bar's
 * right text sends both shown strings back with result code 1001 and finishes.
 */
package com.weldabex.drivingtraining.widget.wheelview;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldabex.drivingtraining.BaseFragmentActivity;
import com.weldabex.drivingtraining.R;
import com.weldabex.drivingtraining.util.ToastUtil;
import com.weldabex.drivingtraining.widget.TitleBar;
import com.weldabex.library.util.DateUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressWarnings("deprecation")
public class SelectTimeActivity extends BaseFragmentActivity {
	private TitleBar mTitleBar;
	private TextView tvTimeStart;
	private TextView tvTimeEnd;
	private TimePopupWindow pwTimeStart;
	private TimePopupWindow pwTimeEnd;
	private LinearLayout mLayoutEnd;
	private LinearLayout mLayoutStart;
	
	private Date dateStart;   //记录开始的时间 
	private Date dateEnd;     //记录结束的时间
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_time);
		initView();
	}
	
	
	
	private void initView(){
		initTitleBar();
		mLayoutEnd=(LinearLayout)findViewById(R.id.layout_end);
		mLayoutStart=(LinearLayout)findViewById(R.id.layout_start);
		tvTimeStart = (TextView)findViewById(R.id.tvTimeStart);
		tvTimeEnd = (TextView)findViewById(R.id.tvTimeEnd);
		pwTimeStart = new TimePopupWindow(this,TimePopupWindow.Type.YEAR_MONTH_DAY);
		pwTimeStart.setTime(new Date()); // 默认系统时间 
		String start = getIntent().getStringExtra("start");  
		String end = getIntent().getStringExtra("end");  
		dateStart = new Date();
		
		if(start!=null && !start.equals("")){
			// Strings in yyyy-MM-dd form compare character by character in the same order as the
			// days they name, since every field is fixed-width and the year comes first; a preset
			// earlier than today is ignored and today is kept.
			if(start.compareTo(getTime(dateStart)) >= 0){  //传进来时间不小于系统时间，说明传入的时间在筛选范围内。将具体 传进来的时间显示出来
				dateStart = new Date(DateUtil.formatTimeToLong(start, "yyyy-MM-dd"));
			}
		}
		
		dateEnd = new Date();
		if(end!=null && !end.equals("")){
			if(end.compareTo(getTime(dateEnd)) >= 0){  //传进来时间不小于系统时间，说明传入的时间在筛选范围内。将具体 传进来的时间显示出来
				dateEnd = new Date(DateUtil.formatTimeToLong(end, "yyyy-MM-dd"));
			}
		}
		tvTimeStart.setText(getTime(dateStart));
		tvTimeEnd.setText(getTime(dateEnd));		
		
		//时间选择后回调
		pwTimeStart.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date) {
				// A start pick is kept only when it is not before DateUtil.getTodayBaseTime() and
				// not after the current end; otherwise a toast explains and the old value stays.
				if(date.getTime()>=DateUtil.getTodayBaseTime()){
					if(dateEnd != null){
						if(date.getTime()<=dateEnd.getTime()){
							dateStart = date;
							tvTimeStart.setText(getTime(date));
						}else{
							ToastUtil.showToast(getApplicationContext(),"开始日期不能大于结束日期");
						}
					}else {
						dateStart = date;
						tvTimeStart.setText(getTime(date));
					}	
				}else{
					ToastUtil.showToast(getApplicationContext(),"开始日期不能小于今天");
				}
			}
		});
		mLayoutStart.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// 选择开始时间
				pwTimeStart.showAtLocation(tvTimeStart, Gravity.BOTTOM, 0, 0, new Date());
			}
		});
		
		pwTimeEnd = new TimePopupWindow(this,TimePopupWindow.Type.YEAR_MONTH_DAY);
		pwTimeEnd.setTime(new Date()); // 默认系统时间 
        //时间选择后回调
		pwTimeEnd.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date) {
				if(date.getTime()>=DateUtil.getTodayBaseTime()){
					if(dateStart != null ){
						// An end on the same day as the start is allowed, so a one-day range is
						// valid.
						if(date.getTime()>=dateStart.getTime()){
							dateEnd = date;
							tvTimeEnd.setText(getTime(date));
						}else{
							ToastUtil.showToast(getApplicationContext(),"结束日期不能小于开始日期");
						}
					}else{
						dateEnd = date;
						tvTimeEnd.setText(getTime(date));
					}
				}else{
					ToastUtil.showToast(getApplicationContext(),"结束日期不能小于今天");
				}
			}
		});
        mLayoutEnd.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// 选择结束时间 
				pwTimeEnd.showAtLocation(tvTimeEnd, Gravity.BOTTOM, 0, 0, new Date());
			}
        });
	}
	
	private void initTitleBar(){
		mTitleBar = (TitleBar)findViewById(R.id.titlebar);
		mTitleBar.setTitleText("选择起止日期");
		mTitleBar.setRightText("确定");
		// Enabling finishing makes the back icon close the screen without setting a result, so
		// only the right text delivers one.
		mTitleBar.setEnableFinished(true);
		mTitleBar.setOnRightClickListener(new TitleBar.OnRightClickListener() {
			@Override
			public void onRightClick() {
				Intent intent = new Intent();
				intent.putExtra("start", tvTimeStart.getText().toString());
				intent.putExtra("end", tvTimeEnd.getText().toString());
				// The caller must check for result code 1001; the extras carry the texts exactly
				// as displayed.
				setResult(1001, intent);
				finish();
			}
		});
	}
	
	
	
	/**
	 * Formats a date as yyyy-MM-dd in the default time zone, the same form used for the extras and
	 * for the preset comparison.
	 */
	@SuppressWarnings("deprecation")
	public static String getTime(Date date) {//可根据需要自行截取数据显示
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		return format.format(date); 
    }
}
