/*
 * Offers a choice between two subjects and returns the one tapped to the caller. Tapping either
 * text view finishes with result code 500, putting 2 or 3 in the subjectType extra and the view's
 * shown text in the subjectName extra. The title bar text is set to 选择科目, with
 * setEnableFinished(true).
 */
package com.weldabex.drivingtraining.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.weldabex.drivingtraining.BaseFragmentActivity;
import com.weldabex.drivingtraining.R;
import com.weldabex.drivingtraining.widget.TitleBar;

public class SelectKMActivity extends BaseFragmentActivity implements
		View.OnClickListener {
	/**
	 * This is passed as the resultCode of setResult, so the caller receives 500 rather than
	 * RESULT_OK.
	 */
	private static final int KM_CODE = 500;
	private TitleBar mTitleBar;
	private TextView tvKM2;
	private TextView tvKM3;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ts_filter_km);
		initTitleBar();
		tvKM2 = (TextView) findViewById(R.id.tsfilter_km2_tv);
		tvKM3 = (TextView) findViewById(R.id.tsfilter_km3_tv);
		tvKM2.setOnClickListener(this);
		tvKM3.setOnClickListener(this);
	}

	private void initTitleBar() {
		// 初始化标题栏
		mTitleBar = (TitleBar) findViewById(R.id.titlebar);
		mTitleBar.setTitleText("选择科目");
		mTitleBar.setEnableFinished(true);
	}
	@Override
	public void onClick(View v) {
		// A single Intent serves both subject cases. The back case finishes without setResult, so
		// the caller gets RESULT_CANCELED.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.tsfilter_km2_tv:
			// subjectType is the number tied to the tapped view, and subjectName copies that
			// view's text as shown.
			intent.putExtra("subjectType", 2);
			intent.putExtra("subjectName", tvKM2.getText().toString());
			setResult(KM_CODE, intent);
			finish();
			break;
		case R.id.tsfilter_km3_tv:
			intent.putExtra("subjectType", 3);
			intent.putExtra("subjectName", tvKM3.getText().toString());
			setResult(KM_CODE, intent);
			finish();
			break;

		}
	}
}
