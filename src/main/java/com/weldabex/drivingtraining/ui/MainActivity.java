/*
 * Hosts the three bottom tabs: home, timed car booking and the personal centre. The tab shown is
 * tracked by mTabIndex, and each tab change swaps a fresh fragment into the realtabcontent
 * container. The personal centre tab uses one of two fragments, chosen by the isLogin flag from
 * the "USER_INFO" preferences, and onResume re-reads that flag and refreshes the account flags
 * from the server. The "tag" extra decides the first screen: a value of 1 opens the booking tab,
 * or the login screen when the user is signed out. Any other value shows home and runs an update
 * check. The back key exits only when pressed twice within QUIT_INTERVAL.
 */
package com.weldabex.drivingtraining.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.weldabex.drivingtraining.BaseFragmentActivity;
import com.weldabex.drivingtraining.R;
import com.weldabex.drivingtraining.fragment.HomePageFragment;
import com.weldabex.drivingtraining.fragment.LoginedPersonCenterFragment;
import com.weldabex.drivingtraining.fragment.TimingTrainCarFragment;
import com.weldabex.drivingtraining.fragment.UnLoginPersonCenterFragment;
import com.weldabex.drivingtraining.util.ToastUtil;
import com.weldabex.drivingtraining.util.UpdateManager;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseFragmentActivity implements View.OnClickListener {
		/** 小于该时间按两次退出键自动退出 */
		private static final int QUIT_INTERVAL = 2000;
		/**
		 * Time of the last back press that showed the hint; starting at 0 means the first press
		 * always shows it.
		 */
		private long lastBackPressed;

		private HomePageFragment homeFragment;
		private LoginedPersonCenterFragment loginPersonCenterFragment;
		private UnLoginPersonCenterFragment unLoginpersonCenterFragment;
		private TimingTrainCarFragment timingTrainCarFragment;

		public FragmentTransaction transaction;
		public FragmentManager fragmentManager;

		private ImageView homePage;
		private ImageView findCoach;
		private ImageView personCenter;
		private SharedPreferences sp;

		private Boolean isLogin = true;
		/**
		 * 0 is home, 1 is booking and 2 is the personal centre; onClick ignores a tap on the tab
		 * already shown.
		 */
		private int mTabIndex = 0;
		
		/**
		 * Copied from the intent extra; 1 routes the first screen through setTimingFragment.
		 */
		private int tag;
		private int DOWN_ERROR;
		
		private UpdateManager mUpdateManager;

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_main);
			// Must run before the tag check, because setTimingFragment reads isLogin and the tab
			// icons that initView sets up.
			initView();
			getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
			tag = getIntent().getIntExtra("tag", 0);
			if(tag == 1){
				setTimingFragment();
			}else{
				setDefaultFragment();	
				
				// The update check runs only on the default path, not when opening straight into
				// the booking tab.
				mUpdateManager = new UpdateManager(MainActivity.this);
				// 检查软件更新
				mUpdateManager.CheckVersionUpdate(MainActivity.this,false);
			}
		}

		private void initView() {
			sp = this.getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
			homePage = (ImageView) findViewById(R.id.rb_home_page);
			findCoach = (ImageView) findViewById(R.id.rb_find_coach);
			personCenter = (ImageView) findViewById(R.id.rb_person_center);
			homePage.setOnClickListener(this);
			findCoach.setOnClickListener(this);
			personCenter.setOnClickListener(this);
			fragmentManager = getSupportFragmentManager();
			isLogin = sp.getBoolean("isLogin",false);
			// Highlights the home icon to match the initial mTabIndex of 0.
			homePage.setImageDrawable(getResources().getDrawable(R.drawable.bg_home_page_hight));
		}
		
		@Override
		protected void onResume() {
			MobclickAgent.onResume(this);
			// Runs on every resume, so the sign and needCheck flags are refreshed each time the
			// user returns here.
			getMySubscribeStatus();
			// Re-read so that a login done in LoginActivity decides which personal centre fragment
			// the next tab switch builds.
			isLogin = sp.getBoolean("isLogin",false);
			super.onResume();
		}
		
		@Override
		protected void onPause() {
			super.onPause();
			MobclickAgent.onPause(this);
		}

		@Override
		public void onClick(View v) {
			int id = v.getId();
			// A single transaction per click; it is committed at the end even when the tapped tab
			// was already shown and nothing was added.
			FragmentTransaction transaction = fragmentManager.beginTransaction();

			switch (id) {
			case R.id.rb_home_page:// 设置主页
				if (mTabIndex != 0) {
					mTabIndex = 0;
					homePage.setImageDrawable(getResources().getDrawable(R.drawable.bg_home_page_hight));
					findCoach.setImageDrawable(getResources().getDrawable(R.drawable.bg_timer_normal));
					personCenter.setImageDrawable(getResources().getDrawable(R.drawable.bg_person_center));
					// Each switch builds a new fragment and swaps it into the container.
					homeFragment = new HomePageFragment();
					if (!homeFragment.isAdded()) {
						transaction.replace(R.id.realtabcontent, homeFragment);
					} else {
						transaction.show(homeFragment);
					}
					// Closes the booking fragment's sliding panel when leaving for another tab.
					if(timingTrainCarFragment != null){
						timingTrainCarFragment.closeSliding();
					}
				}
				break;

			case R.id.rb_find_coach:// 定时约车
				if (mTabIndex != 1) {
					mTabIndex = 1;
					homePage.setImageDrawable(getResources().getDrawable(R.drawable.bg_home_page));
					findCoach.setImageDrawable(getResources().getDrawable(R.drawable.bg_timer_height));
					personCenter.setImageDrawable(getResources().getDrawable(R.drawable.bg_person_center));
					timingTrainCarFragment = new TimingTrainCarFragment();
					if (!timingTrainCarFragment.isAdded()) {
						transaction.replace(R.id.realtabcontent, timingTrainCarFragment);
					} else {
						transaction.show(timingTrainCarFragment);
					}
				}
				break;
			case R.id.rb_person_center:// 个人中心
				if (mTabIndex != 2) {
					mTabIndex = 2;
					homePage.setImageDrawable(getResources().getDrawable(R.drawable.bg_home_page));
					findCoach.setImageDrawable(getResources().getDrawable(R.drawable.bg_timer_normal));
					personCenter.setImageDrawable(getResources().getDrawable(R.drawable.bg_person_center_hight));
					// Signed-in users get the full personal centre and others get the signed-out
					// version, based on isLogin as of the last onCreate or onResume.
					if (isLogin) {
						loginPersonCenterFragment = new LoginedPersonCenterFragment();
						if (!loginPersonCenterFragment.isAdded()) {
							transaction.replace(R.id.realtabcontent, loginPersonCenterFragment);
						} else {
							transaction.show(loginPersonCenterFragment);
						}
					} else {
						unLoginpersonCenterFragment = new UnLoginPersonCenterFragment();
						if (!unLoginpersonCenterFragment.isAdded()) {
							transaction.replace(R.id.realtabcontent, unLoginpersonCenterFragment);
						} else {
							transaction.show(unLoginpersonCenterFragment);
						}
					}
					if(timingTrainCarFragment != null){
						timingTrainCarFragment.closeSliding();
					}
				}
				break;
			default:
				break;
			}

			transaction.commit();
		}

		/**
		 * 设置首次进来的默认Fragment
		 */
		private void setDefaultFragment() {
			// Shows home without touching mTabIndex or the icons, so it relies on initView's home
			// highlight and index 0.
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			homeFragment = new HomePageFragment();
			transaction.replace(R.id.realtabcontent, homeFragment);
			transaction.commit();
		}
		
		private void setTimingFragment() {
			// Booking needs a session. When signed out, it shows home and opens LoginActivity on
			// top with the open animation.
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			if(isLogin){
				if (mTabIndex != 1) {
					mTabIndex = 1;
					homePage.setImageDrawable(getResources().getDrawable(R.drawable.bg_home_page));
					findCoach.setImageDrawable(getResources().getDrawable(R.drawable.bg_timer_height));
					personCenter.setImageDrawable(getResources().getDrawable(R.drawable.bg_person_center));
					timingTrainCarFragment = new TimingTrainCarFragment();
					if (!timingTrainCarFragment.isAdded()) {
						transaction.replace(R.id.realtabcontent, timingTrainCarFragment);
					} else {
						transaction.show(timingTrainCarFragment);
					}
					transaction.commit();
				}
			}else{
				setDefaultFragment();
				Intent intent = new Intent(this,LoginActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.activity_open, 0);
			}
		}

		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// The repeat-count check keeps a held-down key from counting as a second press.
			if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
				long backPressed = System.currentTimeMillis();
				// For example, a press at 10000 ms with the last press at 0 differs by more than
				// 2000, so it shows the hint and records 10000. A press at 11500 differs by 1500
				// and exits.
				if (backPressed - lastBackPressed > QUIT_INTERVAL) {
					lastBackPressed = backPressed;
					Toast toast = Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT);
					toast.show();
				} else {
					this.finish();
					// Ends the whole process right after finishing, rather than leaving it running
					// in the background.
					System.exit(0);
				}
				return true;
			}
			return super.onKeyDown(keyCode, event);
		}
		
		private void getMySubscribeStatus() {
			// Reads the preferences fresh and skips the request when not signed in, so the userId
			// sent is the one the last login stored.
			SharedPreferences preferences = getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
			boolean loginStatus = preferences.getBoolean("isLogin", false);
			if (loginStatus) {
				String id = preferences.getString("userId", "");
				HttpUtils httpUtils = new HttpUtils();
				//禁用缓存
				httpUtils.configCurrentHttpCacheExpiry(0); 
				String url = "http://203.0.113.10/DrivingTrainingReservation/"
						+ "api/v1/student/checkAccount?id=" + id;
				httpUtils.send(HttpRequest.HttpMethod.GET, url,
						new RequestCallBack<String>() {
							@Override
							public void onFailure(HttpException error, String msg) {
								ToastUtil.showToast(MainActivity.this, "网络错误");
							}

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								try {
									JSONObject object = new JSONObject(
											responseInfo.result);
									int code = object.getInt("code");
									String msg = object.getString("msg");
									// Only a 200 code updates the stored flags. A missing sign
									// defaults to false and a missing needCheck to true, and any
									// other code keeps the previous values.
									if (code == 200) {
										JSONObject json = object
												.getJSONObject("data");
										boolean sign = json.optBoolean("sign",
												false);
										boolean needCheck = json.optBoolean(
												"needCheck", true);
										SharedPreferences.Editor edit = preferences.edit();
										edit.putBoolean("sign", sign);
										edit.putBoolean("needCheck", needCheck);
										edit.commit();
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});
			}
		}
}
