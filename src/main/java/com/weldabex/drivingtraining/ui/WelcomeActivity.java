/*
 * Shows the welcome screen; tapping the start button opens MainActivity.
 */
package com.weldabex.drivingtraining.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.weldabex.drivingtraining.BaseActivity;
import com.weldabex.drivingtraining.R;

/**
 * 第一次打开应用时的欢迎页，进入后打开主界面
 */
public class WelcomeActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		findViewById(R.id.btn_welcome_start).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		startActivity(new Intent(this, MainActivity.class));
		// Finishing here removes the welcome screen from the back stack, so Back on the main
		// screen does not return to it.
		finish();
	}
}
