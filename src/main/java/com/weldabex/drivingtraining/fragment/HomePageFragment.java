/*
 * Builds the home screen: a banner pager with five fixed image URLs and a nine-entry grid whose
 * taps open feature screens. Signed-out users are sent to login for the entries at positions 1 to
 * 7. Login state and user id come from the "USER_INFO" preferences, and the id is registered as
 * the push alias when logged in. A delayed handler message acts as an inactivity timer: it is
 * posted in onCreateView and onResume and removed in onPause. If it fires after an hour, it
 * finishes every tracked activity, clears the cookies and opens the login screen.
 */
package com.weldabex.drivingtraining.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import cn.jpush.android.api.JPushInterface;

import com.weldabex.drivingtraining.BaseApplication;
import com.weldabex.drivingtraining.R;
import com.weldabex.drivingtraining.adapter.HomePageAdapter;
import com.weldabex.drivingtraining.bean.HomePageBean;
import com.weldabex.drivingtraining.model.OrderMessage;
import com.weldabex.drivingtraining.ui.LearnCarGuideActivity;
import com.weldabex.drivingtraining.ui.LearningProgressActivity;
import com.weldabex.drivingtraining.ui.LoginActivity;
import com.weldabex.drivingtraining.ui.MessageWarnActivity;
import com.weldabex.drivingtraining.ui.MyAccountActivity;
import com.weldabex.drivingtraining.ui.MyApply;
import com.weldabex.drivingtraining.ui.MyCollectActivity;
import com.weldabex.drivingtraining.ui.MyOrderActivity;
import com.weldabex.drivingtraining.ui.MySubscribeActivity;
import com.weldabex.drivingtraining.ui.TrivingSubscribe;
import com.weldabex.drivingtraining.util.Constants;
import com.weldabex.drivingtraining.util.LogUtil;
import com.weldabex.drivingtraining.widget.ImagePagerView;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

public class HomePageFragment extends BaseFragment implements AdapterView.OnItemClickListener {

	private GridView gridViewHome;
	private HomePageAdapter adapter;
	private List<HomePageBean> list;
	private int screenHeight,screenWidth;
	
	private ImagePagerView mImgPagerView;
	private SharedPreferences mShredPreference;
	//记录用户是否已登录
	private Boolean isLogin = false;
	private String userId;
	// 启动登录页面
	private final int ENTRY_LOGIN_ACTIVITY = 0;
	// 退出的延时时间为一小时
	private final long DELAY_MILLIS = 60 * 60 * 1000;
	/**
	 * Built on the thread that creates the fragment, so handleMessage runs on that thread's
	 * looper. The message what doubles as the key that removeMessages uses to cancel the timer.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mExitHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case ENTRY_LOGIN_ACTIVITY:
				// Each activity tracked by BaseApplication is finished before the login screen
				// starts. getActivity still serves as the context here because finish does not
				// destroy the activity at once.
				for (Activity activity : BaseApplication.activitys) {
					activity.finish();
				}
				// Cookies are reset before LoginActivity opens, so the new screen does not start
				// with the old session's value.
				Constants.cookies = "";
				startActivity(new Intent(getActivity(), LoginActivity.class));
				break;
			default:
				break;
			}
		}
	};
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.activity_home, container, false);
		initView(view);
		// 启动自动退出的定时器
		Message msg = mExitHandler.obtainMessage(ENTRY_LOGIN_ACTIVITY);
		// 60 * 60 * 1000 gives 3,600,000 ms. On first display onResume posts another message after
		// this one, so two can be queued, and removeMessages in onPause clears both.
		mExitHandler.sendMessageDelayed(msg, DELAY_MILLIS);
		// setJpushAlias reads isLogin, so it must run after initView has loaded it. A login made
		// later does not set the alias from here.
		setJpushAlias();
		return view;
	}

	@SuppressLint("CommitTransaction")
	private void initView(View view) {
		// 获取保存的用户信息
		mShredPreference = getActivity().getSharedPreferences("USER_INFO",
				Context.MODE_PRIVATE);
		// Login state is read when the view is built and again in onResume, so a login made
		// elsewhere is seen by onItemClick on return.
		isLogin = mShredPreference.getBoolean("isLogin", false);
		userId = mShredPreference.getString("userId", "");
		gridViewHome = (GridView) view.findViewById(R.id.gv_activity_home);
		gridViewHome.setOnItemClickListener(this);
        screenHeight = getActivity().getWindowManager().getDefaultDisplay().getHeight();
        screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        mImgPagerView=(ImagePagerView) view.findViewById(R.id.img_pager);
        final String[] iconStr={"http://203.0.113.10/images/banners/1.png",
        		"http://203.0.113.10/images/banners/2.png",
        		"http://203.0.113.10/images/banners/3.png",
        		"http://203.0.113.10/images/banners/4.png",
        		"http://203.0.113.10/images/banners/5.png"
        		};
        // The banner list is fixed in code, and nothing here fetches it from the server.
        mImgPagerView.setImgUrls(iconStr);
        initPageView();
	}
	
	/**
	 * removeMessages drops every pending message with this what, so the timer cannot log the user
	 * out while this fragment is paused.
	 */
	public void onPause() {
		super.onPause();
		// 退出当前页面时需要清除定时器
		mExitHandler.removeMessages(ENTRY_LOGIN_ACTIVITY);
	}
	
	public void onResume() {
		super.onResume();
		// 每当执行回退操作,都需要重置定时器
		Message msg = mExitHandler.obtainMessage(ENTRY_LOGIN_ACTIVITY);
		mExitHandler.sendMessageDelayed(msg, DELAY_MILLIS);
		isLogin = mShredPreference.getBoolean("isLogin", false);
		try {
			BaseApplication.db.findAll(Selector.from(OrderMessage.class)
					.where("is_read", "=", 0).and("user_id", "=", Constants.userId));
		} catch (DbException e) {
			LogUtil.d("error", "error = " + e.getMessage());
			e.printStackTrace();
		}
	}
	/**
	 * A tile's grid position equals its add order below, and onItemClick's switch relies on that.
	 * Moving an entry here changes which screen its tile opens.
	 */
	public void initPageView(){
		list=new ArrayList<HomePageBean>();
		HomePageBean bean1=new HomePageBean(R.drawable.img_apply, "我要报名");
		HomePageBean bean2=new HomePageBean(R.drawable.img_training, "培训预约");
		HomePageBean bean3=new HomePageBean(R.drawable.img_subscribe, "我的预约");
		HomePageBean bean4=new HomePageBean(R.drawable.img_learn_car, "学车进度");
		HomePageBean bean5=new HomePageBean(R.drawable.img_order, "我的订单");
		HomePageBean bean6=new HomePageBean(R.drawable.img_collect, "我的收藏");
		HomePageBean bean7=new HomePageBean(R.drawable.img_message, "消息提醒");
		HomePageBean bean8=new HomePageBean(R.drawable.img_account, "我的账户");
		HomePageBean bean9=new HomePageBean(R.drawable.img_learn_guide, "学车指南");
		list.add(bean1);
		list.add(bean2);
		list.add(bean3);
		list.add(bean4);
		list.add(bean5);
		list.add(bean6);
		list.add(bean7);
		list.add(bean8);
		list.add(bean9);
		adapter=new HomePageAdapter(getActivity(), list);
		gridViewHome.setAdapter(adapter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	/**
	 * 屏幕锁屏的处理
	 * 
	 * @return 屏幕未锁定时返回 true
	 */
	private boolean isScreenLocked(Context context) {
		KeyguardManager mKeyguardManager = (KeyguardManager) context
				.getSystemService(Context.KEYGUARD_SERVICE);
		return !mKeyguardManager.inKeyguardRestrictedInputMode();
	}
	private void resetTime() {
		mExitHandler.removeMessages(ENTRY_LOGIN_ACTIVITY);
		Message msg = mExitHandler.obtainMessage(ENTRY_LOGIN_ACTIVITY);
		mExitHandler.sendMessageDelayed(msg, DELAY_MILLIS);
	}
	public void setJpushAlias(){
		// Only a user marked logged in when the view was built gets an alias, and the alias is the
		// stored userId.
		if(isLogin){
			JPushInterface.setAlias(getActivity(), userId, null);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent;
		// Positions 0 and 8 open without a login check. Positions 1 to 7 open their screen only
		// when isLogin is true and otherwise start LoginActivity, using isLogin as last refreshed
		// in onResume.
		switch (position) {
		case 0:
			intent=new Intent(getActivity(), MyApply.class);
			startActivity(intent);
			break;
		case 1:
			if(isLogin){
				intent=new Intent(getActivity(), TrivingSubscribe.class);
			}else{
				intent = new Intent(getActivity(), LoginActivity.class);
				getActivity().overridePendingTransition(R.anim.activity_open, 0);
			}
			startActivity(intent);
			break;
		case 2 :
			if(isLogin){
				intent=new Intent(getActivity(), MySubscribeActivity.class);
			}else{
				intent = new Intent(getActivity(), LoginActivity.class);
				getActivity().overridePendingTransition(R.anim.activity_open, 0);
			}
			startActivity(intent);
			break;
		case 3 :
			if(isLogin){
				intent=new Intent(getActivity(), LearningProgressActivity.class);
			}else{
				intent = new Intent(getActivity(), LoginActivity.class);
				getActivity().overridePendingTransition(R.anim.activity_open, 0);
			}
			startActivity(intent);
			break;
		case 4 :
			if(isLogin){
				intent=new Intent(getActivity(), MyOrderActivity.class);
			}else{
				intent = new Intent(getActivity(), LoginActivity.class);
				getActivity().overridePendingTransition(R.anim.activity_open, 0);
			}
			startActivity(intent);
			break;
		case 5 :
			if(isLogin){
				intent=new Intent(getActivity(), MyCollectActivity.class);
			}else{
				intent = new Intent(getActivity(), LoginActivity.class);
				getActivity().overridePendingTransition(R.anim.activity_open, 0);
			}
			startActivity(intent);
			
			break;
		case 6 :
			if(isLogin){
				intent=new Intent(getActivity(), MessageWarnActivity.class);
			}else{
				intent = new Intent(getActivity(), LoginActivity.class);
				getActivity().overridePendingTransition(R.anim.activity_open, 0);
			}
			startActivity(intent);
			break;
		case 7 :
			if(isLogin){
				intent=new Intent(getActivity(), MyAccountActivity.class);
			}else{
				intent = new Intent(getActivity(), LoginActivity.class);
				getActivity().overridePendingTransition(R.anim.activity_open, 0);
			}
			startActivity(intent);
			break;
		case 8 :
			intent=new Intent(getActivity(), LearnCarGuideActivity.class);
			startActivity(intent);
			break;
		// Any other position opens nothing.
		default:
			break;
		}
	}

}
