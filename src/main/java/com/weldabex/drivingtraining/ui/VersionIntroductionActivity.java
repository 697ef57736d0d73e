/*
 * Shows a fixed version introduction screen: it sets the title text in code, and tapping the back
 * image closes the activity.
 */
package com.weldabex.drivingtraining.ui;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldabex.drivingtraining.BaseFragmentActivity;
import com.weldabex.drivingtraining.R;

/**
 * 版本介绍
 * 
 */
public class VersionIntroductionActivity extends BaseFragmentActivity {
	private TextView tvTitleName;//头部名称
	private ImageView ivBack;//返回
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because window features cannot be requested after the
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_version_introduction);
		initView();
	}
	public void initView() {
		tvTitleName=(TextView) findViewById(R.id.tv_title_name);
		tvTitleName.setText("版本介绍");
		ivBack=(ImageView) findViewById(R.id.iv_back);
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
