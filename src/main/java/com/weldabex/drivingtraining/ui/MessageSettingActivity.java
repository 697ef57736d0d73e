/*
 * Lets the user switch push messages, notification sound and vibration on or off, and clear all
 * messages on the server. Each switch is stored as a boolean in the "USER_INFO" preferences and
 * then pushed to JPush through setEnableRecMsg or setNotificationType. onCreate must open the
 * preferences and editor before initView, because initView reads the stored flags to set up the
 * switches. Clearing goes from a confirmation dialog to MessageNet.deleteAllMsg, and this activity
 * receives the reply as the listener. On success it returns result code 100 with a "clear" extra
 * and closes.
 */
package com.weldabex.drivingtraining.ui;

import android.app.Notification;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.weldabex.drivingtraining.BaseActivity;
import com.weldabex.drivingtraining.R;
import com.weldabex.drivingtraining.net.model.MessageNet;
import com.weldabex.drivingtraining.util.ToastUtil;
import com.weldabex.drivingtraining.util.Utils;
import com.weldabex.drivingtraining.widget.MessageDialog;
import com.weldabex.drivingtraining.widget.switchButton.SwitchButton;
import com.weldabex.library.net.base.ResponseError;
import com.weldabex.library.net.base.UIDataListener;
import com.weldabex.library.net.xy.XYResponseBean;

/**
 * 消息设置
 *
 */
public class MessageSettingActivity extends BaseActivity implements View.OnClickListener,UIDataListener<XYResponseBean>{

	
	private ImageView imgBack;
	private TextView textTitle;
	private TextView tvClearMsg;
	private SwitchButton mBtnVibrate,mBtnVoice,mBtnMsgEnable;
	private RelativeLayout mLayoutVibrate,mLayoutVoice;
	private SharedPreferences mSharedPreferences;
	private SharedPreferences.Editor mEditor;
	/**
	 * Result code handed to setResult after a successful clear; MessageWarnActivity compares its
	 * resultCode against the same value 100.
	 */
	private static final int FROM_SETTING = 100;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSharedPreferences =getSharedPreferences("USER_INFO",MODE_PRIVATE);
		mEditor = mSharedPreferences.edit();
		initView();
	}
	
	private void initView() {
		setContentView(R.layout.activity_message_setting);
		imgBack = (ImageView) findViewById(R.id.iv_back);
		imgBack.setOnClickListener(this);
		
		textTitle = (TextView) findViewById(R.id.tv_title_name);
		tvClearMsg = (TextView) findViewById(R.id.msg_setting_clear_tv);
		tvClearMsg.setOnClickListener(this);
		
		mBtnVibrate = (SwitchButton) findViewById(R.id.swbtn_vibrate);
		mBtnVoice = (SwitchButton) findViewById(R.id.swbtn_voice);
		mBtnMsgEnable = (SwitchButton) findViewById(R.id.swbtn_msg_enable);
		
		mLayoutVibrate = (RelativeLayout) findViewById(R.id.layout_vibrate);
		mLayoutVoice = (RelativeLayout) findViewById(R.id.layout_voice);
		
		textTitle.setText("消息设置");
		
		// The stored values are applied before any listener is attached, so these setChecked calls
		// do not write back to the preferences or touch JPush.
		mBtnVibrate.setChecked(getSp("msg_vibrate"));
		mBtnVoice.setChecked(getSp("msg_voice"));
		
		boolean msgEnable = getSp("msg_enable");
		// Runs on every start so the JPush state, the visibility of the vibrate and voice rows,
		// and the notification defaults all match the stored flag.
		setEnableRecMsg(msgEnable);
		mBtnMsgEnable.setChecked(msgEnable);
		mBtnMsgEnable.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				MessageSettingActivity.this.putSp("msg_enable", isChecked);
				setEnableRecMsg(isChecked);
			}
		});
		
		mBtnVoice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				MessageSettingActivity.this.putSp("msg_voice", isChecked);
				setNotificationType();
			}
		});
		mBtnVibrate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				MessageSettingActivity.this.putSp("msg_vibrate", isChecked);
				setNotificationType();
			}
		});
	 
	}
	
	/**
	 * commit writes the change before returning, so setNotificationType, which reads the same
	 * preferences straight after, sees the new value.
	 */
	private void putSp(String key,boolean value) {
		mEditor.putBoolean(key, value);
		mEditor.commit();
	}
	
	/**
	 * A key that has never been written reads as true, so on first use messages, sound and
	 * vibration are all on.
	 */
	private boolean getSp(String key) {
		return mSharedPreferences.getBoolean(key, true);
	}

	/**
	 * Turns the two stored flags into JPush's default notification builder, choosing among four
	 * combinations; lights are always included. For example, voice true and vibrate false gives
	 * DEFAULT_SOUND | DEFAULT_LIGHTS.
	 */
	private void setNotificationType() {
		BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(getApplicationContext());
		boolean isSound = mSharedPreferences.getBoolean("msg_voice", true);
		boolean isVibrate = mSharedPreferences.getBoolean("msg_vibrate", true);
		if(isSound&&isVibrate) {
			builder.notificationDefaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
		}else if(isSound){
			builder.notificationDefaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS;
		}else if (isVibrate) {
			builder.notificationDefaults = Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
		}else{
			builder.notificationDefaults = Notification.DEFAULT_LIGHTS;
		}
		JPushInterface.setDefaultPushNotificationBuilder(builder);
	}
	
	/**
	 * On enable, push is resumed and JPush is initialised, and the vibrate and voice rows are
	 * shown. On disable, push is stopped and the rows are set to GONE so they take no space. The
	 * notification defaults are reapplied in both cases.
	 */
	private void setEnableRecMsg(boolean isChecked) {
		if(isChecked) {
			JPushInterface.resumePush(getApplicationContext());
			JPushInterface.init(getApplicationContext());
			mLayoutVibrate.setVisibility(View.VISIBLE);
			mLayoutVoice.setVisibility(View.VISIBLE);
		} else {
			JPushInterface.stopPush(getApplicationContext());
			mLayoutVibrate.setVisibility(View.GONE);
			mLayoutVoice.setVisibility(View.GONE);
		}
		setNotificationType();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.msg_setting_clear_tv:
			showMsgDialog();
			break;
		}
	}
	
	/**
	 * Only the positive button triggers the server request; cancel and close just dismiss. The
	 * dialog closes right after the request is sent, and the outcome arrives later in onSuccess or
	 * onError.
	 */
	private void showMsgDialog() {
		final MessageDialog dialog = new MessageDialog(MessageSettingActivity.this,true,true);
		dialog.setCancleButtonText("取消");
		dialog.setPositiveButtonText("确定");
		dialog.setCancleClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setPositiveClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				clearMsg();
				dialog.dismiss();
			}
		});
		dialog.setCloseButtonClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setTitle("确定要清空全部消息?");
		dialog.create();
		dialog.show();
	}
	
	private void clearMsg() {
		// This activity is passed as the listener, so the reply to deleteAllMsg comes back to
		// onSuccess or onError below.
		MessageNet messageNet = new MessageNet(this,this);
		messageNet.deleteAllMsg(Utils.getUserId(this,"USER_INFO"));
	}

	@Override
	public void onSuccess(XYResponseBean bean, int requestCode) {
		ToastUtil.showToast(this, "消息已清空");
		Intent intent = new Intent();
		intent.putExtra("clear", true);
		setResult(FROM_SETTING,intent);
		finish();
	}

	@Override
	public void onError(ResponseError error, int requestCode) {
		if(error.getBean() == null) {
			ToastUtil.showToast(this, "网络错误");
		}else{
			XYResponseBean bean = (XYResponseBean) error.getBean();
			ToastUtil.showToast(this, bean.getMsg());
		}
		
	}
}
