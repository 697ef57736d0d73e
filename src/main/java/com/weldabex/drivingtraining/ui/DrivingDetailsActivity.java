/*
 * Shows a driving school's details as two tabs, each backed by a fragment in
 * driving_details_container: TrainingPackageFragment under the tag "taoCan" and
 * DrivingSchoolIntroductionFragment under "jieShao". On a fresh start setDefaultFragment adds the
 * package fragment. After recreation the fragments are found by tag instead, and the package tab
 * is re-selected. onClick hides both fragments in one transaction, then adds the chosen one on
 * first use or shows it afterwards, and recolours the tab labels and indicator images.
 */
package com.weldabex.drivingtraining.ui;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldabex.drivingtraining.BaseFragmentActivity;
import com.weldabex.drivingtraining.R;
import com.weldabex.drivingtraining.fragment.DrivingSchoolIntroductionFragment;
import com.weldabex.drivingtraining.fragment.TrainingPackageFragment;

/**驾校详情*/
@SuppressLint("CommitTransaction")
public class DrivingDetailsActivity extends BaseFragmentActivity implements View.OnClickListener {
	private RelativeLayout rlJieShao;
	private RelativeLayout rlTaoCan;
	private ImageView ivBack;
	private TextView tvJieShao;
	private TextView tvTaoCan;
	private TextView tvTitleName;
	private ImageView ivTaoCan;
	private ImageView ivJieShao;
	private FragmentManager fm;
	private FragmentManager mfragment;
	private DrivingSchoolIntroductionFragment jieShaoFragment;
	private TrainingPackageFragment taoCanFragment;
	private SharedPreferences sp;
	private Boolean isLogin = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_driving_details);
		initView();
		if (savedInstanceState == null) {
			setDefaultFragment();
		} else {
			// 系统重建时找回已恢复的碎片，回到默认的套餐页
			taoCanFragment = (TrainingPackageFragment) mfragment.findFragmentByTag("taoCan");
			jieShaoFragment = (DrivingSchoolIntroductionFragment) mfragment.findFragmentByTag("jieShao");
			// Passing rlTaoCan runs the same switch as a tap, hiding any restored introduction
			// fragment and showing the package one.
			onClick(rlTaoCan);
		}
	}
	/**
	 * 初始化控件
	 */
	public void initView(){
		sp=getSharedPreferences("USER_INFO", MODE_PRIVATE);
		isLogin=sp.getBoolean("isLogin",false);
		// Must be set here, because the restore branch in onCreate uses it right after initView
		// returns.
		mfragment = this.getSupportFragmentManager();
		ivBack = (ImageView) findViewById(R.id.iv_back);
		tvJieShao = (TextView) findViewById(R.id.tv_jieshao);
		tvTaoCan = (TextView) findViewById(R.id.tv_taocan);
		tvTitleName = (TextView) findViewById(R.id.tv_title_name);
		tvTitleName.setText("驾校详情");
		rlJieShao = (RelativeLayout) findViewById(R.id.rl_driving_details_jiesao);
		rlTaoCan = (RelativeLayout) findViewById(R.id.rl_driving_details_taocan);
		ivTaoCan = (ImageView) findViewById(R.id.iv_taocan);
		ivJieShao = (ImageView) findViewById(R.id.iv_jieshao);
		
		
		// Labels start in the package-selected state; the indicator images keep their layout
		// visibility until the first tab switch.
		tvTaoCan.setTextColor(Color.parseColor("#00abec"));
		tvJieShao.setTextColor(Color.parseColor("#000000"));
		
		
		ivBack.setOnClickListener(this);
		rlJieShao.setOnClickListener(this);
		rlTaoCan.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		
		// Hiding both fragments first leaves only the chosen one visible after commit. A back tap
		// also builds and commits this transaction, hiding both fragments as the activity
		// finishes.
		FragmentTransaction fragTransaction = mfragment.beginTransaction();
		//先隐藏所有
		if (jieShaoFragment != null) {
			fragTransaction.hide(jieShaoFragment);
		}
		if (taoCanFragment != null) {
			fragTransaction.hide(taoCanFragment);
		}
		switch (id) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.rl_driving_details_taocan:
			// The first visit adds the fragment with the tag that the restore path in onCreate
			// looks up; later visits only show it.
			if (taoCanFragment == null) {
				taoCanFragment = new TrainingPackageFragment();
				fragTransaction.add(R.id.driving_details_container, taoCanFragment, "taoCan");
			}else {
				fragTransaction.show(taoCanFragment);
			}
			tvTaoCan.setTextColor(Color.parseColor("#00abec"));
			tvJieShao.setTextColor(Color.parseColor("#000000"));
			
			ivJieShao.setVisibility(View.INVISIBLE);
			ivTaoCan.setVisibility(View.VISIBLE);
			break;
		case R.id.rl_driving_details_jiesao:
			if (jieShaoFragment==null) {
				jieShaoFragment = new DrivingSchoolIntroductionFragment();
				fragTransaction.add(R.id.driving_details_container, jieShaoFragment, "jieShao");
			}else {
				fragTransaction.show(jieShaoFragment);
			}
			tvJieShao.setTextColor(Color.parseColor("#00abec"));
			tvTaoCan.setTextColor(Color.parseColor("#000000"));
			
			ivJieShao.setVisibility(View.VISIBLE);
			ivTaoCan.setVisibility(View.INVISIBLE);
			break;

		}
		fragTransaction.commit();
	}
	/**
	 * 设置默认为taocanFragment
	 */
	private void setDefaultFragment(){
		// Gets the same manager that mfragment holds; the "taoCan" tag lets a recreated activity
		// find this fragment again.
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		taoCanFragment = new TrainingPackageFragment();
		transaction.add(R.id.driving_details_container, taoCanFragment, "taoCan");
		tvTaoCan.setTextColor(Color.parseColor("#00abec"));
		transaction.commit();
	}

	
}
