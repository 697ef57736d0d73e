/*
 * Shows two fading splash images. After a three-second background sleep it posts to a main-thread
 * handler, which chooses the next screen and stores the app version name in Constants. At start it
 * sets a push alias: the stored user id when "isLogin" is set, otherwise an empty alias. jumpPage
 * routes by the "USER_INFO" preferences. A first launch sets "flag" and opens WelcomeActivity.
 * Later launches open MainActivity directly, or, when a mobile number and password are stored,
 * first send a login request whose callbacks save the login state and then open MainActivity.
 */
package com.weldabex.drivingtraining.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.weldabex.drivingtraining.BaseActivity;
import com.weldabex.drivingtraining.R;
import com.weldabex.drivingtraining.util.Constants;
import com.weldabex.drivingtraining.util.ToastUtil;
import com.weldabex.library.util.LogUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Splash页面
 */
public class SplashActivity extends BaseActivity {

	private ImageView mSplashText1;
	private ImageView mSplashText2;
	/**
	 * Created during construction on the main thread, so messages sent from the sleeper thread are
	 * handled on the main thread.
	 */
	private VersionHandler mHandler = new VersionHandler();
	private AlphaAnimation mAnim1;
	private AlphaAnimation mAnim2;
	private SharedPreferences mSharedPreferences;
	/**
	 * Read from preferences in jumpPage; written back under "mobile" after a successful login.
	 */
	private String mobile;
	private String password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		MobclickAgent.setDebugMode(true); // 开启该模式，就能在控制台看到本次启动的设备设置模式等信息，方便针对性的调试
		MobclickAgent.openActivityDurationTrack(false); // 禁止默认的页面统计方式

		initView();

		// 获取sp中的数据存储
		mSharedPreferences = getSharedPreferences("USER_INFO", MODE_PRIVATE);
		mSharedPreferences.edit();

		// "isLogin" is written as true by requestData after a successful login response.
		if (mSharedPreferences.getBoolean("isLogin", false)) {
			// 获取登录的用户id，旧版本以int保存时转换为String
			try {
				String id = mSharedPreferences.getString("userId", "");
				JPushInterface.setAlias(this, id, null);
			} catch (ClassCastException e) {
				// This branch runs when the stored value is an int. It rewrites the value as a
				// string, for example 42 becomes "42", so the next launch takes the getString
				// path.
				int id = mSharedPreferences.getInt("userId", 0);
				SharedPreferences.Editor editor = mSharedPreferences.edit();
				editor.putString("userId", id + "");
				editor.commit();
				JPushInterface.setAlias(this, id + "", null);
			}
			
		} else {
			// 设置极光别名
			// 手机的唯一标识
			TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
			String szImei = telephonyManager.getDeviceId();
			LogUtil.e("手机唯一标识", "szImei = " + szImei);
			// Without a login the alias is set to an empty string.
			JPushInterface.setAlias(this, "", null);
		}

		// Sleeps 3000 ms off the main thread, then sends message 0. Both fade animations end at
		// 2000 ms, so the images are fully shown before the handler calls jumpPage.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(3000);
					mHandler.sendEmptyMessage(0);

				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}).start();

	}

	/**
	 * 获取当前版本号
	 * 
	 * @param context
	 */
	private void getVersionName(Context context) {
		// 获取packagemanager的实例
		try {
			PackageManager packageManager = context.getPackageManager();
			// getPackageName()是你当前类的包名，0代表是获取版本信息
			PackageInfo packInfo = packageManager.getPackageInfo(
					context.getPackageName(), 0);
			String versionName = packInfo.versionName;
			// Only versionName is stored. On NameNotFoundException the catch is empty and
			// Constants keeps its previous value.
			Constants.currVersionCode = versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
	}

	private void initView() {
		mSplashText1 = (ImageView) findViewById(R.id.spalsh_text1);
		mSplashText2 = (ImageView) findViewById(R.id.spalsh_text2);

		// The first image fades in over 2000 ms. The second waits 1000 ms and then fades for 1000
		// ms, so both finish at 2000 ms; setFillAfter keeps them fully opaque afterwards.
		mAnim1 = new AlphaAnimation(0f, 1.0f);
		mAnim1.setDuration(2000);
		mAnim1.setFillAfter(true);
		mAnim2 = new AlphaAnimation(0f, 1.0f);
		mAnim2.setDuration(1000);
		mAnim2.setFillAfter(true);
		mAnim2.setStartOffset(1000);
		mSplashText1.setAnimation(mAnim1);
		mAnim1.start();
		mSplashText2.setAnimation(mAnim2);
		mAnim2.start();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The push and analytics session calls are paired with the ones in onPause.
		JPushInterface.onResume(this);
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
		MobclickAgent.onPause(this);
	}

	public void jumpPage() {

		// "flag" is false only until the first launch writes it in the else branch below.
		Boolean flag = mSharedPreferences.getBoolean("flag", false); // 第一次进入
		if (flag) {
			// 获取sp中存储的数据
			mobile = mSharedPreferences.getString("mobile", "");
			password = mSharedPreferences.getString("password", "");
			if (TextUtils.isEmpty(mobile) || TextUtils.isEmpty(password)) {
				Intent intent = new Intent(SplashActivity.this,
						MainActivity.class);
				startActivity(intent);
				finish();
			} else {
				// The activity finishes without waiting for the response; MainActivity is started
				// from the request callbacks.
				requestData(
						"http://203.0.113.10/DrivingTrainingReservation/api/v1/studentLogin",
						mobile, password);
				finish();
			}
		} else {
			// "flag" is committed before WelcomeActivity opens, so later launches take the branch
			// above.
			SharedPreferences.Editor editor = mSharedPreferences.edit();
			editor.putBoolean("flag", true);
			editor.commit();
			Intent intent = new Intent(SplashActivity.this,
					WelcomeActivity.class);
			startActivity(intent);
			finish();
		}

	}

	@SuppressLint("HandlerLeak")
	class VersionHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// jumpPage runs first, then the version name is read.
			jumpPage();
			getVersionName(SplashActivity.this);
		}
	}

	/**
	 * 获取网络的数据
	 * 
	 * @param url
	 */
	public void requestData(String url, String tel, String pwd) {
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(0);
		// tel and pwd go through Uri.encode so characters such as '&' or '+' cannot split or
		// change the query string.
		http.send(HttpRequest.HttpMethod.GET, url + "?tel=" + Uri.encode(tel) + "&pwd=" + Uri.encode(pwd),
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						ToastUtil.showToast(SplashActivity.this, "failed");
						startActivity(new Intent(SplashActivity.this, MainActivity.class));
					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						try {
							JSONObject obj = new JSONObject(response.result);
							// resCode is read as a string and compared with "0"; getString also
							// returns a numeric value in string form.
							String resCode = obj.getString("resCode");
							String resMsg = obj.getString("resMsg");

							if (resCode.equals("0")) {
								// 截取json
								JSONObject object = obj.getJSONObject("repBody");
								// Only for resCode "0": the user id is read from
								// repBody.student.id, and idCard comes from repBody through
								// optString, which gives an empty string when the key is absent.
								int userId = object.getJSONObject("student")
										.getInt("id");

								// 保存数据到sp
								SharedPreferences.Editor editor = mSharedPreferences.edit();
								editor.putBoolean("isLogin", true);
								editor.putString("userId", String.valueOf(userId));
								editor.putString("idCard",
										object.optString("idCard"));
								editor.putString("mobile", mobile);
								editor.commit();
							}
							// resMsg is shown for success and failure codes alike.
							ToastUtil.showToast(SplashActivity.this, resMsg);
						} catch (JSONException e) {
							e.printStackTrace();

						}
						// 自动登录失败时也进入主界面
						Intent intent = new Intent(SplashActivity.this,
								MainActivity.class);
						startActivity(intent);
					}

				});
	}
}
