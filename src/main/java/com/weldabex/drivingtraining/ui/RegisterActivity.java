/*
 * Registers a student account from a phone number, a password and an SMS verification code.
 * Tapping the code button checks the phone number, starts an 80-second countdown that locks the
 * button, and sends the code request. Submitting runs the full form check, then sends the
 * registration request while a loading dialog is shown. On a success code the phone number is
 * saved to private preferences, each non-null activity in BaseApplication.activitys is finished,
 * and the login screen is started. Both requests are GETs with cache expiry set to 0, and
 * timeCount is created in onCreate before any click can reach it.
 */
package com.weldabex.drivingtraining.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldabex.drivingtraining.BaseActivity;
import com.weldabex.drivingtraining.BaseApplication;
import com.weldabex.drivingtraining.R;
import com.weldabex.drivingtraining.util.Constants;
import com.weldabex.drivingtraining.util.LoadingFragment;
import com.weldabex.drivingtraining.util.LogUtil;
import com.weldabex.drivingtraining.util.ToastUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {

	private Button btn_get_code;// 获取验证码
	private EditText et_code; // 输入的验证码
	private Button btn_submit;// 提交
	private TextView tv_check;// 查看用户协议
	private TextView tvTitleName;// 顶部标题
	private EditText et_phonenumber;// 手机号
	private EditText et_confirm_password;// 确认密码
	private EditText et_password;// 密码
	private ImageView iv_register_back;
	private TimeCount timeCount; // 计时器

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		initView();
		// The countdown runs for 80 000 ms and ticks once per second; the same instance is reused
		// each time a code is requested.
		timeCount = new TimeCount(80 * 1000, 1000);

	}

	private CheckBox iv_ischeck;

	private SharedPreferences mSharedPreferences;

	private void initView() {
		// The phone number is written to this preferences file under the key mobile after a
		// successful registration.
		mSharedPreferences = getSharedPreferences("USER_INFO", MODE_PRIVATE);
		tvTitleName = (TextView) findViewById(R.id.tv_title_name);
		tvTitleName.setText("注册");
		et_code = (EditText) findViewById(R.id.et_code);
		// Shows a phone-style keypad for the numeric verification code.
		et_code.setInputType(InputType.TYPE_CLASS_PHONE);
		et_confirm_password = (EditText) findViewById(R.id.et_confirm_password);
		btn_get_code = (Button) findViewById(R.id.btn_get_code);
		tv_check = (TextView) findViewById(R.id.tv_check);
		iv_ischeck = (CheckBox) findViewById(R.id.iv_ischeck);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		et_phonenumber = (EditText) findViewById(R.id.et_phonenumber);
		et_password = (EditText) findViewById(R.id.et_password);
		iv_register_back = (ImageView) findViewById(R.id.iv_back);

		btn_submit.setOnClickListener(this);
		btn_get_code.setOnClickListener(this);
		tv_check.setOnClickListener(this);
		iv_register_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.iv_back:
			iv_register_back.setImageResource(R.drawable.btn_back);
			finish();

			break;
		case R.id.btn_get_code:
			// The countdown starts before the request is sent, so the button is locked at once; if
			// the request fails, onFailure cancels the countdown and resets the button.
			if (checkPhoneNumber()) {
				timeCount.start();
				String tell = et_phonenumber.getText().toString().trim();
				getCodeRequest("http://203.0.113.19/DrivingTrainingReservation/api/v1/studentLogin/sendMsg?tel=" + tell);

			}
			break;
		case R.id.tv_check:
			startActivity(new Intent(RegisterActivity.this,
					WebViewActivity.class));

			break;
		case R.id.btn_submit:

			// checkIsNull returns true only when every field passes; otherwise it shows a toast
			// for the first check that fails.
			if (checkIsNull()) {
				String tel = et_phonenumber.getText().toString().trim();
				String pwd = et_password.getText().toString().trim();
				String code = et_code.getText().toString().trim();
				// Uri.encode percent-encodes the password and the code, so characters such as & or
				// = in them can't split the query string.
				requestData("http://203.0.113.19/DrivingTrainingReservation/api/v1/studentLogin/register?tel="
						+ tel + "&pwd=" + Uri.encode(pwd)
						+ "&code=" + Uri.encode(code));
				// The logged URL replaces the password with *** and keeps the other values.
				LogUtil.e("kk", "url = http://203.0.113.19/DrivingTrainingReservation/api/v1/studentLogin/register?tel="
						+ tel + "&pwd=***" + "&code=" + code);
				// The dialog stays up until one of requestData's callbacks dismisses it.
				LoadingFragment.showLodingDialog(getSupportFragmentManager(),
						getResources());
			}
			break;
		}
	}

	/** 判断输入框是否为空 **/
	private boolean checkIsNull() {
		// The checks run in a fixed order and stop at the first failure, so only one toast
		// appears. For example, a valid number with the password 12345 reports 密码不能少于6位 even when
		// the confirmation differs.
		boolean result = false;
		if (TextUtils.isEmpty(et_phonenumber.getText().toString())) {
			ToastUtil.showToast(this, "手机号不能为空");
		} else if (et_phonenumber.getText().toString().length() < 11) {
			ToastUtil.showToast(this, "手机号不能少于11位");
		} else if (!Constants.isMobileNO(et_phonenumber.getText().toString())) {
			ToastUtil.showToast(this, "该手机号无效");
		} else if (TextUtils.isEmpty(et_password.getText().toString())) {
			ToastUtil.showToast(this, "密码不能为空");
		} else if (et_password.getText().toString().length() < 6) {
			ToastUtil.showToast(this, "密码不能少于6位");
		} else if (!et_password.getText().toString()
				.equals(et_confirm_password.getText().toString())) {
			ToastUtil.showToast(this, "两次密码不一致");
		} else if (!iv_ischeck.isChecked()) {
			ToastUtil.showToast(this, "请勾选用户协议");
		} else {
			result = true;
		}
		return result;
	}

	/**
	 * 判断是否是数字
	 */
	private boolean isNumeric(String str) {
		// Scans from the last character backward and returns true once the index drops below 0, so
		// an empty string also gives true. For "12a" the first pass tests index 2, finds 'a' is
		// not a digit and returns false.
		int i = str.length();
		do {
			if (--i < 0) {
				return true;
			}
		} while (Character.isDigit(str.charAt(i)));
		return false;
	}

	// 判断手机号的有效性
	public Boolean checkPhoneNumber() {

		// Runs the same three phone checks that start checkIsNull, on their own, before a code is
		// requested.
		if (TextUtils.isEmpty(et_phonenumber.getText().toString())) {
			ToastUtil.showToast(this, "手机号不能为空");
			return false;
		} else if (et_phonenumber.getText().toString().length() < 11) {
			ToastUtil.showToast(this, "手机号不能少于11位");
			return false;
		} else if (!Constants.isMobileNO(et_phonenumber.getText().toString())) {
			ToastUtil.showToast(this, "该手机号无效");

			return false;
		}
		return true;
	}

	/**
	 * 倒计时
	 */

	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// Restores the button. The code request's onFailure also calls this directly after
			// cancel(), because cancel() alone doesn't trigger onFinish.
			btn_get_code.setClickable(true);
			btn_get_code.setText("获取验证码");
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Locks the button on every tick. The label uses integer division, so 65 400 ms
			// remaining shows 重新获取(65s).
			btn_get_code.setClickable(false);
			btn_get_code
					.setText("重新获取(" + millisUntilFinished / 1000 + "s" + ")");

		}
	}

	public void getCodeRequest(String url) {
		HttpUtils http = new HttpUtils();
		// With cache expiry 0, a repeated GET for the same number isn't answered from the HTTP
		// cache.
		http.configCurrentHttpCacheExpiry(0);
		http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				ToastUtil.showToast(RegisterActivity.this, "failed");
				// cancel() stops the ticks, and the explicit onFinish() puts the button back into
				// its clickable state.
				timeCount.cancel();
				timeCount.onFinish();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				LogUtil.e("kk", "result = " + result);
				String resMsg;
				try {
					JSONObject object = new JSONObject(result);
					// Shows the server's resMsg as it is; a body that isn't JSON or has no resMsg
					// only prints a stack trace and shows no toast.
					resMsg = object.getString("resMsg");
					ToastUtil.showToast(RegisterActivity.this, resMsg);
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});
	}

	public void requestData(String url) {

		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(0);
		http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				ToastUtil.showToast(RegisterActivity.this, "failed");
				LoadingFragment
						.dismiss(getSupportFragmentManager());

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				JSONObject object;
				try {
					object = new JSONObject(responseInfo.result);
					String resCode = object.getString("resCode");
					// Only resCode "0" saves the number and moves to login. Any other code skips
					// that block and falls through to show resMsg.
					if (resCode.equals("0")) {
						LoadingFragment
								.dismiss(getSupportFragmentManager());
						SharedPreferences.Editor mEditor = mSharedPreferences
								.edit();

						mEditor.putString("mobile", et_phonenumber.getText()
								.toString());
						// commit() writes synchronously, so the number is stored before the
						// activities are finished.
						mEditor.commit();

						Intent i = new Intent(RegisterActivity.this,
								LoginActivity.class);

						// finish所有已记录的Activity
						for (Activity activity : BaseApplication.activitys) {
							if (activity != null) {
								activity.finish();
							}
						}
						startActivity(i);

					}
					// Runs after both the success and the failure path, so the server message is
					// shown either way.
					String resMsg = object.getString("resMsg");
					ToastUtil.showToast(RegisterActivity.this, resMsg);
					LoadingFragment
							.dismiss(getSupportFragmentManager());
				} catch (JSONException e) {
					e.printStackTrace();
					// Dismisses the dialog when the body can't be parsed, so it doesn't stay on
					// screen.
					LoadingFragment.dismiss(getSupportFragmentManager());
				}

			}
		});
	}

}
